package com.softsynth.jsyn;

/** Stand-in for the JSyn synthesis engine, which no registry serves: it keeps settings and computes no sound. */
public class SynthNote extends SynthCircuit {
	public SynthInput frequency;
	public SynthInput amplitude;
	public SynthOutput output;

	public SynthNote() {
	}

	public SynthNote(SynthContext context) {
	}

	/** Stage 0 starts a note, stage 1 releases it. */
	public void setStage(int time, int stage) {
	}
}
