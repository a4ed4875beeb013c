/*
 * Holds one drum track's pattern and settings and tells java.util.Observable observers about
 * edits. Per-beat volumes and pitches sit in two parallel arrays sized by the maximum beat count.
 * numBeats says how many of those slots loop, and inTimeOf says how many master beats that loop
 * spans. Setters store a value and then call changed with a CHANGED_ code, while the tweak methods
 * store without notifying.
 */
package com.welririo.drumbox;

import java.util.Observable;
import java.util.Observer;

/**
 * Track data management.
 *
 */
public class TrackModel extends Observable 
{
	private int trackIndex = -1;
	private int volumes[];
	private int pitches[];
	private int numBeats;
	private int inTimeOf;
	private int instrumentIndex;
	private int defaultInstrumentIndex;
	private int pitchOffset = 0;
	private double volume;
	private double pan;
	private boolean reversed = false;
	private double noteProbability;
	private SongModel songModel;
	private int numPitchLevels;
	
	/* Default number of beats */
	static final int NUM_BEATS=16;
	static final int MAX_BEATS=32;

	public static final int CHANGED_OTHER  = 0;
	public static final int CHANGED_BEATS  = 1;
	public static final int CHANGED_NOTE   = 2;

	/**
	 * Boxed change codes are made once and passed as the notify argument, so observers receive
	 * CHANGED_OTHER, CHANGED_BEATS or CHANGED_NOTE as an Integer.
	 */
	Integer argChangedOther = new Integer(CHANGED_OTHER);
	Integer argChangedBeats = new Integer(CHANGED_BEATS);
	Integer argChangedNote  = new Integer(CHANGED_NOTE);

	public TrackModel( SongModel songModel, int trackIndex, int numPitchLevels )
	{
		this.songModel = songModel;
		this.numPitchLevels = numPitchLevels;
		this.trackIndex = trackIndex;
		// The arrays must exist before reset, because clear walks volumes.length; swapping these
		// two calls would throw a NullPointerException.
		setMaxBeats( MAX_BEATS );
		reset();
	}
	
	public void reset()
	{
		clear();
		setNumBeats( NUM_BEATS );
		setInTimeOf( NUM_BEATS );
		setReversed( false );
		setVolume(0.5);
		setPan(0.0);
		setProbability(1.0);
		
		// At construction defaultInstrumentIndex is still 0, so a new track starts on instrument 0
		// until setDefaultInstrumentIndex is called.
		setInstrumentIndex( defaultInstrumentIndex );
	}

	public void setBeatVolume( int beat, int beatVolume )
	{
		// beat must lie in 0 to getMaxBeats()-1, otherwise the array access throws.
		volumes[beat] = beatVolume;
		changed( argChangedNote );
	}

	public int getBeatVolume( int beat )
	{
		return volumes[beat];
	}
	
	public int getTrackIndex()
	{
		return trackIndex;
	}

	public double getVolume()
	{
		return volume;
	}

	public void tweakVolume(double volume)
	{
		this.volume = volume;
	}
	
	/** Set gain of whole track. */
	public void setVolume(double volume)
	{
		this.volume = volume;
		changed( argChangedOther );
	}
	
	public double getPan()
	{
		return pan;
	}

	public void setPan(double pan)
	{
		this.pan = pan;
		changed( argChangedOther );
	}

	public void tweakPan(double pan)
	{
		this.pan = pan;
	}

	public double getProbability()
	{
		return noteProbability;
	}

	public void tweakProbability(double prob)
	{
		this.noteProbability = prob;
	}

	public void setProbability(double prob)
	{
		this.noteProbability = prob;
		changed( argChangedOther );
	}

	public void clear()
	{
		for( int i = 0; i < volumes.length; i++ )
		{
			volumes[i] = 0;
			pitches[i] = 0;
		}
		changed( argChangedNote );
	}
	
	public void setBeatPitch( int beat, int beatPitch )
	{
		pitches[beat] = beatPitch;
		changed( argChangedNote );
	}
	
	public int getBeatPitch( int beat )
	{
		return pitches[beat];
	}
	
	public void setBeatVolumePitch( int beat, int beatVolume, int beatPitch )
	{
		volumes[beat] = beatVolume;
		pitches[beat] = beatPitch;
		changed( argChangedNote );
	}

	public int getNumPitchLevels()
	{
		return numPitchLevels;
	}

	public void setDefaultInstrumentIndex(int index)
	{
		defaultInstrumentIndex = index;
		changed( argChangedOther );
	}

	public void setInstrumentIndex(int index)
	{
		instrumentIndex = index;
		changed( argChangedOther );
	}

	public int getInstrumentIndex()
	{
		return instrumentIndex;
	}

	public void setPitchOffset( int pitch )
	{
		pitchOffset = pitch;
		changed( argChangedOther );
	}

	public int getPitchOffset()
	{
		return pitchOffset;
	}


	public void setReversed( boolean reverse )
	{
		reversed = reverse;
		changed( argChangedOther );
	}

	public boolean getReversed( )
	{
		return reversed;
	}

	/** Determines number of beats before looping. */
	public void setNumBeats( int beats )
	{
		// The value is not checked against getMaxBeats(); TrackPlayer reads beats 0 to numBeats-1,
		// so a count above the array length fails there.
		numBeats = beats;
		changed( argChangedBeats );
	}

	public int getNumBeats()
	{
		return numBeats;
	}


	/** Determines timing. */
	public void setInTimeOf( int beats )
	{
		// TrackPlayer spaces hits by inTimeOf/numBeats master beats, so 12 beats in time of 16
		// spread 12 hits over 16 master beats.
		inTimeOf = beats;
		changed( argChangedBeats );
	}

	public int getInTimeOf()
	{
		return inTimeOf;
	}

	public void setMaxBeats( int beats )
	{
		// Fresh zero-filled arrays replace the old ones, so every stored volume and pitch is lost.
		volumes = new int[beats];
		pitches = new int[beats];
		changed( argChangedBeats );
	}

	public int getMaxBeats()
	{
		if( volumes == null ) return 0;		
		return volumes.length;
	}
	
	public SongModel getSongModel()
	{
		return songModel;
	}
	
	void changed( Object arg )
	{
		// The flag is set and observers are notified at once; notifyObservers clears it again, so
		// consecutive setter calls each reach the observers.
		if( !hasChanged() )
		{
			setChanged();
			notifyObservers( arg );
		}
	}

	// Override to force setup of newly registered observers.
	public void addObserver(Observer obs)
	{
		super.addObserver(obs);
		// Both codes go to every registered observer, so a newly added one at once receives the
		// settings and beat-count notifications.
		changed( argChangedOther );
		changed( argChangedBeats );
	}


}
