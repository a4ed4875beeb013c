package com.softsynth.jsyn;

/** Stand-in for the JSyn synthesis engine, which no registry serves: it keeps settings and computes no sound. */
public class MultiplyUnit extends SynthUnit {
	public final SynthInput inputA = new SynthInput();
	public final SynthInput inputB = new SynthInput();
	public final SynthOutput output = new SynthOutput();

	public MultiplyUnit(SynthContext context) {
	}
}
