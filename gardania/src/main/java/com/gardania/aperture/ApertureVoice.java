/*
 * Drives one sound voice on a WalkingWaveShaper. It turns fader moves and button presses into
 * shaper settings, keeps the last values in the saved fields, and notifies observers after each
 * change. encodeState packs those values into a string, and decodeState applies such a string
 * directly to the shaper. start must run before any other call, since it creates the shaper.
 */
package com.gardania.aperture;

import com.softsynth.jsyn.SynthOutput;
import com.welririo.util.VerboseDataInputStream;
import com.welririo.util.VerboseDataOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Observable;
import java.util.Vector;

public class ApertureVoice extends Observable {
	/** Audio output signal */
	public SynthOutput  output;
	/**
	 * Replaced in start by the number of sample file names.
	 */
	int  numSources = 8;
	WalkingWaveShaper shaper;
	Vector[] sequences; // Is this used for anything?
	int sourceIndex = 0;
	boolean goSeq = false;
	double savedScanRate;
	double savedAmplitude;
	double savedPosition;
	double savedSource;
	double savedRange;
	double savedWalkAmp;
	/**
	 * Also serves as the previous x in playXY, which detects crossing 0.75.
	 */
	double savedXVal = 0.0;
	double savedYVal = 0.0;
	boolean isButtonDown = false;
	private ApertureSamples loader;
	
	/**
	 * Only stores the loader; no synthesis units exist until start.
	 */
	public ApertureVoice(ApertureSamples loader) {
		super();
		this.loader = loader;
	}

	public void start() {
		numSources = ApertureSamples.names.length;
		shaper = new WalkingWaveShaper(loader);
		this.output  = shaper.output;
		// Turn it off.
		shaper.loudness.set( 0.0 );
		buildSequences();
		shaper.start();
	}
	public void stop() {
		shaper.stop();
	}
	public void setX(double x) {
		savedXVal = x;
	}
	public double getX() {
		return savedXVal;
	}
	public void setY(double y) {
		savedYVal = y;
	}
	public double getY() {
		return savedYVal;
	}
	/** Catch calls from the XYFader so we can store parameters for recall. */
	public void playXY( double x, double y ) { // XXX Delete hard coded scale numbers.
		// Amplitude is 1 - y, so the top of the fader is loudest: y = 0.2 gives 0.8.
		shaper.setPosition(savedPosition = x);
		shaper.loudness.set( savedAmplitude = (1.0 - y) );
		// Crossing 0.75 to the right picks a new range and starts the walk.
		if (x >= 0.75 && savedXVal < 0.75) {
			shaper.setRange(savedRange = Math.random() );
			shaper.walkamp.set(savedWalkAmp = 0.00004 );
		}
		// At or left of 0.25 the walk stops.
		if (x <= 0.25) {
			shaper.walkamp.set(savedWalkAmp = 0 );
		}
		// x is stored only after the crossing checks, which compare against the previous x. Going
		// from 0.7 to 0.8 triggers a new range; a later move to 0.85 does not.
		setX(x);
		setY(y);
		tellListeners();
	}

	public boolean isButtonDown() {
		return isButtonDown;
	}
	// Called when mouse button up.
	public void buttonUp() {
		isButtonDown = false;
		// Silences the voice and records zero amplitude, so the next encoded state carries the
		// silence.
		shaper.loudness.set( savedAmplitude = 0.0 );
		tellListeners();
	}

	// 	Called when mouse button down.
	public void buttonDown() {
		// A press picks a random source, scan rate and range; loudness stays as it is until
		// playXY.
		shaper.setSource(savedSource =  Math.random());
		shaper.setScanRate(savedScanRate =  Math.random());
		shaper.setRange(savedRange =  Math.random() );
		isButtonDown = true;
		tellListeners();
	}

	void randomizeSequence(int index) {
		Vector v = sequences[index];
		for (int i = 0; i <v.size(); i++) {
			double[] values = (double[])v.elementAt(i);
			for (int j =0; j < values.length; j++) {
				values[j] = Math.random();
			}
		}		
	}
	void buildSequences() {
		sequences = new Vector[numSources];
		for (int i = 0; i < numSources; i++) {
			sequences[i] = new Vector();
			randomizeSequence(i);
		}
	}

	/**
	 * Each value is scaled by 1000 (walk amplitude by 1000000) and cut to an int, so 0.4567 is
	 * sent as 456 and comes back as 0.456. decodeState reads the fields in this same order.
	 */
	String encodeState() {
		ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
		try {
			VerboseDataOutputStream dataOut = new VerboseDataOutputStream(bytesOut);
			dataOut.writeBoolean(isButtonDown);
			dataOut.writeInt((int)(savedScanRate * 1000));
			dataOut.writeInt((int)(savedAmplitude * 1000));
			dataOut.writeInt((int)(savedPosition * 1000));
			dataOut.writeInt((int)(savedRange * 1000));
			dataOut.writeInt((int)(savedSource * 1000));
			dataOut.writeInt((int)(savedWalkAmp * 1000000));
			dataOut.writeInt((int)(savedXVal * 1000));
			dataOut.writeInt((int)(savedYVal * 1000));

		} catch (IOException exc) {
			System.err.println("Caught " + exc);
		}
		// decodeState turns the string back into bytes with getBytes.
		return bytesOut.toString();
	}

	/**
	 * Sets the shaper directly, skipping the playXY crossing logic, and updates only x, y and the
	 * button flag among the stored fields. No observers are told; the caller calls tellListeners
	 * afterwards.
	 */
	public void decodeState(String str) {
		try {
			VerboseDataInputStream dataIn = new VerboseDataInputStream(
				new ByteArrayInputStream(str.getBytes()));
			isButtonDown = dataIn.readBoolean();
			shaper.setScanRate(dataIn.readInt() * 0.001);
			shaper.loudness.set(dataIn.readInt() * 0.001);
			shaper.setPosition(dataIn.readInt() * 0.001);
			shaper.setRange(dataIn.readInt() * 0.001);
			shaper.setSource(dataIn.readInt() * 0.001);
			shaper.walkamp.set(dataIn.readInt() * 0.000001);
			setX(dataIn.readInt() * 0.001);
			setY(dataIn.readInt() * 0.001);
		} catch (IOException exc) {
			// If reading fails partway, the values read before the failure stay applied.
			System.err.println("Caught " + exc);
		}
	}

	// Utility method.
	public void tellListeners() {
		// Observable's notifyObservers does nothing unless setChanged has marked the object
		// changed first.
		setChanged();
		notifyObservers();
	}
	void setSource(int source) {
		sourceIndex = source;
		shaper.setSource(source);
	}

}
