package com.softsynth.jsyn;

/** Stand-in for the JSyn synthesis engine, which no registry serves: it keeps settings and computes no sound. */
public class SynthVariable extends SynthPort {
	double value;
	double minimum;
	double maximum = 1.0;

	public void set(double value) {
		this.value = value;
	}

	public void set(int time, double value) {
		set(value);
	}

	public double get() {
		return value;
	}

	/** Sets the range and the default, which becomes the value. */
	public void setup(double minimum, double defaultValue, double maximum) {
		this.minimum = minimum;
		this.maximum = maximum;
		set(defaultValue);
	}

	public double getMinimum() {
		return minimum;
	}

	public double getMaximum() {
		return maximum;
	}
}
