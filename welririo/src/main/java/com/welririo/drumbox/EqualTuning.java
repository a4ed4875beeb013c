/*
 * Maps scale-step numbers to frequencies in twelve-tone equal temperament: each step picks a
 * semitone offset from the scale array, each whole octave of steps adds 12 semitones, and the
 * result is scaled from the fundamental.
 */
package com.welririo.drumbox;

// This tuning table uses integers to equivalent MIDI pitches.
// This allows us to define a scale with values ranging over many octaves.
 
public class EqualTuning implements Tuning

{
	int[] scale;
	double fundamental = 220.0;
	static final double BASE_MIDI_C = 8.1758224;
	
	public EqualTuning( double fundamental )
	{
		setFundamental( fundamental );
		useMajorScale();
	}

	public EqualTuning()
	{
		// MIDI note 36 gives 8.1758224 times 2^3, about 65.41 Hz.
		this( EqualTuning.getMIDIFrequency( 36 ) );
	}
		
	void useMajorScale()
	{
		int[] majorScale = {0,2,4,5,7,9,11};
		setScale( majorScale );
	}
		
	void useMinorScale()
	{
		int[] minorScale = {0,2,3,5,7,8,11};
		setScale( minorScale );
	}
		
	void setScale( int[] scale )
	{
		this.scale = scale;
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
		return scale.length;
	}
	
	public static double getMIDIFrequency( double midiNote )
	{
		return BASE_MIDI_C * Math.pow( 2.0, midiNote * (1.0/12.0) );
	}

	public double pitchToFrequency( int pitch )
	{
		int index = 0;
		try
		{
			int notesPerOctave = scale.length;
			int octave = pitch / notesPerOctave;
			// Integer division truncates toward zero, so a negative remainder moves the octave
			// down; with the major scale, pitch -1 gives octave -1, index 6 and halfSteps -1.
			if( (pitch % notesPerOctave) < 0 ) octave -= 1; // Make sure -1 is in octave -1
			index = pitch - (notesPerOctave * octave);
			int halfSteps = (12 * octave) + scale[ index ];
			return fundamental * Math.pow( 2.0,  halfSteps * (1.0/12.0) );
		}
		catch( Exception e )
		{
			System.err.println( "EqualTuning.pitchToFrequency caught: " + e );
			System.err.println( "EqualTuning.pitchToFrequency: pitch = " + pitch + ", index = " + index );
		}
		// Reached only after a caught exception, such as division by zero from an empty scale.
		return 5000.0;
	}
}
