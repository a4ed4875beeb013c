package com.softsynth.jsyn;

/** Stand-in for the JSyn synthesis engine, which no registry serves: it keeps settings and computes no sound. */
public class AddUnit extends SynthUnit {
	public final SynthInput inputA = new SynthInput();
	public final SynthInput inputB = new SynthInput();
	public final SynthOutput output = new SynthOutput();

	public AddUnit() {
	}

	public AddUnit(SynthContext context) {
	}
}
