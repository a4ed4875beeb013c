package com.softsynth.jsyn;

/** Stand-in for the JSyn synthesis engine, which no registry serves: it keeps settings and computes no sound. */
public class SynthEnvelope extends SynthChannelData {
	double[] data;

	/** data holds (duration, level) pairs, one pair a frame. */
	public SynthEnvelope(SynthContext context, double[] data) {
		this.data = data;
		numFrames = data.length / 2;
	}

	public SynthEnvelope(double[] data) {
		this(Synth.getSharedContext(), data);
	}

	public void setSustainLoop(int startFrame, int endFrame) {
	}

	public void setReleaseLoop(int startFrame, int endFrame) {
	}
}
