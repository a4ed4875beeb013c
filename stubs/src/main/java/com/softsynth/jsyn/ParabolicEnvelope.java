package com.softsynth.jsyn;

/** Stand-in for the JSyn synthesis engine, which no registry serves: it keeps settings and computes no sound. */
public class ParabolicEnvelope extends SynthUnit {
	public final SynthInput triggerInput = new SynthInput();
	public final SynthInput frequency = new SynthInput();
	public final SynthInput amplitude = new SynthInput();
	public final SynthOutput output = new SynthOutput();
	public final SynthOutput triggerPass = new SynthOutput();

	public ParabolicEnvelope(SynthContext context) {
	}
}
