package com.softsynth.jsyn;

/** Stand-in for the JSyn synthesis engine: its presence tells that the engine is installed. */
public class CuePoint {
}
