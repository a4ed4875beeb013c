package com.softsynth.jsyn;

/** Stand-in for the JSyn synthesis engine, which no registry serves: it keeps settings and computes no sound. */
public class SynthDataQueue extends SynthPort {
	public void clear(int time) {
	}

	public void queue(int time, SynthChannelData data, int startFrame, int numFrames, int flags) {
	}
}
