/*
 * Builds a JSyn note whose WaveShaper reads the selected sample table at an index equal to a
 * triangle sweep plus a slowly moving centre. The centre is the lagged position port plus
 * integrated red noise, which the integrator clamps to ±0.2. The setters store normalized 0..1
 * controls, and updatePorts converts all three into frequency, range and position values using the
 * current table's length. setSource picks the table from the loader, and the constructor selects
 * index 0 before compiling.
 */
package com.gardania.aperture;

import com.softsynth.jsyn.AddUnit;
import com.softsynth.jsyn.ExponentialLag;
import com.softsynth.jsyn.IntegrateUnit;
import com.softsynth.jsyn.LinearLag;
import com.softsynth.jsyn.RedNoise;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthNote;
import com.softsynth.jsyn.SynthVariable;
import com.softsynth.jsyn.TriangleOscillator;
import com.softsynth.jsyn.WaveShaper;

/**
 * WaveShaper that scans a sample table with a triangle oscillator
 * around a position that slowly wanders with integrated red noise.
 * 
 */
public class WalkingWaveShaper extends SynthNote {
	/**
	 * Bounds of the scan speed in frames per second; updatePorts divides it by the window width in
	 * frames to get the triangle frequency.
	 */
	public static final double MIN_SCANRATE_HZ = 16000.0;
	public static final double MAX_SCANRATE_HZ = 44100.0;

	/**
	 * Bounds of the scanned window width in frames, before it is divided by the table length.
	 */
	public static final int MIN_RANGE_FRAMES = 500;
	public static final int MAX_RANGE_FRAMES = 1500;

	TriangleOscillator unitOsc;
	ExponentialLag unitLagFreq;
	ExponentialLag unitLagRange;
	LinearLag unitLagAmp;
	/**
	 * Fixed at false, so the linear position lag is built; every later branch tests this same
	 * flag, keeping units, port and wiring consistent.
	 */
	boolean useExpLagPos = false;
	ExponentialLag unitExpLagPos;
	LinearLag unitLinLagPos;
	AddUnit unitSineOffset;
	RedNoise unitRedNoise;
	IntegrateUnit unitIntegrate;
	AddUnit unitAddWalk;
	WaveShaper unitWaveShaper;
	int numSources;
	int sampleIndex = 0;
	/**
	 * Normalized controls are kept so each setter can recompute all three derived ports together.
	 */
	double normalScanRate = 0.5;
	double normalPosition = 0.5;
	double normalRange = 0.1;

	public SynthInput range;
	public SynthInput walkamp;
	public SynthVariable position;
	public SynthVariable loudness;


	private ApertureSamples loader;
	
