/*
 * Snare note on the sample-player base. "Snare" selects the file, and a static field shares the
 * loaded sample among all snare instances.
 */
package com.welririo.drumbox;

import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthSample;

public class SampleSnare22K extends SamplePlayerNote_16F1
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

	public SampleSnare22K()
	{
		this( Synth.getSharedContext() );
	}

	public SampleSnare22K( SynthContext synth )
	{
		super( synth, "Snare" );
	}
}
