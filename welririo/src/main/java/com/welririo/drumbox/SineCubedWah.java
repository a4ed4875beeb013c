/*
 * Builds a JSyn note whose voice is a sine wave that is cubed and then crossfaded against its own
 * uncubed form, with the blend steered over time by a second envelope. A low-frequency sine adds
 * vibrato to the pitch before it reaches the voice oscillator, and the first envelope shapes the
 * voice loudness. The constructor wires every unit once. setStage then starts the note at stage 0
 * and releases it at stage 1, and any other stage number does nothing.
 */
package com.welririo.drumbox;

import com.softsynth.jsyn.AddUnit;
import com.softsynth.jsyn.CrossFade;
import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.MultiplyAddUnit;
import com.softsynth.jsyn.MultiplyUnit;
import com.softsynth.jsyn.SineOscillator;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthNote;

/**
 * Sine Cubed with wah-wah.
 * The cubed sine is crossfaded with the plain sine under a second envelope.
 */
public class SineCubedWah extends SynthNote {
	SineOscillator  sinOsc1;
	MultiplyUnit  mult1;
	MultiplyUnit  mult;
	EnvelopePlayer  envPlay;
	SynthEnvelope  envelope;
	EnvelopePlayer  envPlay2;
	SynthEnvelope  envelope2;
	CrossFade  xfade;
	SineOscillator  sinOsc;
	public SynthInput  modRate;
	public SynthInput  modDepth;
	AddUnit  add;
	MultiplyAddUnit  multAdd;

	public SineCubedWah( SynthContext context )
	{
		super( context );
		add( sinOsc1 = new SineOscillator( context ));
		add( mult1 = new MultiplyUnit( context ));
		add( mult = new MultiplyUnit( context ));
		add( envPlay = new EnvelopePlayer( context ));
		// These are JSyn duration and value pairs. The sustain loop on frame 2 holds that level
		// until stage 1 releases it.
		double[] data = {
			0.022046921265340125,0.9916666666666667,0.062466276918463695,0.675,0.08451319818380382,0.5208333333333334,0.166700381855903,0.25416666666666665,0.33329961814409703,0.0        };
		envelope = new SynthEnvelope( context, data );
		envelope.setSustainLoop( 2, 2 );
		envelope.setReleaseLoop( -1, -1 );
		add( envPlay2 = new EnvelopePlayer( context ));
		double[] data2 = {
			0.12083077115539317,0.9875,0.15949661792511896,0.7,0.1651260943139412,0.475,0.12269053439152777,0.025        };
		envelope2 = new SynthEnvelope( context, data2 );
		envelope2.setSustainLoop( -1, -1 );
		envelope2.setReleaseLoop( -1, -1 );
		add( xfade = new CrossFade( context ));
		add( sinOsc = new SineOscillator( context ));
		add( add = new AddUnit( context ));
		add( multAdd = new MultiplyAddUnit( context ));
		// The frequency port is one input of an adder, so the pitch heard is this value plus the
		// vibrato sine arriving on inputB.
		addPort( this.frequency = add.inputA, "frequency" );
		this.frequency.setup( 0.0, 349.22923456435507, 3000.0 );
		addPort( this.amplitude = envPlay.amplitude, "amplitude" );
		this.amplitude.setup( 0.0, 0.5, 1.0 );
		sinOsc1.phase.set( 0, -0.6176204681396484 );
		sinOsc1.output.connect( mult1.inputA );
		// Feeding one signal to both inputs squares it, and mult multiplies by it once more to
		// give the cube. The amplitude envelope is applied before cubing, so the cubed branch
		// follows the envelope cubed: at envelope 0.5 it peaks at 0.125.
		sinOsc1.output.connect( mult1.inputB );
		sinOsc1.output.connect( mult.inputB );
		// The plain sine goes to crossfade part 1, and the cube reaches part 0 through the default
		// connect below.
		sinOsc1.output.connect( 0, xfade.input, 1 );
		mult1.output.connect( mult.inputA );
		addPort( output = xfade.output, "output" );
		mult.output.connect( xfade.input );
		envPlay.rate.set( 0, 1.0 );
		envPlay.output.connect( sinOsc1.amplitude );
		envPlay2.rate.set( 0, 1.0 );
		envPlay2.amplitude.set( 0, 0.999969482421875 );
		envPlay2.output.connect( multAdd.inputA );
		sinOsc.phase.set( 0, 0.6138342022895813 );
		sinOsc.output.connect( add.inputB );
		addPort( this.modRate = sinOsc.frequency, "modRate" );
		this.modRate.setup( 0.0, 6.894346345377035, 10.0 );
		addPort( this.modDepth = sinOsc.amplitude, "modDepth" );
		this.modDepth.setup( 0.0, 5.847927654734587, 100.0 );
		add.output.connect( sinOsc1.frequency );
		multAdd.inputB.set( 0, 2.0 );
		// This maps envelope2 from 0..1 onto the crossfade's -1..1 range as fade = 2e - 1. For
		// example, e = 1 gives 1, e = 0.5 gives 0 and e = 0 gives -1.
		multAdd.inputC.set( 0, -1.0 );
		multAdd.output.connect( xfade.fade );
	}

	/**
	 * This context creates an environment with a shared sound renderer.
	 */
	public SineCubedWah() {
		this(Synth.getSharedContext() );
	}

	public void setStage( int time, int stage ) {
		switch( stage ) {
		case 0:
			// Clearing first drops frames left from an earlier note, so a retrigger starts both
			// envelopes from their first frame.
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
