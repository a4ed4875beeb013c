package com.softsynth.jsyn;

import java.util.Hashtable;

/** Stand-in for the JSyn synthesis engine, which no registry serves: it keeps settings and computes no sound. */
public class SynthCircuit extends SynthUnit {
	Hashtable ports = new Hashtable();

	public void add(SynthUnit unit) {
	}

	public void addPort(SynthPort port) {
	}

	public void addPort(SynthPort port, String name) {
		ports.put(name, port);
	}

	/** The port published under the name, or null. */
	public SynthPort getPort(String name) {
		return (SynthPort) ports.get(name);
	}

	public void compile() {
	}
}
