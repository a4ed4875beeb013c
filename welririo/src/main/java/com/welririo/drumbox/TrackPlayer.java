/*
 * Plays one track on its own thread. run reads the model each beat, asks the synth to hit the
 * instrument when the beat has volume, and notifies observers. It then either sleeps one hit
 * length or, after a loop's last beat, blocks in waitForMaster until masterBeat signals a loop
 * boundary. masterBeat, waitForMaster and stop share this object's monitor through gotMasterBeat,
 * and stop waits on doneLock until run's finally block sets done.
 */
package com.welririo.drumbox;

import java.util.Observable;

/**
 * Look at a model and tell the synth to hit instruments at the right times.
 *
 */
public class TrackPlayer extends Observable implements Runnable 
{
	private SongPlayer songPlayer;
	private SongModel songModel;
	private TrackModel trackModel;
	private DrumSynth synth;
	private Thread thread;
	private Object doneLock;
	/**
	 * The player thread reads this without locking, so volatile makes stop's write visible to it.
	 */
	private volatile boolean go;
	private boolean done = true;
	private int beatIndex;
	private double secondsPerMasterBeat;
	private double masterNextTime; 
	private boolean gotMasterBeat = false;
	private boolean isMuted = false;
	

	public TrackPlayer( SongPlayer songPlayer, TrackModel trackModel, DrumSynth synth )
	{
		this.songPlayer = songPlayer;
		this.trackModel = trackModel;
		this.songModel = trackModel.getSongModel();
		this.synth = synth;
		doneLock = new Object();
	}

	public void start()
	{
		stop();
		thread = new Thread(this, "Track-"+trackModel.getTrackIndex());
		go = true;
		done = false;
		// stop() set the flag only to wake a waiting thread, so the new thread waits for a real beat.
		gotMasterBeat = false;
		thread.start();
	}

	public void stop()
	{
		go = false;

		// notify to make sure thread wakes up
		synchronized(this)
		{
			gotMasterBeat = true;
			notifyAll();
		}
		
		if( thread != null )
		{
			try
			{
				synchronized(doneLock)
				{
					// done is rechecked after each 5-second timeout; an interrupt abandons the
					// wait.
					while( !done )
					{ 
						doneLock.wait(5000);
					}
				}
			}
			catch( InterruptedException e )
			{
			}
			thread = null;
		}
	}

	/** Wait for next master beat. */
	synchronized double waitForMaster()
	{
		try
		{
			while( !gotMasterBeat && go )
			{
				wait( 5000 );
			}
		}
		catch( InterruptedException e )
		{
		}
		// The signal is consumed so the next loop boundary waits for a later master beat.
		gotMasterBeat = false;
		return masterNextTime;
	}

	/** Extract data from model, tell synth to schedule stuff. Repeat. */
	public void run()
	{
		try
		{
			double time = synth.getTime();
			beatIndex = 0;
			while( go )
			{
				double trackBeatsPerMasterBeat = (double) trackModel.getInTimeOf() /
										         trackModel.getNumBeats();
	
				// Example: 0.125 s per master beat with 12 beats in time of 16 gives 0.125 * 16/12
				// ≈ 0.167 s per hit.
				double secondsPerHit = secondsPerMasterBeat * trackBeatsPerMasterBeat;
				if( secondsPerHit > 10.0 )
				{
					System.err.println( "TrackPlayer: secondsPerHit = " + secondsPerHit );
					secondsPerHit = 10.0;
				}
				// Beat volume 2 at track volume 0.5 gives 0.333; a zero beat volume plays nothing.
				double volume = 0.333 * trackModel.getBeatVolume( getBeat() ) * trackModel.getVolume();
				if( volume > 0.0 )
				{
					// A muted or probability-skipped beat still advances and notifies, so the
					// track keeps its timing.
					if( !isMuted && Math.random() < trackModel.getProbability() )
					{
						double freq = songModel.getTuning().pitchToFrequency( trackModel.getBeatPitch( getBeat() )
																		      + trackModel.getPitchOffset() );
						synth.hit( time, secondsPerHit, trackModel.getInstrumentIndex(), volume, freq );
					}
				}
				sully(); // call observers with new beat
	
				// Has a new part started?
				boolean isNew = false;
				if( trackModel.getReversed() )
				{
					// Reversed play starts at beat 0, so its first step wraps at once to
					// numBeats-1 and waits for the master.
					beatIndex--;
					if( beatIndex < 0 )
					{
						beatIndex = trackModel.getNumBeats() - 1;
						isNew = true;
					}
				}
				else
				{
					beatIndex++;
					if( beatIndex >= trackModel.getNumBeats() )
					{
						beatIndex = 0;
						isNew = true;
					}
				}
				
				if( isNew )
				{
					// sync to master clock
					time = waitForMaster();
				}
				else
				{
					// go again
					time += secondsPerHit;
					try
					{
						synth.sleepUntilTime( time );
					} 
					catch (InterruptedException e)
					{
					}
				}
			}
		}
		finally
		{
			synchronized (doneLock)
			{
				done = true;
				doneLock.notifyAll();
			}
		}
	}

	public int getBeat()
	{
		return beatIndex;
	}

	void setMute(boolean muted)
	{
		isMuted = muted;
	}

	boolean getMute()
	{
		return isMuted;
	}

	void sully()
	{
		setChanged();
		notifyObservers();
	}

	synchronized public void masterBeat( int index, double nextTime, double secPerBeat )
	{
		this.secondsPerMasterBeat = secPerBeat;
		int timingBeats = trackModel.getInTimeOf();
		// Only every inTimeOf-th master beat releases the track, for example indices 0, 16 and 32
		// with inTimeOf 16; inTimeOf must be non-zero for the modulo.
		if( (index % timingBeats) == 0 )
		{
			masterNextTime = nextTime;
			gotMasterBeat = true;
			this.notifyAll();
		}
	}
}
