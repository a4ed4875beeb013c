package com.softsynth.jsyn;

/** Stand-in for the JSyn synthesis engine, which no registry serves: it keeps settings and computes no sound. */
public class WaveShaper extends SynthUnit {
	public final SynthInput input = new SynthInput();
	public final SynthInput amplitude = new SynthInput();
	public final SynthTablePort tablePort = new SynthTablePort();
	public final SynthOutput output = new SynthOutput();

	public WaveShaper() {
	}

	public WaveShaper(SynthContext context) {
	}
}
