package com.softsynth.jsyn;

/** Stand-in for the JSyn synthesis engine, which no registry serves: it keeps settings and computes no sound. */
public class SynthUnit {
	public void start() {
	}

	public void start(int time) {
	}

	public void stop() {
	}

	public void stop(int time) {
	}
}
