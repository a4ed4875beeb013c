package com.softsynth.jsyn;

/** Stand-in for the JSyn synthesis engine, which no registry serves: it keeps settings and computes no sound. */
public class SynthDistributor extends SynthInput {
	/** Publishes itself as a port of the circuit under the name. */
	public SynthDistributor(SynthCircuit circuit, String name) {
		circuit.addPort(this, name);
	}
}
