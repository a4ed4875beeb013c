package com.welririo.util;

/**
 * Debugging output of the client classes.
 */
public class DebugLog {
	public static void debugln(String text) {
		System.out.println(text);
	}
}
