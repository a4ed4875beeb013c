/*
 * Builds a JSyn note of two band-limited sawtooth oscillators, tuned slightly apart and summed,
 * whose pitch glides toward each new frequency and wobbles under a sine vibrato. A played
 * frequency passes through an exponential lag and then gets the vibrato added. The result drives
 * the first saw directly and the second saw through a fixed ratio. One envelope sets the loudness
 * of both saws, and setStage starts it at stage 0 and releases it at stage 1.
 */
package com.welririo.drumbox;

import com.softsynth.jsyn.AddUnit;
import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.ExponentialLag;
import com.softsynth.jsyn.MultiplyUnit;
import com.softsynth.jsyn.SawtoothOscillatorBL;
import com.softsynth.jsyn.SineOscillator;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthNote;
import com.softsynth.jsyn.SynthVariable;

/**
 * Sweeping sawtooth.
 */
public class SlidingSaw extends SynthNote {
	EnvelopePlayer  envPlay;
	SynthEnvelope  envelope;
	SineOscillator  sinOsc;
	public SynthInput  modRate;
	public SynthInput  modDepth;
	AddUnit  add;
	SawtoothOscillatorBL  sawOscBl;
	ExponentialLag  expLag;
	public SynthVariable  halfLife;
	SawtoothOscillatorBL  sawOscBl2;
	AddUnit  add2;
	MultiplyUnit  mult;

	public SlidingSaw( SynthContext context )
	{
		super( context );
		add( envPlay = new EnvelopePlayer( context ));
		double[] data = {
			0.022046921265340125,0.49583333333333335,0.062466276918463695,0.3375,0.08451319818380382,0.2604166666666667,0.166700381855903,0.12708333333333333,0.33329961814409703,0.0        };
		envelope = new SynthEnvelope( context, data );
		envelope.setSustainLoop( 2, 2 );
		envelope.setReleaseLoop( -1, -1 );
		add( sinOsc = new SineOscillator( context ));
		add( add = new AddUnit( context ));
		add( sawOscBl = new SawtoothOscillatorBL( context ));
		add( expLag = new ExponentialLag( context ));
		add( sawOscBl2 = new SawtoothOscillatorBL( context ));
		add( add2 = new AddUnit( context ));
		add( mult = new MultiplyUnit( context ));
		// Frequency enters the lag rather than the oscillators. A new value is therefore reached
		// gradually, at the speed set by the halfLife port, instead of jumping.
		addPort( this.frequency = expLag.input, "frequency" );
		this.frequency.setup( 0.0, 783.993123917241, 3000.0 );
		addPort( this.amplitude = envPlay.amplitude, "amplitude" );
		this.amplitude.setup( 0.0, 0.5, 1.0 );
		addPort( output = add2.output, "output" );
		envPlay.rate.set( 0, 1.0 );
		envPlay.output.connect( sawOscBl.amplitude );
		envPlay.output.connect( sawOscBl2.amplitude );
		sinOsc.phase.set( 0, -0.1239079162478447 );
		sinOsc.output.connect( add.inputB );
		addPort( this.modRate = sinOsc.frequency, "modRate" );
		this.modRate.setup( 0.0, 7.45741783374851, 10.0 );
		addPort( this.modDepth = sinOsc.amplitude, "modDepth" );
		this.modDepth.setup( 0.0, 14.699119867903566, 100.0 );
		add.output.connect( sawOscBl.frequency );
		add.output.connect( mult.inputA );
		sawOscBl.phase.set( 0, -0.7384622693061829 );
		sawOscBl.output.connect( add2.inputA );
		// This seeds the lag's starting value next to the default frequency, so the first note
		// does not slide up from 0 Hz.
		expLag.current.set( 0, 783.7989501953125 );
		expLag.output.connect( add.inputA );
		addPort( this.halfLife = expLag.halfLife, "halfLife" );
		this.halfLife.setup( 0.0, 0.8, 1.0 );
		sawOscBl2.phase.set( 0, -0.2769887149333954 );
		// add2 sums both saws, each scaled by the same envelope, so the output can reach twice the
		// enveloped level of one saw.
		sawOscBl2.output.connect( add2.inputB );
		// The second saw runs about 1% above the first. At 783.99 Hz it plays about 791.83 Hz, so
		// the pair beat roughly 7.8 times a second.
		mult.inputB.set( 0, 1.0099999904632568 );
		mult.output.connect( sawOscBl2.frequency );
	}

	/**
	 * This context creates an environment with a shared sound renderer.
	 */
	public SlidingSaw() {
		this(Synth.getSharedContext() );
	}

	public void setStage( int time, int stage ) {
		switch( stage ) {
		case 0:
			// Clearing first drops frames left from an earlier note, so a retrigger restarts the
			// envelope from its first frame.
			envPlay.envelopePort.clear( time );
			envPlay.envelopePort.queueOn( time, envelope );
			start( time );
			break;
		case 1:
			envPlay.envelopePort.queueOff( time, envelope, true );
			break;
		}
	}
}
