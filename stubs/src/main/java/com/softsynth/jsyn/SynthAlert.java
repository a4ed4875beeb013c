package com.softsynth.jsyn;

import java.awt.Component;

/** Stand-in for the JSyn synthesis engine, which no registry serves: it keeps settings and computes no sound. */
public class SynthAlert {
	public static void showError(Component parent, Throwable error) {
		showError(error);
	}

	public static void showError(Throwable error) {
		showError(error.toString());
	}

	public static void showError(String message) {
		System.err.println("SynthAlert: " + message);
	}
}
