package com.gardania.mystuff;

import com.softsynth.jsyn.SynthNote;
import com.softsynth.jsyn.SynthVariable;

import java.util.Observable;

/**
 * The settings of one voice: a value for each port that EternalUnit1 and EternalUnit2 publish by
 * name, starting at the unit's default. Setting a value sets the port and notifies the observers.
 */
public class VoiceModel extends Observable {
	public static final String[] NAMES = { "fundFreq", "ratioNumerator", "ratioDenominator",
		"panLfoFreq", "panLfoPhs", "grainTrgFreq", "grainFreqA", "grainFreqB" };

	private int index;
	private SynthVariable[] ports = new SynthVariable[NAMES.length];

	public VoiceModel(int index, SynthNote unit) {
		this.index = index;
		for (int i = 0; i < NAMES.length; i++) {
			ports[i] = (SynthVariable) unit.getPort(NAMES[i]);
		}
	}

	/** 0 to 3. */
	public int getIndex() {
		return index;
	}

	public int getNumValues() {
		return NAMES.length;
	}

	public double getValue(int i) {
		return ports[i].get();
	}

	public double getMinimum(int i) {
		return ports[i].getMinimum();
	}

	public double getMaximum(int i) {
		return ports[i].getMaximum();
	}

	public void setValue(int i, double value) {
		ports[i].set(value);
		setChanged();
		notifyObservers();
	}
}
