package com.softsynth.jsyn;

/** Stand-in for the JSyn synthesis engine, which no registry serves: it keeps settings and computes no sound. */
public class SynthPort {
	/** Connections are accepted; nothing flows through them. */
	public void connect(SynthInput input) {
	}

	public void connect(int part, SynthInput input, int inputPart) {
	}
}
