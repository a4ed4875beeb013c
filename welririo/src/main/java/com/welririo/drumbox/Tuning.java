package com.welririo.drumbox;

/**
 * Maps the pitches of a scale, counted from the fundamental at pitch 0, to frequencies.
 */
public interface Tuning
{
	public void setFundamental( double fundamental );

	public double getFundamental();

	public int getNotesPerOctave();

	public double pitchToFrequency( int pitch );
}
