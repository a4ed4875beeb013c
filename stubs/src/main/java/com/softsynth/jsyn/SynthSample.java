package com.softsynth.jsyn;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/** Stand-in for the JSyn synthesis engine, which no registry serves: it keeps settings and computes no sound. */
public class SynthSample extends SynthChannelData {
	public static final int AIFF = 1;
	public static final int WAV = 2;
	short[] data;
	double baseFrequency;

	/** AIFF or WAV by the name's suffix, 0 for anything else. */
	public static int getFileType(String fileName) {
		String name = fileName.toLowerCase();
		if (name.endsWith(".aiff") || name.endsWith(".aif")) {
			return AIFF;
		}
		return name.endsWith(".wav") ? WAV : 0;
	}

	/** Reads a 16-bit sound file, decoded by javax.sound.sampled, into interleaved samples. */
	public short[] loadShorts(InputStream stream, boolean ignored) throws IOException {
		try {
			AudioInputStream audio = AudioSystem.getAudioInputStream(new BufferedInputStream(stream));
			AudioFormat format = audio.getFormat();
			if (format.getSampleSizeInBits() != 16) {
				throw new IOException("Not a 16-bit sample file: " + format);
			}
			byte[] bytes = audio.readAllBytes();
			data = new short[bytes.length / 2];
			for (int i = 0; i < data.length; i++) {
				int first = bytes[2 * i] & 0xFF;
				int second = bytes[2 * i + 1] & 0xFF;
				data[i] = (short) (format.isBigEndian() ? (first << 8) | second : (second << 8) | first);
			}
			numFrames = data.length / format.getChannels();
			return data;
		} catch (UnsupportedAudioFileException e) {
			throw new IOException(e.getMessage());
		}
	}

	public void setBaseFrequency(double frequency) {
		baseFrequency = frequency;
	}
}
