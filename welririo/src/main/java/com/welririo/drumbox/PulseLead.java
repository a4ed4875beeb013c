/*
 * Builds a pulse-wave lead note in JSyn. One pitch, wobbled by a sine LFO, drives two band-limited
 * pulse oscillators, the second at 2.02 times the first. Their summed output goes through a
 * resonant low-pass filter. setStage starts two envelopes together: one shapes the loudness of
 * both oscillators, the other sweeps the filter cutoff. The constructor wires the whole patch and
 * registers frequency, amplitude, modRate, modDepth and output as named ports for callers.
 */
package com.welririo.drumbox;

import com.softsynth.jsyn.AddUnit;
import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.Filter_LowPass;
import com.softsynth.jsyn.MultiplyUnit;
import com.softsynth.jsyn.PulseOscillatorBL;
import com.softsynth.jsyn.SineOscillator;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthFilter;
import com.softsynth.jsyn.SynthNote;

public class PulseLead extends SynthNote
{
	SineOscillator lfo1;
	AddUnit add2;
	MultiplyUnit mult1;
	MultiplyUnit mult3;
	EnvelopePlayer envFilter;
	SynthEnvelope envelope1;
	SynthEnvelope ampEnvelope;
    /**
     * Public handles on the LFO's frequency and amplitude inputs, also registered as the modRate
     * and modDepth ports.
     */
    public com.softsynth.jsyn.SynthInput	modRate;
    public com.softsynth.jsyn.SynthInput	modDepth;
	AddUnit add1;
	EnvelopePlayer envAmp;
	Filter_LowPass lowPass1;
	PulseOscillatorBL plsOscBl;
	PulseOscillatorBL plsOscBl2;

	public PulseLead()
	{
		this( Synth.getSharedContext() );
	}

