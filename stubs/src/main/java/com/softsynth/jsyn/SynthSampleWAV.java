package com.softsynth.jsyn;

import java.io.IOException;
import java.io.InputStream;

/** Stand-in for the JSyn synthesis engine, which no registry serves: it keeps settings and computes no sound. */
public class SynthSampleWAV extends SynthSample {
	public SynthSampleWAV() {
	}

	public SynthSampleWAV(SynthContext context, InputStream stream) throws IOException {
		loadShorts(stream, true);
	}
}
