package com.softsynth.jsyn;

/** Stand-in for the JSyn synthesis engine, which no registry serves: it keeps settings and computes no sound. */
public class CrossFade extends SynthUnit {
	public final SynthInput input = new SynthInput();
	public final SynthInput fade = new SynthInput();
	public final SynthOutput output = new SynthOutput();

	public CrossFade() {
	}

	public CrossFade(SynthContext context) {
	}
}
