package com.welririo.drumbox;

import java.awt.Panel;

/**
 * The instruments that DrumBox plays, by index, on the synth's clock.
 */
public interface DrumSynth
{
	public void init();

	public void start();

	public void stop();

	public void term();

	public int getNumInstruments();

	public String getInstrumentName( int index );

	/** -1 when no instrument has the name. */
	public int getInstrumentIndex( String name );

	/** Whether the instrument's frequency follows the pitch of a hit. */
	public boolean isTunable( int index );

	/** Plays the instrument at time for duration seconds; pitch is a frequency in Hz. */
	public void hit( double time, double duration, int index, double amplitude, double pitch );

	/** pan runs from -1 (left) to +1 (right). */
	public void setPan( int index, double pan );

	/** Seconds on the synth's clock. */
	public double getTime();

	public void sleepUntilTime( double time ) throws InterruptedException;

	/** Controls of the synth, or null. */
	public Panel getPanel();
}
