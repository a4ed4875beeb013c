/*
 * Builds a JSyn note whose sine carrier slides in pitch under one envelope while a second envelope
 * shapes its loudness. A low-frequency sine is added to the base frequency for vibrato, the sum is
 * multiplied by the pitch envelope, and the product drives the carrier's frequency; setStage
 * starts or releases both envelopes together.
 */
package com.welririo.drumbox;

import com.softsynth.jsyn.AddUnit;
import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.MultiplyUnit;
import com.softsynth.jsyn.SineOscillator;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthNote;

public class SweepUp extends SynthNote
{
	SineOscillator sinOsc1;
	EnvelopePlayer envPlay;
	SynthEnvelope envelope;
	EnvelopePlayer envPlay2;
	SynthEnvelope envelope2;
	SineOscillator sinOsc;
	public SynthInput modRate;
	public SynthInput modDepth;
	AddUnit add;
	MultiplyUnit mult;

	public SweepUp()
	{
		this(Synth.getSharedContext());
	}

	public SweepUp(SynthContext context)
	{
		super(context);
		add(sinOsc1 = new SineOscillator(context));
		add(envPlay = new EnvelopePlayer(context));
		double data[] =
		{
			0.022046921265340125, 0.9916666666666667, 0.062466276918463695, 0.675, 0.08451319818380382,
			0.5208333333333334, 0.166700381855903, 0.25416666666666665, 0.33329961814409703, 0.0
		};
		envelope = new SynthEnvelope(context, data);
		// Frame 2 is a sustain loop, so the loudness envelope holds there until queueOff.
		envelope.setSustainLoop(2, 2);
		envelope.setReleaseLoop(-1, -1);
		add(envPlay2 = new EnvelopePlayer(context));
		double data2[] =
		{
			0.002634909839262811, 1.0, 0.07026426238034164, 2.533333333333333, 0.03249722135090799,
			2.1166666666666667, 0.26085607408701833, 4.0
		};
		envelope2 = new SynthEnvelope(context, data2);
		// With no sustain or release loop the pitch envelope runs through once.
		envelope2.setSustainLoop(-1, -1);
		envelope2.setReleaseLoop(-1, -1);
		add(sinOsc = new SineOscillator(context));
		add(add = new AddUnit(context));
		add(mult = new MultiplyUnit(context));
		// The exposed frequency port is the adder's free input; the vibrato sine feeds the other
		// input.
		addPort(frequency = add.inputA, "frequency");
		frequency.setup(0.0, 130.8131584, 3000.0);
		addPort(amplitude = envPlay.amplitude, "amplitude");
		amplitude.setup(0.0, 0.5, 1.0);
		sinOsc1.phase.set(0, -0.3417947590351105);
		addPort(output = sinOsc1.output, "output");
		envPlay.rate.set(0, 1.0);
		envPlay.output.connect(sinOsc1.amplitude);
		envPlay2.rate.set(0, 1.0);
		envPlay2.amplitude.set(0, 0.999969482421875);
		// The frequency reaching the carrier is (frequency + vibrato) * pitch envelope output.
		envPlay2.output.connect(mult.inputB);
		sinOsc.phase.set(0, -0.794047474861145);
		sinOsc.output.connect(add.inputB);
		addPort(modRate = sinOsc.frequency, "modRate");
		modRate.setup(0.0, 11.105087155932859, 10.0);
		addPort(modDepth = sinOsc.amplitude, "modDepth");
		modDepth.setup(0.0, 12.662425149913462, 100.0);
		add.output.connect(mult.inputA);
		mult.output.connect(sinOsc1.frequency);
	}

	public void setStage(int starttime, int stage)
	{
		switch(stage)
		{
		case 0:
			// Stage 0 clears anything queued on both envelope ports at starttime before queuing
			// the envelopes and starting the note.
			envPlay.envelopePort.clear(starttime);
			envPlay.envelopePort.queueOn(starttime, envelope);
			envPlay2.envelopePort.clear(starttime);
			envPlay2.envelopePort.queueOn(starttime, envelope2);
			start(starttime);
			break;

		case 1:
			// Stage 1 releases both envelopes; other stage values do nothing.
			envPlay.envelopePort.queueOff(starttime, envelope, true);
			envPlay2.envelopePort.queueOff(starttime, envelope2);
			break;
		}
	}
}
