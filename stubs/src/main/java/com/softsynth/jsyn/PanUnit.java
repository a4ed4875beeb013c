package com.softsynth.jsyn;

/** Stand-in for the JSyn synthesis engine, which no registry serves: it keeps settings and computes no sound. */
public class PanUnit extends SynthUnit {
	public final SynthInput input = new SynthInput();
	public final SynthInput pan = new SynthInput();
	public final SynthOutput output = new SynthOutput();

	public PanUnit(SynthContext context) {
	}
}