	public PulseLead( SynthContext context )
	{
		super( context );

		// Envelope data are (duration, value) pairs, six frames here: a rise to 1.0 in about 11
		// ms, values near 0.83, 0.76 and 0.80, then 0.40 and finally 0.0.
		ampEnvelope = new SynthEnvelope( context, new double[] {
			0.011317567567567568, 1.0, 0.002702702702702703, 0.8326180257510729, 0.0035472972972972975,
			0.7639484978540773, 0.005574324324324326, 0.8025751072961373, 0.013454837712956955, 0.4034334763948498,
			0.01711948661136737, 0.0} );
		// While the note is held, playback cycles frames 2 to 4 (0.76, 0.80, 0.40). With no
		// release loop, note-off plays the last frame once down to zero.
		ampEnvelope.setSustainLoop( 2, 4 );
		ampEnvelope.setReleaseLoop( -1, -1 );

		//=====================================================add to Circuit=========================================================
		add( envAmp = new EnvelopePlayer( context ) );
		add( lfo1 = new SineOscillator( context ) );
		add( add1 = new AddUnit( context ) );
		add( add2 = new AddUnit( context ) );
		add( mult1 = new MultiplyUnit( context ) );
		add( lowPass1 = new Filter_LowPass( context ) );
		add( mult3 = new MultiplyUnit( context ) );
		add( envFilter = new EnvelopePlayer( context ) );
		
		// Four frames on a 0-to-1 scale, turned into a cutoff in Hz by envFilter's amplitude.
		envelope1 = new SynthEnvelope( context, new double[] {
			0.2978479846931312, 1.0, 0.3179657338970398, 0.7553648068669528, 0.5421223354435768,
			0.9399141630901288, 0.20508164002794915, 0.22317596566523606} );
		// Held notes keep looping frames 1 to 3, so the cutoff keeps swinging between about 0.76,
		// 0.94 and 0.22 of its scale.
		envelope1.setSustainLoop( 1, 3 );
		envelope1.setReleaseLoop( -1, -1 );
		
		add( plsOscBl = new PulseOscillatorBL( context ) );
		add( plsOscBl2 = new PulseOscillatorBL( context ) );

		//=====================================================set up defaults=========================================================
        //------------------------------------------------------------------------    EnvelopePlayer[0]
        envAmp.rate.set( 0, 1.0 ); // Play Back Rate
		// envAmp.output ---> (Osc)plsOscBl.amplitude
		envAmp.output.connect( plsOscBl.amplitude );
		// envAmp.output ---> (Osc)plsOscBl2.amplitude
		envAmp.output.connect( plsOscBl2.amplitude );

        //------------------------------------------------------------------------    AddUnit[0]
        // add1.output ---> mult1.inputA
        add1.output.connect( mult1.inputA );
		// add1.output ---> (Osc)plsOscBl.frequency
		add1.output.connect( plsOscBl.frequency );
		// The amplitude port is the envelope player's own amplitude, so it scales the envelope
		// before it reaches both oscillators. At the default 0.5, each oscillator peaks at 0.5.
		addPort( super.amplitude = envAmp.amplitude, "amplitude" );
		super.amplitude.setup( 0.0, 0.5, 1.0 );

        //------------------------------------------------------------------------    AddUnit[1]
		// add2.output ---> mult3.inputA
		add2.output.connect( mult3.inputA );

		//------------------------------------------------------------------------    SineOscillator[0]
		addPort( super.frequency = add1.inputA, "frequency" );
		// The pitch enters at add1.inputA, and add1 adds the LFO. Its sum feeds plsOscBl directly
		// and plsOscBl2 through mult1's 2.02 factor: a pitch of 587.33 with the LFO at zero puts
		// plsOscBl2 near 1186.4 Hz.
		super.frequency.setup( 0.0, 587.3312228939296, 4000.0 );
		lfo1.phase.set( 0, -0.27633631229400635 );
        // lfo1.output ---> add1.inputB
        lfo1.output.connect( add1.inputB );
		addPort( modRate = lfo1.frequency, "modRate" );
		lfo1.frequency.setup( 0.0, 6.861202654271092, 30.0 );
		// The LFO amplitude is added straight to the pitch in Hz, so at the defaults the pitch
		// swings about ±3.28 Hz, 6.86 times a second.
		addPort( modDepth = lfo1.amplitude, "modDepth" );
		lfo1.amplitude.setup( 0.0, 3.279883857000637, 400.0 );

        //------------------------------------------------------------------------    MultiplyUnit[0]
		mult1.inputB.set( 0, 2.0199999809265137 );
		// mult1.output ---> (Osc)plsOscBl2.frequency
		mult1.output.connect( plsOscBl2.frequency );

        //------------------------------------------------------------------------    MultiplyUnit[1]
        mult3.inputB.set( 0, 0.20000000298023224 );
		// mult3.output ---> (Filter)lowPass1.input
		mult3.output.connect( ( ( SynthFilter )lowPass1 ).input );

		//------------------------------------------------------------------------    EnvelopePlayer[1]
		envFilter.rate.set( 0, 1.0 ); // Play Back Rate
		// Scales the filter envelope into Hz: its 1.0 peak gives a cutoff near 4714 Hz, and the
		// loop's 0.22 low point about 1052 Hz.
		envFilter.amplitude.set( 0, 4714.26513671875 );
		// envFilter.output ---> (Filter)lowPass1.frequency
		envFilter.output.connect( lowPass1.frequency );

		//------------------------------------------------------------------------    Filter_LowPass[0]
		lowPass1.Q.set( 0, 2.5173559188842773 );
		lowPass1.amplitude.set( 0, 1.0 );
		// At the default amplitude the two pulses together peak near 1.0, and mult3 scales that
		// sum by 0.2 before the filter, whose own gain is 1.0.
		addPort( output = lowPass1.output, "output" );

		//------------------------------------------------------------------------    PulseOscBL[0]
		plsOscBl.phase.set( 0, 0.2590319812297821 );
		// Both pulses share this width, so they differ only in pitch and starting phase.
		plsOscBl.width.set( 0, 0.2529497742652893 );
		// plsOscBl.output ---> add2.inputA
		plsOscBl.output.connect( add2.inputA );

		//------------------------------------------------------------------------    PulseOscBL[1]
		plsOscBl2.phase.set( 0, -0.3303689658641815 );
		plsOscBl2.width.set( 0, 0.2529497742652893 );
		// plsOscBl2.output ---> add2.inputB
		plsOscBl2.output.connect( add2.inputB );
	}

	/**
	 * Stage 0 starts the note and stage 1 releases it; any other stage value does nothing.
	 */
	public void setStage( int time, int stage )
	{
		switch( stage )
		{
			case 0:
			// Clearing first drops frames still queued from an earlier note, so a retrigger
			// restarts the envelope from frame 0.
			envAmp.envelopePort.clear( time );
			// queueOn plays the frames up to the sustain loop, then keeps looping it until
			// queueOff.
			envAmp.envelopePort.queueOn( time, ampEnvelope );
			envFilter.envelopePort.clear( time );
			envFilter.envelopePort.queueOn( time, envelope1 ); 
			start( time );
			break;
			case 1:
			// queueOff queues the frames after the sustain loop. The true flag, given only for the
			// amplitude envelope, lets JSyn stop the note when that release ends.
			envAmp.envelopePort.queueOff( time, ampEnvelope, true );
			envFilter.envelopePort.queueOff( time, envelope1 ); 
			break;
		}
	}
}
