package com.softsynth.jsyn;

/** Stand-in for the JSyn synthesis engine, which no registry serves: it keeps settings and computes no sound. */
public class Filter_HighPass extends SynthFilter {
	public Filter_HighPass(SynthContext context) {
	}
}
