/*
 * Builds a JSyn drum voice by frequency modulation: a carrier sine whose pitch is the note
 * frequency plus an FM modulator and a fixed-ratio sine, with one envelope shaping loudness and
 * another shaping modulation depth. All wiring happens once in the constructor; setStage(time, 0)
 * restarts both envelopes and starts the note, and setStage(time, 1) releases them.
 */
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

public class BassDrumFM extends SynthNote {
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
	SineOscillator sinOsc3;
	AddUnit add2;
	MultiplyUnit mult3;

	public BassDrumFM() {
		this(Synth.getSharedContext() );
	}

	public BassDrumFM(SynthContext context) {
		super(context);
		frequency = new SynthDistributor(this, "frequency");
		add(sinOsc = new SineOscillator(context));
		add(add = new AddUnit(context));
		add(envPlay = new EnvelopePlayer(context));
		add(envPlay2 = new EnvelopePlayer(context));
		add(sinOsc2 = new SineOscillator(context));
		// Eight duration/level pairs for the loudness envelope, ending at level 0 so the hit fades
		// out.
		double[] envelopeData = { 0.004767648244147845, 0.7583333333333333, 0.008235028785346281, 0.9875, 0.05435021700118892, 0.48333333333333334, 0.042931971023461905, 0.525, 0.1089039008152963, 0.175, 0.03294011514138513, 0.12916666666666668, 0.03163984743843572, 0.0375, 0.022195329529546476, 0.0 }
				;
		envelope = new SynthEnvelope(context, envelopeData);
		envelope.setSustainLoop(-1, -1);
		envelope.setReleaseLoop(-1, -1);
		double[] envelope2Data = { 0.0016291223352477191, 0.9583333333333334, 0.004522839862433376, 0.775, 0.0049013119424373905, 0.2916666666666667, 0.012815859066312331, 0.0625, 0.05540921690715114, 0.0 }
				;
		envelope2 = new SynthEnvelope(context, envelope2Data);
		envelope2.setSustainLoop(-1, -1);
		envelope2.setReleaseLoop(-1, -1);
		add(mult = new MultiplyUnit(context));
		add(mult2 = new MultiplyUnit(context));
		add(sinOsc3 = new SineOscillator(context));
		add(add2 = new AddUnit(context));
		add(mult3 = new MultiplyUnit(context));
		frequency.connect(add.inputB);
		frequency.connect(mult.inputA);
		frequency.connect(mult3.inputA);
		frequency.setup(0.0, 130.8131584, 3000.0);
		addPort(amplitude = envPlay.amplitude, "amplitude");
		amplitude.setup(0.0, 0.5, 1.0);
		addPort(output = sinOsc.output, "output");
		sinOsc.phase.set(0, -0.003262387588620186);
		add.output.connect(add2.inputA);
		envPlay.rate.set(0, 1.0);
		envPlay.output.connect(sinOsc.amplitude);
		envPlay2.rate.set(0, 1.0);
		envPlay2.output.connect(mult2.inputA);
		sinOsc2.phase.set(0, 0.4385637640953064);
		sinOsc2.output.connect(add.inputA);
		// Feeding the modulator frequency (frequency times mcratio) into envPlay2's amplitude
		// makes modulation depth track pitch; at the 130.81 Hz and 0.6947 setup defaults, mult
		// gives about 90.9 Hz.
		mult.output.connect(envPlay2.amplitude);
		mult.output.connect(sinOsc2.frequency);
		addPort(mcratio = mult.inputB, "mcratio");
		mcratio.setup(0.0, 0.6947156131384291, 20.0);
		addPort(index = mult2.inputB, "index");
		index.setup(0.0, 22.296036648649608, 1.0);
		// The modulator's swing in Hz is index times the enveloped modulator frequency, and add
		// sums that swing onto the base frequency.
		mult2.output.connect(sinOsc2.amplitude);
		sinOsc3.phase.set(0, -0.9618474841117859);
		// sinOsc3 adds a fixed 300 Hz swing at 1.317 times the note frequency, about 172.3 Hz at
		// the default, before add2 drives the carrier.
		sinOsc3.amplitude.set(0, 300.0);
		sinOsc3.output.connect(add2.inputB);
		add2.output.connect(sinOsc.frequency);
		mult3.inputB.set(0, 1.3170000314712524);
		mult3.output.connect(sinOsc3.frequency);
	}

	public void setStage(int time, int stage) {
		switch (stage) {
		case 0: {
			// Clearing each queue first drops frames left from a previous hit, so a retrigger
			// restarts the envelope from its first frame.
			envPlay.envelopePort.clear(time);
			envPlay.envelopePort.queue(time, envelope, 0, envelope.getNumFrames(), 16);
			envPlay2.envelopePort.clear(time);
			envPlay2.envelopePort.queueOn(time, envelope2);
			start(time);
			break;
		}
		// Stage 1 releases both envelopes; stages other than 0 and 1 do nothing.
		case 1: {
			envPlay.envelopePort.queueOff(time, envelope, true);
			envPlay2.envelopePort.queueOff(time, envelope2);
			break;
		}
		}
	}
}
