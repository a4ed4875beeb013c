/*
 * Timbale note on the sample-player base. "Timbale" names the file to load, and the static field
 * means it is read once and shared by every instance.
 */
package com.welririo.drumbox;

import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthSample;

public class SampleTimbale22K extends SamplePlayerNote_16F1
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

	public SampleTimbale22K()
	{
		this( Synth.getSharedContext() );
	}

	public SampleTimbale22K( SynthContext synth )
	{
		super( synth, "Timbale" );
	}
}
