/*
 * Builds the same stereo grain voice as EternalUnit1, but the two multiplier outputs and the pan
 * LFO rate reach their sine oscillators through exponential lags, so changes to fundFreq, the
 * ratio inputs or panLfoFreq glide rather than jump. The envelope player level is 0.1 instead of
 * 0.3, the fixed phases differ, and panLfoFreq is the third lag's input rather than a distributor.
 * Impulses at grainTrgFreq trigger the first parabolic envelope, which passes the trigger to the
 * second, and two adders sum the panned parts into outputL and outputR.
 */
package com.gardania.mystuff;

import com.softsynth.jsyn.AddUnit;
import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.ExponentialLag;
import com.softsynth.jsyn.ImpulseOscillator;
import com.softsynth.jsyn.MultiplyUnit;
import com.softsynth.jsyn.PanUnit;
import com.softsynth.jsyn.ParabolicEnvelope;
import com.softsynth.jsyn.SineOscillator;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthDistributor;
import com.softsynth.jsyn.SynthEnvelopeQueue;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthNote;
import com.softsynth.jsyn.SynthOutput;
import com.softsynth.jsyn.SynthVariable;

public class EternalUnit2 extends SynthNote {
	ParabolicEnvelope prblEnv;
	ImpulseOscillator impOsc;
	SineOscillator sinOsc;
	SineOscillator sinOsc2;
	ParabolicEnvelope prblEnv2;
	MultiplyUnit mult;
	MultiplyUnit mult2;
	SineOscillator sinOsc3;
	PanUnit pan;
	PanUnit pan2;
	SineOscillator sinOsc4;
	AddUnit add;
	AddUnit add2;
	EnvelopePlayer envPlay;
	public SynthDistributor fundFreq;
	public SynthInput ratioNumerator;
	public SynthInput ratioDenominator;
	/**
	 * A plain input here, since one lag input then feeds both pan LFOs.
	 */
	public SynthInput panLfoFreq;
	public SynthVariable panLfoPhs;
	public SynthInput grainTrgFreq;
	public SynthInput grainFreqA;
	public SynthInput grainFreqB;
	public SynthOutput outputL;
	public SynthOutput outputR;
	public SynthEnvelopeQueue envelopePort;
	ExponentialLag expLag;
	ExponentialLag expLag2;
	ExponentialLag expLag3;

	public EternalUnit2() {
		this(Synth.getSharedContext());
	}

