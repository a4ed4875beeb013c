/*
 * Produces a short noise burst from a red-noise source. Its rate is a pitch plus a sine LFO,
 * multiplied by a second envelope, and its loudness follows its own envelope. setStage starts both
 * envelopes together on note-on and queues their releases on note-off. Everything else is fixed
 * when the constructor wires the patch.
 */
package com.welririo.drumbox;

import com.softsynth.jsyn.AddUnit;
import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.MultiplyUnit;
import com.softsynth.jsyn.RedNoise;
import com.softsynth.jsyn.SineOscillator;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthNote;

public class RedBurst extends SynthNote
{
	EnvelopePlayer envPlay;
	EnvelopePlayer envPlay2;
	SineOscillator sinOsc;
	public com.softsynth.jsyn.SynthInput	modRate;
	public com.softsynth.jsyn.SynthInput	modDepth;
	AddUnit add;
	SynthEnvelope envelope;
	SynthEnvelope envelope2;
	MultiplyUnit mult;
	RedNoise redNse;

	public RedBurst()
	{
		this( Synth.getSharedContext() );
	}

	public RedBurst( SynthContext context )
	{
		super( context );

        add( envPlay = new EnvelopePlayer( context ) );

		// Five (duration, value) frames: about 5 ms up to near 1.0, then down through 0.92, 0.63
		// and 0.24 to 0.0, about 59 ms in all.
		envelope = new SynthEnvelope( context, new double[]{
		0.004997133607293134, 0.9957081545064378, 0.00876979530775782, 0.9227467811158798,
		0.012325966521085075, 0.630901287553648, 0.014278726185485598, 0.2446351931330472, 0.018243243243243244,
		0.0} );
		// A one-frame sustain loop on frame 2 holds the level near 0.63 while the note is held.
		envelope.setSustainLoop( 2, 2 );
		envelope.setReleaseLoop( -1, -1 );

		add( envPlay2 = new EnvelopePlayer( context ) );

		// Three frames rising to 4.0 and falling to 0.0. This envelope multiplies the noise rate,
		// so the rate peaks at about four times the pitch.
		envelope2 = new SynthEnvelope( context, new double[]{
		0.0017067603290415838, 1.0643776824034334, 0.00825945588717463, 4.0, 0.016216216216216217, 0.0} );
		envelope2.setSustainLoop( 2, 2 );
		envelope2.setReleaseLoop( -1, -1 );

		//=====================================================add to Circuit=========================================================
		add( sinOsc = new SineOscillator( context ) );
		add( add = new AddUnit( context ) );
		add( mult = new MultiplyUnit( context ) );
		add( redNse = new RedNoise( context ) );

		//=====================================================set up defaults=========================================================
		//------------------------------------------------------------------------    EnvelopePlayer[0]
		addPort( super.frequency = add.inputA, "frequency" );
		super.frequency.setup( 0.0, 783.993123917241, 3000.0 );
		addPort( super.amplitude = envPlay.amplitude, "amplitude" );
		super.amplitude.setup( 0.0, 0.5, 1.0 );
		addPort( output = redNse.output, "output" );
		envPlay.rate.set( 0, 1.0 );
		// The amplitude port scales this envelope, which sets the noise level, so at the default
		// 0.5 the burst peaks near 0.5.
		envPlay.output.connect( redNse.amplitude );

 		//------------------------------------------------------------------------    EnvelopePlayer[1]
		envPlay2.rate.set( 0, 1.0 );
		envPlay2.amplitude.set( 0, 0.999969482421875 );
		envPlay2.output.connect( mult.inputB );

      //------------------------------------------------------------------------    SineOscillator[0]
      sinOsc.phase.set( 0, 0.9198474287986755 );
      sinOsc.output.connect( add.inputB );
      addPort( modRate = sinOsc.frequency, "modRate" );
      sinOsc.frequency.setup( 0.0, 70.10508715593286, 100.0 );
      // modDepth adds up to ±60.66 to the pitch before envelope2's scaling, wobbling 70.1 times a
      // second at defaults.
      addPort( modDepth = sinOsc.amplitude, "modDepth" );
      sinOsc.amplitude.setup( 0.0, 60.66242514991346, 100.0 );

      //------------------------------------------------------------------------    AddUnit[0]
      add.output.connect( mult.inputA );

      //------------------------------------------------------------------------    MultiplyUnit[0]
      mult.output.connect( redNse.frequency );

      //------------------------------------------------------------------------    RedNoise[0]
        redNse.phase.set( 0, 0.49388226866722107 );

	}

	/**
	 * Stage 0 clears and restarts both envelopes, then starts the note; stage 1 queues their
	 * releases; other values do nothing.
	 */
	public void setStage( int time, int stage )
	{
		switch( stage )
		{
			case 0:
			envPlay.envelopePort.clear( time );
			envPlay.envelopePort.queueOn( time, envelope );
			envPlay2.envelopePort.clear( time );
			envPlay2.envelopePort.queueOn( time, envelope2 ); 
			start( time );
			break;
			case 1:
			envPlay.envelopePort.queueOff( time, envelope, true );
			envPlay2.envelopePort.queueOff( time, envelope2 ); 
			break;
		}
	}
}
