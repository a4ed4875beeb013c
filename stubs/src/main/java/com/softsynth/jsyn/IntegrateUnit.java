package com.softsynth.jsyn;

/** Stand-in for the JSyn synthesis engine, which no registry serves: it keeps settings and computes no sound. */
public class IntegrateUnit extends SynthUnit {
	public final SynthInput input = new SynthInput();
	public final SynthInput lowerLimit = new SynthInput();
	public final SynthInput upperLimit = new SynthInput();
	public final SynthOutput output = new SynthOutput();
}
