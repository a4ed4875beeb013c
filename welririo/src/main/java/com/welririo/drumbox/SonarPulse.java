/*
 * Builds a JSyn note of one sine tone whose pitch is pushed around by red noise, with a single
 * held envelope for loudness. The noise output is added to the frequency port in the adder that
 * sets the oscillator pitch. modDepth sets the size of the swing in Hz, and modRate sets how often
 * the noise picks new values. setStage starts the envelope and note at stage 0, releases the
 * envelope at stage 1, and ignores other stages.
 */
package com.welririo.drumbox;

import com.softsynth.jsyn.AddUnit;
import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.RedNoise;
import com.softsynth.jsyn.SineOscillator;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthNote;

/**
 * Sonar Pulse.
 * A long sine tone with random frequency modulation.
 */
public class SonarPulse extends SynthNote {
	SineOscillator  sinOsc1;
	EnvelopePlayer  envPlay;
	SynthEnvelope  envelope;
	public SynthInput  modRate;
	public SynthInput  modDepth;
	AddUnit  add;
	RedNoise  redNse;

	public SonarPulse( SynthContext context )
	{
		super( context );
		add( sinOsc1 = new SineOscillator( context ));
		add( envPlay = new EnvelopePlayer( context ));
		double[] data = {
			0.022046921265340125,0.9916666666666667,0.062466276918463695,0.675,0.08451319818380382,0.5208333333333334,0.166700381855903,0.25416666666666665,0.33329961814409703,0.0        };
		envelope = new SynthEnvelope( context, data );
		envelope.setSustainLoop( 2, 2 );
		envelope.setReleaseLoop( -1, -1 );
		add( add = new AddUnit( context ));
		add( redNse = new RedNoise( context ));
		addPort( this.frequency = add.inputA, "frequency" );
		this.frequency.setup( 0.0, 698.4584691287101, 3000.0 );
		addPort( this.amplitude = envPlay.amplitude, "amplitude" );
		this.amplitude.setup( 0.0, 0.5, 1.0 );
		sinOsc1.phase.set( 0, -0.6862251162528992 );
		addPort( output = sinOsc1.output, "output" );
		envPlay.rate.set( 0, 1.0 );
		// The envelope drives the sine's amplitude directly, and the amplitude port scales the
		// whole envelope.
		envPlay.output.connect( sinOsc1.amplitude );
		addPort( this.modRate = redNse.frequency, "modRate" );
		this.modRate.setup( 0.0, 224.67209795551722, 10.0 );
		addPort( this.modDepth = redNse.amplitude, "modDepth" );
		this.modDepth.setup( 0.0, 55.739299256185106, 100.0 );
		add.output.connect( sinOsc1.frequency );
		redNse.phase.set( 0, 0.43085554242134094 );
		// With modDepth at its default of about 55.7, the pitch drifts up to about 55.7 Hz either
		// side of the played frequency.
		redNse.output.connect( add.inputB );
	}

	/**
	 * This context creates an environment with a shared sound renderer.
	 */
	public SonarPulse() {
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
