package com.welririo.util;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the values that VerboseDataOutputStream writes.
 */
public class VerboseDataInputStream extends FilterInputStream {
	public VerboseDataInputStream(InputStream in) {
		super(in);
	}

	public boolean readBoolean() throws IOException {
		return readInt() != 0;
	}

	/** Throws EOFException past the end and IOException for a token that is no number. */
	public int readInt() throws IOException {
		StringBuffer token = new StringBuffer();
		int c;
		while ((c = in.read()) != -1 && c != ' ') {
			token.append((char) c);
		}
		if (token.length() == 0) {
			throw new EOFException();
		}
		try {
			return Integer.parseInt(token.toString());
		} catch (NumberFormatException e) {
			throw new IOException("Not a number: " + token);
		}
	}
}
