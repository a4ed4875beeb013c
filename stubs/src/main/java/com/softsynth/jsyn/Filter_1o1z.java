package com.softsynth.jsyn;

/** Stand-in for the JSyn synthesis engine, which no registry serves: it keeps settings and computes no sound. */
public class Filter_1o1z extends SynthFilter {
	public final SynthInput A0 = new SynthInput();
	public final SynthInput A1 = new SynthInput();

	public Filter_1o1z(SynthContext context) {
	}
}
