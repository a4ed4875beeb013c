/*
 * Holds song-wide settings for a drum machine: a fixed array of per-track models, the tempo, and a
 * choice among three tunings rooted at a MIDI fundamental pitch. Every setter ends in sully(),
 * which marks the Observable changed and notifies observers with a null argument, so views refresh
 * after tempo, tuning or fundamental changes. findLongestTrack must run before getMaxInTimeOf
 * returns a meaningful value.
 */
package com.welririo.drumbox;

import java.util.Observable;

public class SongModel extends Observable
{
    private TrackModel trackModels[];
    private int numTracks;
    private int maxInTimeOf;
    private double beatsPerMinute;
    private int tuningIndex;
    private String[] tuningNames = { "12T ET Major", "12T ET Minor", "5T Just" };
    /**
     * Parallel to tuningNames; index 1 is switched to a minor scale in the constructor.
     */
    private Tuning[] tunings = { new EqualTuning(), new EqualTuning(), new JustTuning() };
    private int fundamentalPitch;
    private static final double DEFAULT_BPM = 220.0;
    
    public SongModel(int n)
    {
        beatsPerMinute = DEFAULT_BPM;
        fundamentalPitch = 36;

        // n must be at least 2: the last two slots are filled outside the loop, so a smaller n
        // throws ArrayIndexOutOfBoundsException.
        numTracks = n;
        trackModels = new TrackModel[numTracks];
        ((EqualTuning)tunings[1]).useMinorScale();
        // Init the models
        int i;
        for(i = 0; i < numTracks-2; i++)
            trackModels[i] = new TrackModel(this, i, 1);
        // The final two tracks get 11 as third argument instead of 1.
        trackModels[i] = new TrackModel(this, i, 11);
        i++;
        trackModels[i] = new TrackModel(this, i, 11);
        i++;

        reset();
    }
    
    public void reset()
    {
        for(int i = 0; i < numTracks; i++)
            trackModels[i].reset();
        
        // After every track is cleared, beat 0 of track 0 gets pitch 0 and volume 2, so a reset
        // song starts with one set beat.
        trackModels[0].setBeatPitch(0, 0);
        trackModels[0].setBeatVolume(0, 2);
        setTuningSelection(0);
        setBeatsPerMinute(DEFAULT_BPM);
    }
    
    public TrackModel getTrack(int i)
    {
        return trackModels[i];
    }
    
    public int getNumTracks()
    {
        return numTracks;
    }
    
    // Returns the track with the largest in-time-of value;
    // maxInTimeOf is set to that value.
    public TrackModel findLongestTrack()
    {
        TrackModel maxTrack = null;
        int m;

        // Starting below any count lets the first track win; ties keep the earlier track, and with
        // no tracks the result is null and maxInTimeOf stays -1.
        maxInTimeOf = -1;

        for(int i = 0; i < numTracks; i++)
        {
            m = trackModels[i].getInTimeOf();
            if(m > maxInTimeOf)
            {
                maxInTimeOf = m;
                maxTrack = trackModels[i];
            }
        }
        
        return maxTrack;

    }
    
    public int  getMaxInTimeOf()
    {
        return maxInTimeOf;
    }

    public void setBeatsPerMinute(double bpm)
    {
        beatsPerMinute = bpm;
        sully();
    }

    public double getBeatsPerMinute()
    {
        return beatsPerMinute;
    }

    public String[] getTuningNames()
    {
        return tuningNames;
    }

    public void setTuningSelection(int ix)
    {
        // ix must be 0 to 2, since updateTuning indexes tunings with it.
        tuningIndex = ix;
        updateTuning();
        sully();
    }

    public int getTuningSelection()
    {
        return tuningIndex;
    }

    private void updateTuning()
    {
        // Only the selected tuning gets the new fundamental; the others catch up when
        // setTuningSelection picks them.
        tunings[tuningIndex].setFundamental(EqualTuning.getMIDIFrequency(fundamentalPitch));
    }
    
    public void setFundamental(int f)
    {
        fundamentalPitch = f;
        updateTuning();
        sully();
    }

    public int getFundamental()
    {
        return fundamentalPitch;
    }

    public Tuning getTuning()
    {
        return tunings[tuningIndex];
    }

    void sully()
    {
        setChanged();
        notifyObservers();
    }    
}
