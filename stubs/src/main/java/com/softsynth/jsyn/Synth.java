package com.softsynth.jsyn;

/** Stand-in for the JSyn synthesis engine, which no registry serves: it keeps settings and computes no sound. */
public class Synth {
	static final SynthContext sharedContext = new SynthContext();

	public static SynthContext getSharedContext() {
		return sharedContext;
	}

	public static void requestVersion(int version) {
	}

	public static void startEngine(int flags) {
		startEngine(flags, 44100.0);
	}

	public static void startEngine(int flags, double frameRate) {
		sharedContext.startEngine(flags, frameRate);
	}

	public static void stopEngine() {
		sharedContext.stopEngine();
	}

	public static double getFrameRate() {
		return sharedContext.getFrameRate();
	}

	public static int getTickCount() {
		return sharedContext.getTickCount();
	}

	public static void sleepUntilTick(int tick) throws InterruptedException {
		sharedContext.sleepUntilTick(tick);
	}
}
