package com.softsynth.jsyn.util;

import com.softsynth.jsyn.SynthInput;

import java.io.OutputStream;

/** Stand-in for the JSyn engine's recorder: nothing is rendered, so it writes no samples. */
public class StreamRecorder {
	public final SynthInput input = new SynthInput();

	public StreamRecorder(OutputStream stream, int framesPerBuffer, int numBuffers, int numChannels) {
	}

	public void start(int time) {
	}

	public void stop(int time) {
	}
}
