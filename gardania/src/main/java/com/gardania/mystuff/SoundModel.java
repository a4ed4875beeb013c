package com.gardania.mystuff;

import com.softsynth.jsyn.LineOut;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthEnvelopeQueue;
import com.softsynth.jsyn.SynthNote;
import com.softsynth.jsyn.SynthOutput;

/**
 * The sound of Eternal Music: four voices, alternately EternalUnit1 and EternalUnit2, whose left
 * and right outputs go to a LineOut. The engine must be running.
 */
public class SoundModel {
	static final int NUM_VOICES = 4;

	private SynthNote[] units = new SynthNote[NUM_VOICES];
	private VoiceModel[] voices = new VoiceModel[NUM_VOICES];
	private LineOut lineOut = new LineOut();
	/** Rises to full level in two seconds and holds there. */
	private SynthEnvelope envelope = new SynthEnvelope(new double[] { 2.0, 1.0 });

	public SoundModel() {
		for (int i = 0; i < NUM_VOICES; i++) {
			units[i] = (i % 2 == 0) ? new EternalUnit1() : new EternalUnit2();
			((SynthOutput) units[i].getPort("outputL")).connect(0, lineOut.input, 0);
			((SynthOutput) units[i].getPort("outputR")).connect(0, lineOut.input, 1);
			voices[i] = new VoiceModel(i, units[i]);
		}
	}

	public VoiceModel getVoice(int i) {
		return voices[i];
	}

	/** Every voice starts sounding. */
	public void start() {
		int time = Synth.getTickCount();
		lineOut.start(time);
		for (int i = 0; i < NUM_VOICES; i++) {
			((SynthEnvelopeQueue) units[i].getPort("envelopePort")).queueOn(time, envelope);
			units[i].setStage(time, 0);
		}
	}

	public void stop() {
		for (int i = 0; i < NUM_VOICES; i++) {
			units[i].stop();
		}
		lineOut.stop();
	}
}
