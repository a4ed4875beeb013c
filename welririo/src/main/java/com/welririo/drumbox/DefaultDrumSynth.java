/*
 * Implements DrumSynth without making sound: it names three instruments, prints each hit to
 * standard output and keeps time in seconds since the object was created, which getTime and
 * sleepUntilTime share through creationTime.
 */
package com.welririo.drumbox;

import java.awt.Panel;

// Default DrumSynth that does nothing.
public class DefaultDrumSynth
	implements DrumSynth
{
	String[] drumNames = { "Bass", "Snare", "Zinger" };
	long creationTime = System.currentTimeMillis();

	public DefaultDrumSynth()
	{
	}

	public void init()
	{
	}

	public void start()
	{
	}
	
	public void stop()
	{
	}
	
	public void term()
	{
	}

	public int getNumInstruments()
	{
		return drumNames.length;
	}

	public String getInstrumentName( int index )
	{
		return drumNames[index];
	}

	public int getInstrumentIndex( String name )
	{
		for( int i=0; i<drumNames.length; i++ )
		{
			// Linear search by exact name; an unknown name, including null, gives -1.
			if( drumNames[i].equals( name ) )
				return i;
		}
		return -1;
	}
	
	public boolean isTunable( int index )
	{
		// Even indices are tunable, so Bass (0) and Zinger (2) are, and Snare (1) is not.
		return ((index & 1) == 0);
	}

	public void hit( double time, double duration, int index, double amplitude, double pitch )
	{
		System.out.println( "Hit at " + time + ", # " + index + ", " + amplitude + ", " + pitch );
	}

	public void setPan( int index, double pan )
	{
	}

	public double getTime()
	{
		return 0.001 * (System.currentTimeMillis() - creationTime );
	}

	public void sleepUntilTime( double time )
		throws InterruptedException
	{
		// The target time becomes a millisecond delay; for example, time 5.0 when 1200 ms have
		// passed gives dt 3800, and a time already past skips the sleep.
		long dt = (long) (time * 1000.0) + creationTime - System.currentTimeMillis();
		if( dt > 0 ) Thread.sleep( dt );
	}

	public Panel getPanel()
	{
		return null;
	}
	
	public static void main( String[] args )
	{
		DefaultDrumSynth synth = new DefaultDrumSynth();
		double time = synth.getTime();
		for( int i=0; i<10; i++ )
		{
			System.out.println( "Time = " + time );
			time += 5.0;
			try
			{
				synth.sleepUntilTime( time );
			} catch (InterruptedException e) {}
		}
	}


}
