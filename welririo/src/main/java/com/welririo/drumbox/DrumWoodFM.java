package com.welririo.drumbox;

import com.softsynth.jsyn.AddUnit;
import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.MultiplyUnit;
import com.softsynth.jsyn.SineOscillator;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthDistributor;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthNote;

/**
 * Two-operator FM wood drum. sinOsc2 modulates the carrier, and the carrier frequency is the note
 * frequency plus sinOsc2's output.
 */
public class DrumWoodFM extends SynthNote {
	SineOscillator sinOsc;
	AddUnit add;
	EnvelopePlayer envPlay;
	EnvelopePlayer envPlay2;
	SineOscillator sinOsc2;
	SynthEnvelope envelope;
	SynthEnvelope envelope2;
	MultiplyUnit mult;
	public SynthInput mcratio;
	public SynthInput index;
	MultiplyUnit mult2;

	public DrumWoodFM() {
		this(Synth.getSharedContext() );
	}

	public DrumWoodFM(SynthContext context) {
		super(context);
		frequency = new SynthDistributor(this, "frequency");
		add(sinOsc = new SineOscillator(context));
		add(add = new AddUnit(context));
		add(envPlay = new EnvelopePlayer(context));
		add(envPlay2 = new EnvelopePlayer(context));
		add(sinOsc2 = new SineOscillator(context));
		// Pairs of (duration, level) that end at 0.0. The durations add up to about 0.19 s.
		double[] envelopeData = { 0.004767648244147845, 0.7583333333333333, 0.008235028785346281, 0.9875, 0.04767648244147846, 0.43333333333333335, 0.04897675014442787, 0.17083333333333334, 0.03294011514138513, 0.12916666666666668, 0.03163984743843572, 0.0375, 0.022195329529546476, 0.0 }
				;
		envelope = new SynthEnvelope(context, envelopeData);
		envelope.setSustainLoop(-1, -1);
		envelope.setReleaseLoop(-1, -1);
		// The modulation envelope ends at 0.0 after about 34 ms, so the tone quickly loses its FM
		// brightness.
		double[] envelope2Data = { 0.0016291223352477191, 0.9583333333333334, 0.005498287881461053, 0.15, 0.006720129632896844, 0.04583333333333333, 0.02036402919059649, 0.0 }
				;
		envelope2 = new SynthEnvelope(context, envelope2Data);
		// -1, -1 sets no sustain or release loop, so the envelope plays straight through once.
		envelope2.setSustainLoop(-1, -1);
		envelope2.setReleaseLoop(-1, -1);
		add(mult = new MultiplyUnit(context));
		add(mult2 = new MultiplyUnit(context));
		frequency.connect(add.inputB);
		// The modulator frequency is frequency * mcratio. At the defaults, 293.67 * 0.6947 gives
		// about 204.0 Hz.
		frequency.connect(mult.inputA);
		frequency.setup(0.0, 293.6656114469648, 3000.0);
		addPort(amplitude = envPlay.amplitude, "amplitude");
		amplitude.setup(0.0, 0.5, 1.0);
		addPort(output = sinOsc.output, "output");
		sinOsc.phase.set(0, -0.11524805426597595);
		add.output.connect(sinOsc.frequency);
		envPlay.rate.set(0, 1.0);
		envPlay.output.connect(sinOsc.amplitude);
		envPlay2.rate.set(0, 1.0);
		envPlay2.output.connect(mult2.inputA);
		sinOsc2.phase.set(0, -0.7696703672409058);
		sinOsc2.output.connect(add.inputA);
		mult.output.connect(sinOsc2.frequency);
		// The same product scales envPlay2, so modulation depth is envelope2 * frequency * mcratio
		// * index and rises with pitch.
		mult.output.connect(envPlay2.amplitude);
		addPort(mcratio = mult.inputB, "mcratio");
		mcratio.setup(0.0, 0.6947156131384291, 20.0);
		addPort(index = mult2.inputB, "index");
		index.setup(0.0, 22.296036648649608, 1.0);
		mult2.output.connect(sinOsc2.amplitude);
	}

	public void setStage(int time, int stage) {
		switch (stage) {
		case 0: {
			envPlay.envelopePort.clear(time);
			// Clearing first makes a retrigger restart the envelope from frame 0.
			envPlay.envelopePort.queue(time, envelope, 0, envelope.getNumFrames(), 16);
			envPlay2.envelopePort.clear(time);
			envPlay2.envelopePort.queueOn(time, envelope2);
			start(time);
			break;
		}
		case 1: {
			envPlay.envelopePort.queueOff(time, envelope, true);
			envPlay2.envelopePort.queueOff(time, envelope2);
			break;
		}
		}
	}
}
