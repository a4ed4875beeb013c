/*
 * Drives playback on its own thread: each beat it hands every TrackPlayer the beat index, a
 * scheduled synth time and the beat length, then sleeps until that time. start stops any previous
 * run first; stop clears the go flag, stops the track players and waits on the thread's monitor
 * until run's finally block sets done. Solo state is a count kept under this object's lock.
 */
package com.welririo.drumbox;

import java.util.Observable;

public class SongPlayer implements Runnable
{
    private SongModel  songModel;
    private TrackPlayer trackPlayers[];
    private volatile boolean go;
    private DrumSynth synth;
    private Thread    thread;
    private int       beatIndex;
    private int       numSolos;
    private boolean   done = true;

    public SongPlayer(SongModel songModel, DrumSynth synth)
    {
       numSolos = 0;
       this.songModel = songModel;
       this.synth = synth;
       
       int n = songModel.getNumTracks();
       
       trackPlayers = new TrackPlayer[n];
       for(int i = 0; i < n; i++)
       {
          TrackModel trackModel = songModel.getTrack(i);

          trackPlayers[i] = new TrackPlayer(this, trackModel, synth);
       }
    }

    public TrackPlayer getTrackPlayer(int i)
    {
       return trackPlayers[i];
    }

    public void start()
    {
       stop();

       thread = new Thread(this, "SongPlayer");
       // go and done are set before the thread starts, so a stop called right away still sees a
       // live run and waits for it.
       go = true;
       done = false;
       for(int i = 0; i < trackPlayers.length; i++)
    	   trackPlayers[i].start();
       thread.start();
    }

    public void stop()
    {
       go = false;
       for(int i = 0; i < trackPlayers.length; i++)
    	   trackPlayers[i].stop();
       
       if(thread != null)
       {
          try
          {
        	  synchronized( thread )
        	  {
        		  // Each wait gives up after five seconds and rechecks done; an interrupt ends the
        		  // waiting early.
        		  while( !done )
        			  thread.wait( 5*1000 );
        	  }
          }
          catch (InterruptedException e)
          {
          }

          thread = null;
       }
    }

    public void run()
    {
        try
        {
            double nextTime = synth.getTime();
            beatIndex = 0;
            while(go)
            {

               // Tempo is reread every beat, so a change takes effect on the next beat; at 220 BPM
               // a beat lasts 60/220, about 0.273 s.
               double bpm = songModel.getBeatsPerMinute();
               double secondsPerBeat = 60.0 / bpm;

               for(int i = 0; i < trackPlayers.length; i++)
            	   trackPlayers[i].masterBeat(beatIndex, nextTime, secondsPerBeat);
               
               // Advancing the scheduled time rather than rereading the clock keeps beats from
               // drifting when the loop wakes late.
               nextTime += secondsPerBeat;
               try
               {
                  synth.sleepUntilTime(nextTime);
               }
               catch (InterruptedException e)
               {
               }
               beatIndex += 1;
            }
        } finally
        {
        	synchronized( thread )
        	{
        		done = true;
        		thread.notifyAll();
        	}
        }
    }

    public void update(Observable o, Object arg)
    {
    }

    synchronized void setTrackSolo(TrackPlayer tPlayer, boolean on)
    {
        // numSolos counts soloed tracks. Example: solo A mutes all others (1); solo B unmutes B
        // (2); unsolo A mutes A (1); unsolo B unmutes everything (0).
        if(on)
        {
        	if( numSolos > 0 )
        		tPlayer.setMute(false); // keep the newly soloed track unmuted
        	else
        		// mute all the _other_ tracks
                for(int i = 0; i < trackPlayers.length; i++)
                	trackPlayers[i].setMute(trackPlayers[i] != tPlayer);

            numSolos += 1;
        } else
        {
            if(numSolos > 1)
            	tPlayer.setMute(true);
            else
            	// reenable all tracks
                for(int i = 0; i < trackPlayers.length; i++)
                	trackPlayers[i].setMute(false);

            numSolos -= 1;
        }
    }
    
}
