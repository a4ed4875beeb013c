package com.welririo.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes values as decimal text, each followed by a space, so that the bytes survive being
 * turned into a String and back in any charset. VerboseDataInputStream reads them.
 */
public class VerboseDataOutputStream extends FilterOutputStream {
	public VerboseDataOutputStream(OutputStream out) {
		super(out);
	}

	/** true is written as 1, false as 0. */
	public void writeBoolean(boolean value) throws IOException {
		writeInt(value ? 1 : 0);
	}

	public void writeInt(int value) throws IOException {
		out.write((value + " ").getBytes("US-ASCII"));
	}
}
