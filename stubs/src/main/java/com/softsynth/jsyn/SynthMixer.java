package com.softsynth.jsyn;

/** Stand-in for the JSyn synthesis engine, which no registry serves: it keeps settings and computes no sound. */
public class SynthMixer extends SynthUnit {
	SynthOutput[] outputs;
	double[][] gains;

	public SynthMixer(int numInputs, int numOutputs) {
		outputs = new SynthOutput[numOutputs];
		for (int i = 0; i < numOutputs; i++) {
			outputs[i] = new SynthOutput();
		}
		gains = new double[numInputs][numOutputs];
	}

	public SynthOutput getOutput(int index) {
		return outputs[index];
	}

	public void connectInput(int index, SynthOutput output, int part) {
	}

	public void setGain(int input, int output, double gain) {
		gains[input][output] = gain;
	}
}
