package com.welririo.drumbox;

/**
 * Five-note just-intonation scale: each step is a whole-number ratio to the fundamental.
 * Negative pitches fall in lower octaves, as in EqualTuning.
 */
public class JustTuning implements Tuning
{
	double fundamental = 220.0;
	/** 1/1, 9/8, 5/4, 3/2, 5/3. */
	static final int[] numerators = { 1, 9, 5, 3, 5 };
	static final int[] denominators = { 1, 8, 4, 2, 3 };

	public JustTuning( double fundamental )
	{
		setFundamental( fundamental );
	}

	public JustTuning()
	{
		this( EqualTuning.getMIDIFrequency( 36 ) );
	}

	public void setFundamental( double fundamental )
	{
		this.fundamental = fundamental;
	}

	public double getFundamental()
	{
		return fundamental;
	}

	public int getNotesPerOctave()
	{
		return numerators.length;
	}

	public double pitchToFrequency( int pitch )
	{
		int octave = Math.floorDiv( pitch, numerators.length );
		int index = Math.floorMod( pitch, numerators.length );
		return fundamental * Math.pow( 2.0, octave ) * numerators[index] / denominators[index];
	}
}
