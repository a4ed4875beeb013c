/*
 * Checks that booleans and ints written by VerboseDataOutputStream read back unchanged through
 * VerboseDataInputStream after the bytes pass through a String, and that reading beyond them
 * throws IOException.
 */
package com.welririo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;

public class VerboseStreamsTest {
	@Test
	public void valuesSurviveAStringRoundTripAndReadingPastTheEndThrows() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		VerboseDataOutputStream out = new VerboseDataOutputStream(bytes);
		out.writeBoolean(true);
		out.writeBoolean(false);
		out.writeInt(-40);
		out.writeInt(Integer.MAX_VALUE);
		// Decoding and re-encoding with the platform default charset means the test passes only if
		// the written bytes survive that conversion unchanged.
		VerboseDataInputStream in = new VerboseDataInputStream(new ByteArrayInputStream(bytes.toString().getBytes()));
		assertTrue(in.readBoolean());
		assertEquals(false, in.readBoolean());
		assertEquals(-40, in.readInt());
		assertEquals(Integer.MAX_VALUE, in.readInt());
		try {
			// Only four values were written, so this fifth read finds no data and must throw.
			in.readInt();
			fail();
		} catch (IOException expected) {
		}
	}
}
