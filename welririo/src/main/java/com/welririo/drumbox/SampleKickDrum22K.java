/*
 * Kick drum note on the sample-player base. "KickDrum" picks the WAV file, and the static field
 * keeps one loaded sample shared by all kick notes.
 */
package com.welririo.drumbox;

import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthSample;

public class SampleKickDrum22K extends SamplePlayerNote_16F1
{
	static SynthSample sample;

	public void setSample( SynthSample inSample)
	{
		sample = inSample;
	}

	public SynthSample getSample()
	{
		return( sample );
	}

	public SampleKickDrum22K()
	{
		this( Synth.getSharedContext() );
	}

	public SampleKickDrum22K( SynthContext synth )
	{
		super( synth, "KickDrum" );
	}
}
