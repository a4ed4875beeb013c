package com.gardania.aperture;

import com.softsynth.jsyn.AddUnit;
import com.softsynth.jsyn.CrossFade;
import com.softsynth.jsyn.ExponentialLag;
import com.softsynth.jsyn.SineOscillator;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthDistributor;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthNote;
import com.softsynth.jsyn.TriangleOscillator;
import com.softsynth.jsyn.WaveShaper;

/**
 * Read data from a list of SynthTables and send the data to a WaveShaper.
 * This compound oscillator crossfades between two table readers, like
 * morphing between two sounds. Extend SynthNote as a MetaUnit.
 * @see WaveShaper
 *
 */
public class SampleWaveShaper extends SynthNote {
    SineOscillator unitOsc;
    ExponentialLag unitLagFreq;
    ExponentialLag unitLagRange;
    ExponentialLag unitLagFade;
    TriangleOscillator unitTri;
    AddUnit unitSineOffset;
    WaveShaper unitWaveShapers[];
    CrossFade unitFader;
    int curShaperIndex;
    double topFreq;
    int numSources;
    int sourceIndex = 0;
    double freq = 100;
    double normalRange = 0.5;
    double rate = 0.1;
    ApertureSamples loader;
    SynthInput range;

    public SampleWaveShaper(ApertureSamples loader)
    {
	this.loader = loader;
	numSources = ApertureSamples.names.length;
	// With two shapers, a source change can load the idle one and crossfade to it.
	unitWaveShapers = new WaveShaper[2];
	// Add units.
	add(unitOsc = new SineOscillator());
	add(unitLagFreq = new ExponentialLag());
	add(unitLagRange = new ExponentialLag());
	add(unitLagFade = new ExponentialLag());
	add(unitTri = new TriangleOscillator());
	add(unitSineOffset = new AddUnit());
	add(unitWaveShapers[0] = new WaveShaper());
	add(unitWaveShapers[1] = new WaveShaper());
	add(unitFader = new CrossFade());
	curShaperIndex = 0;

	// Add ports.
	addPort(frequency = unitLagFreq.input, "frequency");
	addPort(amplitude = new SynthDistributor(this, "amplitude"));
	addPort(output = unitFader.output);
	addPort(range = unitLagRange.input, "range");

	// Derive everything from frequency and walk amplitude.

	// Connect smoothed frequency and range to the oscillator.
	unitLagFreq.output.connect(unitOsc.frequency);
	// The smoothed range sets the sine's amplitude, that is, how far it swings the shaper input.
	unitLagRange.output.connect(unitOsc.amplitude);
	// Set up fader. 0.0 = wave1.
	unitLagFade.output.connect(unitFader.fade);

	// Set up range control.
	unitTri.output.connect(unitSineOffset.inputB);
	// The shaper input is the triangle sweep through the table plus the sine wobble.
	unitOsc.output.connect(unitSineOffset.inputA);

	// Attack the WaveShapers with doubler into necks.
	unitSineOffset.output.connect(unitWaveShapers[0].input);
	unitSineOffset.output.connect(unitWaveShapers[1].input);

	// Send WaveShaper output to Fader.
	unitWaveShapers[0].output.connect(0, unitFader.input, 0);
	unitWaveShapers[1].output.connect(0, unitFader.input, 1);

	unitLagRange.halfLife.set(0.05);	// time to slide between values
	unitLagFreq.halfLife.set(0.01);	// time to slide between values
	unitLagFade.halfLife.set(0.2);	// time to slide between values

	// Send amplitude to WaveShapers for smooth amplitude ramped changes.
	amplitude.connect(unitWaveShapers[0].amplitude);
	amplitude.connect(unitWaveShapers[1].amplitude);

	// Good default range for samples is 200 to 800 Hz.
	frequency.setup( 0.0, 200, 800);
	amplitude.setup( 0.0, 0.5, 1.0);
	range.setup( 0.0, 0.01, 0.1);

	// This needs loader.tables[0] loaded, and updatePorts reads its length.
	setSource(0);
	compile();
    }

    /** Represent everything with a list of tables rather than numbers.
     */
    public void setSource(int index)
    {
	// The new table goes into the shaper that is not playing. Then the fade target moves to it,
	// sliding over the 0.2 s half-life set above.
	int nextIndex = (curShaperIndex == 0) ? 1 : 0;
	sourceIndex = index;
	System.out.println("Use table " + index + " on " + nextIndex);
	unitWaveShapers[nextIndex].tablePort.setTable(loader.tables[index]);
	// -1.0 is table 0, 1.0 is table 1.
	double fade = (nextIndex == 0) ? -1.0 : 1.0;
	unitLagFade.input.set(fade);
	updatePorts();
	curShaperIndex = nextIndex;
    }
    public void setGlideRate(double rate)
    {
	this.rate = rate;
	updatePorts();
    }

    /**
     * The indices match setParameter: 0 is frequency and 1 is range.
     */
    public int getNumParameters() { return 2; }

    public String getParameterName(int index)
    {
	String s;
	switch( index )
	    {
	    case 0:
		s = "Frequency";
		break;
	    case 1:
		s = "Range";
		break;
	    default:
		// An unknown index returns a marker string instead of throwing.
		s = "OutOfRange!";
		break;
	    }
	return s;
    }
    void updatePorts()
    {
	frequency.set(freq);
	// Override normal V/Oct exponential response for low frequencies.
	int tabLen = loader.tables[sourceIndex].length();
	// Example: a table of 22050 frames at 44100 Hz gives tableTime 0.5 s and minRange 0.002. With
	// freq 100 and normalRange 0.5, newVal is 0.002 + 0.1/100.1, about 0.0030, and triFreq is
	// 0.1/0.5 = 0.2 Hz.
	double tableTime = tabLen / Synth.getFrameRate();
	double minRange = 0.001 / tableTime;
	// The 0.1 keeps the divisor above zero when freq is 0. The extra range shrinks as freq rises.
	double newVal = minRange + normalRange * normalRange * 200 * minRange / (0.1 + freq);
	range.set(newVal);
	double triFreq = rate / tableTime;
	unitTri.frequency.set(triFreq);
    }
    void debug() {
	int tabLen = loader.tables[sourceIndex].length();
	System.out.println("Length = " + tabLen);
	System.out.println("sizeOffset = " + unitSineOffset.output.get());
    }

    /** Set a parameter by index. */
    public void setParameter( int index, double value )
    {
	switch( index )
	    {
	    case 0:
		// Quadratic mapping: 0.5 gives 125 Hz and 1.0 gives 500 Hz.
		freq = value * value * 500;
		break;
	    case 1:
		normalRange = value;
		break;
	    }
	updatePorts();
    }


}
