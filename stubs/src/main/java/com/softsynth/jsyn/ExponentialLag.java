package com.softsynth.jsyn;

/** Stand-in for the JSyn synthesis engine, which no registry serves: it keeps settings and computes no sound. */
public class ExponentialLag extends SynthUnit {
	public final SynthInput input = new SynthInput();
	public final SynthInput halfLife = new SynthInput();
	public final SynthInput current = new SynthInput();
	public final SynthOutput output = new SynthOutput();

	public ExponentialLag() {
	}

	public ExponentialLag(SynthContext context) {
	}
}
