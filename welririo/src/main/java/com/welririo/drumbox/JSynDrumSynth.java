/*
 * Runs a JSyn engine at the drum-sample rate and builds one note per instrument, each feeding its
 * own mixer input, with the mixer's two outputs going to the left and right of a LineOut. init
 * must run before any other method, since every one of them reads the notes or the mixer it
 * creates. Callers give times in seconds, and each method turns them into engine ticks with the
 * engine's frame rate, so hit, getTime and sleepUntilTime share one clock. term stops the units
 * and then the engine.
 */
package com.welririo.drumbox;

import com.softsynth.jsyn.LineOut;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthMixer;
import com.softsynth.jsyn.SynthNote;

import java.awt.Checkbox;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * DrumSynth on the JSyn engine: one note of each instrument of the package, mixed in stereo to
 * a LineOut. The engine runs at 22050 Hz, the rate of the drum samples.
 */
public class JSynDrumSynth implements DrumSynth
{
	static final double FRAME_RATE = 22050.0;
	static final String RECORD_FILE = "drumbox.wav";
	SynthNote[] notes;
	SynthMixer mixer;
	LineOut lineOut;
	WAVRecorder recorder;

	public void init()
	{
		Synth.startEngine( 0, FRAME_RATE );
		// The order of this array fixes each instrument's index, from 0 to 16, for hit, setPan and
		// getInstrumentIndex. Reordering it changes what every stored index plays.
		notes = new SynthNote[] { new BassDrumFM(), new ChebyshevOsc(), new DrumWoodFM(),
			new OpenHat(), new PingedFilter(), new PluckedGong(), new PulseLead(), new RedBurst(),
			new SampleCowbell22K(), new SampleKickDrum22K(), new SampleSnare22K(),
			new SampleTimbale22K(), new SimpleBellFM(), new SineCubedWah(), new SlidingSaw(),
			new SonarPulse(), new SweepUp() };
		mixer = new SynthMixer( notes.length, 2 );
		lineOut = new LineOut();
		for( int i = 0; i < notes.length; i++ )
		{
			mixer.connectInput( i, notes[i].output, 0 );
			// A pan of 0 gives each side a gain of 0.5.
			setPan( i, 0.0 );
		}
		// Mixer output 0 is the left channel and output 1 the right, matching the gain channels
		// that setPan sets.
		mixer.getOutput( 0 ).connect( 0, lineOut.input, 0 );
		mixer.getOutput( 1 ).connect( 0, lineOut.input, 1 );
	}

	public void start()
	{
		mixer.start();
		lineOut.start();
	}

	public void stop()
	{
		lineOut.stop();
		mixer.stop();
	}

	public void term()
	{
		stop();
		Synth.stopEngine();
	}

	public int getNumInstruments()
	{
		return notes.length;
	}

	/** The instrument's class name, unique in the package. */
	public String getInstrumentName( int index )
	{
		return notes[index].getClass().getSimpleName();
	}

	public int getInstrumentIndex( String name )
	{
		for( int i = 0; i < notes.length; i++ )
		{
			if( getInstrumentName( i ).equals( name ) ) return i;
		}
		return -1;
	}

	/** Instruments without a frequency port, such as the sample players, are not tunable. */
	public boolean isTunable( int index )
	{
		return notes[index].frequency != null;
	}

	public void hit( double time, double duration, int index, double amplitude, double pitch )
	{
		SynthNote note = notes[index];
		// The cast truncates, so 1.5 s at 22050 Hz becomes tick 33075.
		int tick = (int) (time * Synth.getFrameRate());
		note.amplitude.set( tick, amplitude );
		// Instruments that are not tunable ignore pitch.
		if( isTunable( index ) ) note.frequency.set( tick, pitch );
		note.setStage( tick, 0 );
		// Stage 0 is set at the hit tick and stage 1 duration later, so a 0.1 s hit ends 2205
		// ticks after it starts.
		note.setStage( tick + (int) (duration * Synth.getFrameRate()), 1 );
	}

	public void setPan( int index, double pan )
	{
		// The two gains always sum to 1. For example, pan 0.5 gives 0.25 to the left and 0.75 to
		// the right, and pan -1 sends everything left.
		mixer.setGain( index, 0, (1.0 - pan) * 0.5 );
		mixer.setGain( index, 1, (1.0 + pan) * 0.5 );
	}

	public double getTime()
	{
		return Synth.getTickCount() / Synth.getFrameRate();
	}

	public void sleepUntilTime( double time ) throws InterruptedException
	{
		Synth.sleepUntilTick( (int) (time * Synth.getFrameRate()) );
	}

	/** A "Record" checkbox that records the mixed output to drumbox.wav while it is checked. */
	public Panel getPanel()
	{
		Panel panel = new Panel();
		final Checkbox recordBox = new Checkbox( "Record" );
		recordBox.addItemListener( new ItemListener()
		{
			public void itemStateChanged( ItemEvent e )
			{
				if( recordBox.getState() )
				{
					// Each check makes a fresh recorder at two channels and FRAME_RATE. It taps
					// the same mixer outputs as lineOut, so the file holds what is played.
					recorder = new WAVRecorder();
					recorder.open( RECORD_FILE, 2, (int) FRAME_RATE );
					mixer.getOutput( 0 ).connect( 0, recorder.input, 0 );
					mixer.getOutput( 1 ).connect( 0, recorder.input, 1 );
					recorder.start();
				}
				else if( recorder != null )
				{
					recorder.stop();
					recorder.close();
					// Clearing the field makes a second uncheck do nothing.
					recorder = null;
				}
			}
		} );
		panel.add( recordBox );
		return panel;
	}
}
