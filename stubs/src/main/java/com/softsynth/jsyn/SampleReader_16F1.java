package com.softsynth.jsyn;

/** Stand-in for the JSyn synthesis engine, which no registry serves: it keeps settings and computes no sound. */
public class SampleReader_16F1 extends SynthUnit {
	public final SynthDataQueue samplePort = new SynthDataQueue();
	public final SynthInput rate = new SynthInput();
	public final SynthInput amplitude = new SynthInput();
	public final SynthOutput output = new SynthOutput();

	public SampleReader_16F1(SynthContext context) {
	}
}