	/** Construct and connect the unit generators. */
	public WalkingWaveShaper( ApertureSamples loader )
	{
		this.loader = loader;
		numSources = ApertureSamples.names.length;
		
		/* Create units and add them to this note. */
		add(unitOsc = new TriangleOscillator());
		add(unitLagFreq = new ExponentialLag());
		add(unitLagRange = new ExponentialLag());
		add(unitLagAmp = new LinearLag());
		if (useExpLagPos) {
			add(unitExpLagPos = new ExponentialLag());
		} else {
			add(unitLinLagPos = new LinearLag());
		}
		add(unitRedNoise = new RedNoise());
		add(unitIntegrate = new IntegrateUnit());
		add(unitAddWalk = new AddUnit());
		add(unitSineOffset = new AddUnit());
		add(unitWaveShaper = new WaveShaper());
		// Publish main inputs and outputs.
		addPort(frequency = unitLagFreq.input, "frequency");
		addPort(loudness = unitLagAmp.input);
		addPort(output = unitWaveShaper.output);
		addPort(range = unitLagRange.input, "range");
		addPort(walkamp = unitRedNoise.amplitude, "walk amp");
		if (useExpLagPos) {
			addPort(position = unitExpLagPos.input, "position");
		} else {
			addPort(position = unitLinLagPos.input, "position");
		}
		// Connect together.
		unitLagFreq.output.connect(unitOsc.frequency);
		// The lagged range drives the oscillator amplitude, so range sets the half-width of the
		// sweep around the centre.
		unitLagRange.output.connect(unitOsc.amplitude);
		unitLagAmp.output.connect(unitWaveShaper.amplitude);
		unitRedNoise.output.connect(unitIntegrate.input);
		unitIntegrate.output.connect(unitAddWalk.inputA);
		if (useExpLagPos) {
			unitExpLagPos.output.connect(unitAddWalk.inputB);
		} else {
			unitLinLagPos.output.connect(unitAddWalk.inputB);
		}
		unitAddWalk.output.connect(unitSineOffset.inputA);
		unitOsc.output.connect(unitSineOffset.inputB);
		// The sum of centre and sweep is the table lookup index.
		unitSineOffset.output.connect(unitWaveShaper.input);
		// Set initial values.
		unitLagRange.halfLife.set( 0.05 ); 
		unitLagFreq.halfLife.set( 0.01 ); 
		unitLagAmp.time.set( 0.02 ); 
		if (useExpLagPos) {
			unitExpLagPos.halfLife.set( 0.2 ); 
		} else {
			unitLinLagPos.time.set( 0.2 );
		}
		unitRedNoise.amplitude.set( 0.00001 ); 
		// These limits bound how far the accumulated noise can drift the centre from the position
		// port.
		unitIntegrate.lowerLimit.set( -0.2 );
		unitIntegrate.upperLimit.set( 0.2 );
		// True frequency depends on range. Set in updatePorts().
		frequency.setup( 0.0, 200.0, 800.0 );
		loudness.setup( 0.0, 0.5, 1.0 );
		range.setup( 0.0, 0.01, 0.1 );
		// Selects table 0, so the loader must already hold at least one table when this note is
		// constructed.
		setSource(0.0);
		compile();
	}
	/** This must be called to initialize the SynthTable that provides the audio. */
	public void setSource( double normalIndex )
	{
		int numSamples = loader.numTables;
		// For example, with 4 tables a normalIndex of 0.6 gives 2.4, which truncates to table 2.
		double sourceScale = normalIndex * numSamples;
		sampleIndex = (int) sourceScale;  // select sound file or source
		unitWaveShaper.tablePort.setTable( loader.tables[sampleIndex] );
	}
	/** Convert normalized controls to actual values. */
	void updatePorts()
	{
		// Determine scan rate based on table length.
		int totalFrames = loader.tables[sampleIndex].length();
		// Example: normalRange 0.1 gives 500 + 0.1 × 1000 = 600 frames, and in a 60000-frame table
		// that is 0.01. normalScanRate 0.5 gives 16000 + 0.5 × 28100 = 30050, so freq ≈ 30050 /
		// 600 ≈ 50.1 Hz.
		double actualRangeFrames =  MIN_RANGE_FRAMES + (normalRange * (MAX_RANGE_FRAMES-MIN_RANGE_FRAMES));
		double actualRange = actualRangeFrames / totalFrames;
		double actualScanRate = MIN_SCANRATE_HZ + (normalScanRate * (MAX_SCANRATE_HZ-MIN_SCANRATE_HZ));
		double freq = actualScanRate / actualRangeFrames;
		// Determine position. Stay within one table length.
		double maxPosition = 1.0 - actualRange;
		// Maps 0..1 onto ±maxPosition; with a range of 0.01, inputs 0, 0.5 and 1 give −0.99, 0 and
		// 0.99, so centre plus sweep reaches at most ±1 before the walk is added.
		double actualPosition = maxPosition * ((2.0 * normalPosition) - 1.0);
		// Write to unit generators.
		position.set( actualPosition );
		frequency.set( freq );
		range.set( actualRange );
	}
	void debug()
	{
		int tabLen = loader.tables[sampleIndex].length();
		System.out.println("Length = " + tabLen); 
		System.out.println("sizeOffset = " + unitSineOffset.output.get() );
	}
	/**
	 * Each setter changes one control but recomputes every port, because frequency and position
	 * both depend on range and table length.
	 */
	public void setScanRate( double normalizedScanRate ) {
		normalScanRate = normalizedScanRate;
		updatePorts();
	}
	public void setRange( double normalizedRange ) {
		normalRange = normalizedRange;
		updatePorts();
	}
	public void setPosition( double normalizedPosition ) {
		normalPosition = normalizedPosition;
		updatePorts();
	}
}
