/*
 * Base for drum notes that play a WAV sample through a 16-bit sample reader. Subclasses hold the
 * sample; the constructor loads it only while none is held, and setStage replays it on each
 * note-on.
 */
package com.welririo.drumbox;

import com.softsynth.jsyn.SampleReader_16F1;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthChannelData;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthNote;
import com.softsynth.jsyn.SynthSample;
import com.softsynth.jsyn.SynthSampleWAV;

import java.io.IOException;
import java.io.InputStream;

public abstract class SamplePlayerNote_16F1 extends SynthNote
{
	SampleReader_16F1 sampleReader;

	public SamplePlayerNote_16F1( String baseName )
	{
		this( Synth.getSharedContext(), baseName );
	}

	public SamplePlayerNote_16F1( SynthContext synth, String baseName )
	{
		super( synth );

		if( getSample() == null )
			loadSample( synth, baseName );

		add( sampleReader = new SampleReader_16F1( synth ) );
		addPort( output = sampleReader.output, "output" );
		addPort( amplitude = sampleReader.amplitude, "amplitude" );
		amplitude.setup( 0.0, 0.5, 1.0 );
	}

	public void loadSample( SynthContext synth, String baseName )
	{
		String	rate = "44";
		// Example: at 22050 frames per second, base name Snare gives samples/Snare22K.wav; at
		// 44100 it gives Snare44K.wav.
		if( synth.getFrameRate() < 30000.0 )
		{
			rate = "22";
		}
		String	filePath = "samples/"+baseName+rate+"K.wav";
		try
		{
			InputStream stream = DrumBox.openFileOrURL( filePath );
			SynthSampleWAV sample;
			try
			{
				sample = new SynthSampleWAV( synth, stream );
			}
			finally
			{
				stream.close();
			}
			sample.setBaseFrequency( 293.6656114469648 );
			setSample( sample );

		}
		catch( IOException e )
		{
			// On a read error the sample stays null, so setStage plays nothing and a later
			// construction tries again.
			System.err.println( e );
		}
	}

	public abstract void setSample( SynthSample sample );
	public abstract SynthSample getSample();

	public void setStage( int time, int stage )
	{
		SynthChannelData sample = getSample();
		if( sample == null ) return;
		switch( stage )
		{
			case 0:
			sampleReader.samplePort.clear( time );
			// Queues every frame once. Only stage 0 is handled, so a note-off lets the sample play
			// to its end.
			sampleReader.samplePort.queue( time, sample, 0, sample.getNumFrames(), 16 );
			start( time );
			break;
		}
	}
}
