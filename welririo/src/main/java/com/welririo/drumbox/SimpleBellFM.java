/*
 * Makes an FM bell. A sine modulator running at pitch times mcratio is added to the pitch to drive
 * a sine carrier. Both players run the same decaying envelope, so it shapes both the carrier's
 * level and the modulation depth. setStage queues that envelope on both players at once.
 */
package com.welririo.drumbox;

import com.softsynth.jsyn.AddUnit;
import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.MultiplyUnit;
import com.softsynth.jsyn.SineOscillator;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthNote;

public class SimpleBellFM extends SynthNote
{
	SineOscillator sinOsc;
	SynthEnvelope envelope;
	public com.softsynth.jsyn.SynthInput	mcratio;
	public com.softsynth.jsyn.SynthInput	index;
	EnvelopePlayer envPlay2;
	MultiplyUnit mult2;
	EnvelopePlayer envPlay;
	MultiplyUnit mult;
	SineOscillator sinOsc2;
	AddUnit add;

	public SimpleBellFM()
	{
		this( Synth.getSharedContext() );
	}

	public SimpleBellFM( SynthContext context )
	{
		super( context );

		// A distributor is used because the pitch must feed two inputs, add.inputB and
		// mult.inputA.
		super.frequency = new com.softsynth.jsyn.SynthDistributor( this, "frequency" );

		add( sinOsc = new SineOscillator( context ) );

		add( add = new AddUnit( context ) );

		add( envPlay = new EnvelopePlayer( context ) );
		add( envPlay2 = new EnvelopePlayer( context ) );

		add( sinOsc2 = new SineOscillator( context ) );

		// Seven (duration, value) frames peaking at 0.9875 and decaying to 0.0 over about 5.29 s.
		envelope = new SynthEnvelope( context, new double[]{
		0.004767648244147845, 0.7583333333333333, 0.008235028785346281, 0.9875, 0.21430859805061542,
		0.7083333333333334, 0.4720407951274903, 0.39166666666666666, 0.7057106863916813, 0.1625,
		1.1115386666929312, 0.0625, 2.777055508440992, 0.0} );
		// No loops, so the whole envelope plays out even while the note is held.
		envelope.setSustainLoop( -1, -1 );
		envelope.setReleaseLoop( -1, -1 );

		add( mult = new MultiplyUnit( context ) );
		add( mult2 = new MultiplyUnit( context ) );
        
		//=====================================================set up defaults=========================================================
		super.frequency.connect( add.inputB );
		super.frequency.connect( mult.inputA );
		super.frequency.setup( 0.0, 329.62850374278463, 3000.0 );
		addPort( super.amplitude = envPlay.amplitude, "amplitude" );
		super.amplitude.setup( 0.0, 0.5, 1.0 );
		addPort( output = sinOsc.output, "output" );

		//------------------------------------------------------------------------    SineOscillator[0]
		sinOsc.phase.set( 0, -0.041194625198841095 );
		// Carrier frequency is the pitch plus the modulator's output.
		add.output.connect( sinOsc.frequency );

		//------------------------------------------------------------------------    EnvelopePlayer[0]
		envPlay.rate.set( 0, 1.0 );
		envPlay.output.connect( sinOsc.amplitude );

		//------------------------------------------------------------------------    EnvelopePlayer[1]
		envPlay2.rate.set( 0, 1.0 );
		envPlay2.output.connect( mult2.inputA );

		//------------------------------------------------------------------------    SineOscillator[1]
		sinOsc2.phase.set( 0, 0.3066141605377197 );
		sinOsc2.output.connect( add.inputA );

		//------------------------------------------------------------------------    MultiplyUnit[0]
		mult.output.connect( sinOsc2.frequency );
		// The modulator frequency also scales envPlay2, and mult2 multiplies that by index to give
		// the modulator's amplitude in Hz. At defaults: 329.63 × 1.4 ≈ 461.48 Hz, times 8 gives
		// about 3691.8 Hz of deviation at envelope 1.0, or about 3645.7 Hz at the 0.9875 peak.
		mult.output.connect( envPlay2.amplitude );
		addPort( mcratio = mult.inputB, "mcratio" );
		mcratio.setup( 0.0, 1.4, 20.0 );
		addPort( index = mult2.inputB, "index" );
		index.setup( 0.0, 8.0, 25.0 );

		//------------------------------------------------------------------------    MultiplyUnit[1]
		mult2.output.connect( sinOsc2.amplitude );
	}

	public void setStage( int time, int stage )
	{
		switch( stage )
		{
			case 0:
			envPlay.envelopePort.clear( time );
			// queue plays every frame once, since the envelope has no sustain loop. Both players
			// share it, so level and brightness decay together.
			envPlay.envelopePort.queue( time, envelope, 0, envelope.getNumFrames(), 16 );
			envPlay2.envelopePort.clear( time );
			envPlay2.envelopePort.queue( time, envelope, 0, envelope.getNumFrames(), 16 );
			start( time );
			break;
			case 1:
			// Stage 1 queues an off on both players; stage values other than 0 and 1 are ignored.
			envPlay.envelopePort.queueOff( time, envelope, true );
			envPlay2.envelopePort.queueOff( time, envelope, true ); 
			break;
		}
	}
}
