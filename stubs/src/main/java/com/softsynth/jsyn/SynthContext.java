package com.softsynth.jsyn;

/** Stand-in for the JSyn synthesis engine, which no registry serves: it keeps settings and computes no sound. */
public class SynthContext {
	double frameRate = 44100.0;
	long startNanos;
	boolean running;

	/** Starts the clock at the frame rate; a running clock keeps its start. */
	public synchronized void startEngine(int flags, double frameRate) {
		this.frameRate = frameRate;
		if (!running) {
			startNanos = System.nanoTime();
			running = true;
		}
	}

	public synchronized void stopEngine() {
		running = false;
	}

	public double getFrameRate() {
		return frameRate;
	}

	/** Frames passed since the engine started, 0 while it is stopped. */
	public synchronized int getTickCount() {
		return running ? (int) ((System.nanoTime() - startNanos) * frameRate / 1e9) : 0;
	}

	public void sleepUntilTick(int tick) throws InterruptedException {
		long millis = (long) ((tick - getTickCount()) * 1000.0 / frameRate);
		if (millis > 0) {
			Thread.sleep(millis);
		}
	}
}
