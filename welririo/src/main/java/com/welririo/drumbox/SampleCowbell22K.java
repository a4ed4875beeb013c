/*
 * Cowbell note on the sample-player base. The "Cowbell" base name picks the file, and the static
 * field lets every instance share one sample, read only once.
 */
package com.welririo.drumbox;

import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthSample;

public class SampleCowbell22K extends SamplePlayerNote_16F1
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

	public SampleCowbell22K()
	{
		this( Synth.getSharedContext() );
	}

	public SampleCowbell22K( SynthContext synth )
	{
		super( synth, "Cowbell" );
	}
}
