package com.softsynth.jsyn;

/** Stand-in for the JSyn synthesis engine, which no registry serves: it keeps settings and computes no sound. */
public class SynthTablePort extends SynthPort {
	SynthTable table;

	public void setTable(SynthTable table) {
		this.table = table;
	}
}
