/*
 * Drives a WaveShaper with a full-scale sine, so the output is the table set by setTable, read at
 * the sine's value and scaled by the shaper's amplitude. The note's frequency port belongs to the
 * sine, while its amplitude and output ports belong to the shaper.
 */
package com.welririo.drumbox;

import com.softsynth.jsyn.SineOscillator;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthNote;
import com.softsynth.jsyn.SynthTable;
import com.softsynth.jsyn.WaveShaper;

/**
 * A sine oscillator sweeping -1..1 through a WaveShaper, which looks up the table given by
 * setTable.
 */
public class WaveShapingOscillator extends SynthNote
{
	SineOscillator sinOsc;
	WaveShaper waveShaper;

	public WaveShapingOscillator()
	{
		this( Synth.getSharedContext() );
	}

	public WaveShapingOscillator( SynthContext context )
	{
		super( context );
		add( sinOsc = new SineOscillator( context ) );
		add( waveShaper = new WaveShaper( context ) );
		// Holding the sine at 1 makes it sweep the table's whole -1..1 range, so loudness comes
		// only from the shaper's amplitude.
		sinOsc.amplitude.set( 0, 1.0 );
		sinOsc.output.connect( waveShaper.input );
		addPort( frequency = sinOsc.frequency, "frequency" );
		frequency.setup( 0.0, 220.0, 3000.0 );
		addPort( amplitude = waveShaper.amplitude, "amplitude" );
		amplitude.setup( 0.0, 0.5, 1.0 );
		addPort( output = waveShaper.output, "output" );
	}

	public void setTable( SynthTable table )
	{
		waveShaper.tablePort.setTable( table );
	}

	/** Stage 0 starts the note, stage 1 stops it. */
	public void setStage( int time, int stage )
	{
		// Stages other than 0 and 1 are ignored.
		switch( stage )
		{
			case 0:
			start( time );
			break;
			case 1:
			stop( time );
			break;
		}
	}
}
