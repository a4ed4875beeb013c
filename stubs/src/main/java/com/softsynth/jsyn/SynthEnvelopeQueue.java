package com.softsynth.jsyn;

/** Stand-in for the JSyn synthesis engine, which no registry serves: it keeps settings and computes no sound. */
public class SynthEnvelopeQueue extends SynthDataQueue {
	public void queueOn(int time, SynthChannelData data) {
	}

	public void queueOff(int time, SynthChannelData data) {
	}

	public void queueOff(int time, SynthChannelData data, boolean clear) {
	}
}
