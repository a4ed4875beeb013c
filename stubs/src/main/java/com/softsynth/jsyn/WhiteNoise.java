package com.softsynth.jsyn;

/** Stand-in for the JSyn synthesis engine, which no registry serves: it keeps settings and computes no sound. */
public class WhiteNoise extends SynthOscillator {
	public WhiteNoise(SynthContext context) {
	}
}
