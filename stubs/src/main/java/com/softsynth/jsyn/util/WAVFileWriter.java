package com.softsynth.jsyn.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/** Stand-in for the JSyn engine's WAV writer: a 16-bit PCM WAV file over a RandomAccessFile. */
public class WAVFileWriter extends OutputStream {
	RandomAccessFile file;

	public WAVFileWriter(RandomAccessFile file) {
		this.file = file;
	}

	/** Writes a 44-byte header for 16-bit samples; fixSizes fills in the sizes. */
	public void writeHeader(int numChannels, int frameRate) throws IOException {
		file.writeBytes("RIFF");
		writeLittle(0, 4);
		file.writeBytes("WAVEfmt ");
		writeLittle(16, 4);
		writeLittle(1, 2);
		writeLittle(numChannels, 2);
		writeLittle(frameRate, 4);
		writeLittle(frameRate * numChannels * 2, 4);
		writeLittle(numChannels * 2, 2);
		writeLittle(16, 2);
		file.writeBytes("data");
		writeLittle(0, 4);
	}

	void writeLittle(int value, int numBytes) throws IOException {
		for (int i = 0; i < numBytes; i++) {
			file.write(value >> (8 * i));
		}
	}

	public void write(int b) throws IOException {
		file.write(b);
	}

	public void write(byte[] bytes, int offset, int length) throws IOException {
		file.write(bytes, offset, length);
	}

	/** Sets the RIFF and data sizes from where writing ended, and cuts the file there. */
	public void fixSizes() throws IOException {
		long end = file.getFilePointer();
		file.setLength(end);
		file.seek(4);
		writeLittle((int) (end - 8), 4);
		file.seek(40);
		writeLittle((int) (end - 44), 4);
		file.seek(end);
	}
}
