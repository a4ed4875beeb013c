package com.softsynth.jsyn;

/** Stand-in for the JSyn synthesis engine, which no registry serves: it keeps settings and computes no sound. */
public class SynthOutput extends SynthPort {
	/** Nothing is rendered, so an output reads silence. */
	public double get() {
		return 0.0;
	}
}
