package com.softsynth.jsyn;

/** Stand-in for the JSyn synthesis engine, which no registry serves: it keeps settings and computes no sound. */
public class EnvelopePlayer extends SynthUnit {
	public final SynthInput rate = new SynthInput();
	public final SynthInput amplitude = new SynthInput();
	public final SynthEnvelopeQueue envelopePort = new SynthEnvelopeQueue();
	public final SynthOutput output = new SynthOutput();

	public EnvelopePlayer(SynthContext context) {
	}
}
