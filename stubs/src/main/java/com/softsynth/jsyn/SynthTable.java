package com.softsynth.jsyn;

/** Stand-in for the JSyn synthesis engine, which no registry serves: it keeps settings and computes no sound. */
public class SynthTable {
	double[] data = new double[0];

	public SynthTable() {
	}

	public SynthTable(int length) {
		allocate(length);
	}

	public void allocate(int length) {
		data = new double[length];
	}

	public void write(double[] values) {
		System.arraycopy(values, 0, data, 0, Math.min(values.length, data.length));
	}

	/** 16-bit samples are kept as -1..1. */
	public void write(short[] values) {
		for (int i = 0; i < values.length && i < data.length; i++) {
			data[i] = values[i] / 32768.0;
		}
	}

	public int length() {
		return data.length;
	}

	public void delete() {
	}
}