	public EternalUnit2(SynthContext synthContext) {
		super(synthContext);
		add(prblEnv = new ParabolicEnvelope(synthContext));
		add(impOsc = new ImpulseOscillator(synthContext));
		add(sinOsc = new SineOscillator(synthContext));
		add(sinOsc2 = new SineOscillator(synthContext));
		add(prblEnv2 = new ParabolicEnvelope(synthContext));
		add(mult = new MultiplyUnit(synthContext));
		add(mult2 = new MultiplyUnit(synthContext));
		add(sinOsc3 = new SineOscillator(synthContext));
		add(pan = new PanUnit(synthContext));
		add(pan2 = new PanUnit(synthContext));
		add(sinOsc4 = new SineOscillator(synthContext));
		add(add = new AddUnit(synthContext));
		add(add2 = new AddUnit(synthContext));
		add(envPlay = new EnvelopePlayer(synthContext));
		fundFreq = new SynthDistributor(this, "fundFreq");
		
		// Added to the note with the other units, so starting the note starts them too.
		add(expLag = new ExponentialLag( synthContext ) );
		add(expLag2 = new ExponentialLag( synthContext ) );
		add(expLag3 = new ExponentialLag( synthContext ) );
		
		prblEnv.triggerPass.connect(prblEnv2.triggerInput);
		prblEnv.output.connect(sinOsc.amplitude);
		impOsc.phase.set(0, 0.7359170317649841);
		impOsc.amplitude.set(0, 0.999969482421875);
		impOsc.output.connect(prblEnv.triggerInput);
		sinOsc.phase.set(0, -0.7298690676689148);
		sinOsc.output.connect(pan.input);
		sinOsc2.phase.set(0, -0.42862528562545776);
		sinOsc2.output.connect(pan2.input);
		prblEnv2.output.connect(sinOsc2.amplitude);
		
		// Frequencies pass through exponential lags to smooth changes.
		mult.output.connect(expLag.input);
		// sinOsc frequency is now the lagged fundFreq times ratioNumerator; the defaults 40 and 5
		// settle at 200.
		mult2.output.connect(expLag2.input);
		
		sinOsc3.phase.set(0, -0.8410387635231018);
		sinOsc3.amplitude.set(0, 0.999969482421875);
		sinOsc3.output.connect(pan.pan);
		pan.output.connect(add.inputA);
		// Part 1 of each pan output feeds add2, giving outputR; part 0 goes to add, giving
		// outputL.
		pan.output.connect(1, add2.inputA, 0);
		pan2.output.connect(add.inputB);
		pan2.output.connect(1, add2.inputB, 0);
		sinOsc4.amplitude.set(0, 0.999969482421875);
		sinOsc4.output.connect(pan2.pan);
		envPlay.rate.set(0, 1.0);
		// A third of EternalUnit1's level, so grains queued on envelopePort play quieter.
		envPlay.amplitude.set(0, 0.10000000149011612);
		envPlay.output.connect(prblEnv2.amplitude);
		envPlay.output.connect(prblEnv.amplitude);
		fundFreq.connect(mult.inputA);
		fundFreq.connect(mult2.inputA);
		// Minimum, default and maximum, as in EternalUnit1: 0.001, 40 and 100.
		fundFreq.setup(0.001, 40.0, 100.0);
		ratioNumerator = mult.inputB;
		addPort(ratioNumerator, "ratioNumerator");
		ratioNumerator.setup(1.0, 5.0, 128.0);
		ratioDenominator = mult2.inputB;
		addPort(ratioDenominator, "ratioDenominator");
		ratioDenominator.setup(1.0, 5.0, 128.0);
		panLfoFreq = expLag3.input;
		addPort(panLfoFreq, "panLfoFreq");
		panLfoFreq.setup(0.0, 0.5, 100.0);
		panLfoPhs = sinOsc4.phase;
		addPort(panLfoPhs, "panLfoPhs");
		// Only the second pan LFO's phase is exposed, so it can be offset from the first.
		panLfoPhs.setup(0.0, 180.0, 360.0);
		grainTrgFreq = impOsc.frequency;
		addPort(grainTrgFreq, "grainTrgFreq");
		grainTrgFreq.setup(0.0, 10.0, 100.0);
		grainFreqA = prblEnv.frequency;
		addPort(grainFreqA, "grainFreqA");
		grainFreqA.setup(0.001, 1.1, 100.0);
		grainFreqB = prblEnv2.frequency;
		addPort(grainFreqB, "grainFreqB");
		grainFreqB.setup(0.001, 1.0, 100.0);
		outputL = add.output;
		addPort(outputL, "outputL");
		outputR = add2.output;
		addPort(outputR, "outputR");
		envelopePort = envPlay.envelopePort;
		addPort(envelopePort, "envelopePort");
		
		// All three lags share the same half life.
		expLag.halfLife.set( 0 , 0.000157163871335797 );
		// Starts near 200, the default 40 times 5, so the note begins near its default frequency
		// instead of gliding to it.
		expLag.current.set( 0 , 199.9514617919922 );
		expLag.output.connect( sinOsc.frequency );
		expLag2.halfLife.set( 0 , 0.000157163871335797 );
		expLag2.current.set( 0 , 199.9514617919922 );
		expLag2.output.connect( sinOsc2.frequency );
		expLag3.halfLife.set( 0 , 0.000157163871335797 );
		// Likewise starts near the panLfoFreq default of 0.5.
		expLag3.current.set( 0 , 0.49990519881248474 );
		expLag3.output.connect( sinOsc3.frequency );
		// One lag output drives both pan LFOs, so they always share a rate.
		expLag3.output.connect( sinOsc4.frequency );
		
	}
	public void setStage(int time, int stage) {
		// Stage 0 starts the note at the given time; other stages are ignored.
		switch (stage) {
			case 0:
				start(time);
				break;
		}
	}
}
