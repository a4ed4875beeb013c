/*
 * Builds a four-voice sampled sound instrument and its window. start boots the synth engine, wires
 * a stereo mixer to line out, starts the sample loader thread and blocks until two tables are in.
 * It then creates the voices, each on its own mixer input with its own stereo place, and opens a
 * separate frame whose XY fader plays voice 0 and shows a cursor for every voice. stop unwinds
 * this and stops the engine last; getVoice lets callers reach the voices.
 */
package com.gardania.aperture;

import com.softsynth.jsyn.LineOut;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthAlert;
import com.softsynth.jsyn.SynthException;
import com.softsynth.jsyn.SynthMixer;
import com.softsynth.jsyn.util.StreamRecorder;
import com.softsynth.jsyn.util.WAVFileWriter;

import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.OutputStream;

/**
	Control voices using XYFader.
 *
 */

public class AperturePanel extends Panel
{
	static final int buildNumber = 14;
	final boolean IF_RECORD_WAV = false;
	static final int NUM_VOICES = 4;
	ApertureVoice[] voices;
	static final int FRAMES_PER_BUFFER = (8*1024);
	SynthMixer mixer;
	LineOut unitOut;

 static final double FRAME_RATE = 44100.0;
	static final int NUM_REC_CHANNELS = 2;
	/**
	 * Indexed by voice number, so this array and leftGains need at least NUM_VOICES entries.
	 */
	static final Color[] colors = {Color.red, Color.green, Color.blue, Color.yellow};
	/**
	 * Left-channel gain per voice; the right gain is 1 minus it. Voice 2 gets 0.33 left and 0.67
	 * right, while voice 0 gets -1.0 left and 2.0 right.
	 */
	static final double[] leftGains = {-1.0, 1.0, 0.33, -0.33};
	StreamRecorder  recorder;
	OutputStream outStream;
	WAVFileWriter waveWriter;
	ApertureSamples loader;
    private Button showButton;
    private Frame musicFrame;

	public void start()
	{
		Synth.requestVersion( 142 );
		voices = new ApertureVoice[NUM_VOICES];
		try
			{
				// write header information in WAV file
				if( waveWriter != null) waveWriter.writeHeader( NUM_REC_CHANNELS, (int)FRAME_RATE );
				// The frame rate set here is the one Synth.getFrameRate reports to the shapers
				// when they size their scan ranges.
				Synth.startEngine( 0, FRAME_RATE );

				mixer                = new SynthMixer( NUM_VOICES, NUM_REC_CHANNELS );
				unitOut           = new LineOut();
				// Mixer output 0 feeds line-out channel 0 and output 1 feeds channel 1, giving the
				// two stereo channels.
				mixer.getOutput(0).connect(0, unitOut.input, 0);
				mixer.getOutput(1).connect(0, unitOut.input, 1);
				mixer.start();
				unitOut.start();
				loader     = new ApertureSamples();
				loader.start();
				Label l =new Label("Please wait for samples to load.", Label.CENTER);
				add(l);
				getParent().validate();
				getToolkit().sync();
				// The loader calls notifyAll after each table it loads, so the loop re-checks the
				// count on every wake-up. An interrupt is ignored and the wait simply resumes.
				synchronized (loader) {
					while (loader.numTables < 2) {
						try {
							loader.wait();
						}catch (InterruptedException ie) {};
					}
				}
				remove(l);

				for (int i = 0; i < NUM_VOICES; i++) {
					voices[i] = new ApertureVoice(loader);
					voices[i].start();
					mixer.connectInput(i,voices[i].output,0 );
					// Scatter voices over stereo field.
					mixer.setGain(i, 0, leftGains[i]);
					mixer.setGain(i, 1, 1.0 - leftGains[i]);
				}
				// Create a frame to show the fader.
                 XYFader myFader = new XYFader() {
					// Only voice 0 follows this fader; the other voices change only through
					// getVoice.
					public void faderMoved( double x, double y )
					{
						voices[0].playXY(x,y);
					}

					// 	Called when mouse button down.
					public void mousePressed(MouseEvent e) {
						// The fader handles the press first, then the voice picks its new random
						// settings.
						super.mousePressed(e);
						voices[0].buttonDown();
					}

					// 	Called when mouse button up.
					public void mouseReleased(MouseEvent e) {
						super.mouseReleased(e);
						voices[0].buttonUp();
					}
				};
			 myFader.setBackground( Color.black );
			 musicFrame = new Frame("Aperture Sound - click and drag (build " + buildNumber + ")");
			 musicFrame.setSize(600, 400);
			 musicFrame.setLocation(60, 60);
			 musicFrame.add(myFader);
			 musicFrame.show();
			 // Closing only hides the frame, so showGUI can bring it back; stop disposes of it.
			 musicFrame.addWindowListener( new WindowAdapter() {
					 public void windowClosing( WindowEvent  e ) {
						 musicFrame.hide();
					 }} );
			 // Set the cursors.
				 for (int i = 0; i < NUM_VOICES ; i++) {
					 // Each cursor pairs a voice with its colour so the fader can draw where that
					 // voice is playing.
					 VoiceCursor cursor = new VoiceCursor(colors[i], voices[i], myFader);
					 myFader.addTrackingCursor(cursor);
				 }

			// Lets the user reopen the fader window after closing it.
			add(showButton = new Button("Show Aperture Window"));
			showButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						showGUI();
					}
				});

			getParent().validate();
			getToolkit().sync();

		}
		catch( IOException e ) { System.err.println( e );}
		catch( SynthException e ) { 
				e.printStackTrace(System.err);
				SynthAlert.showError(this, e);}
	}

	/**
	 * musicFrame is set only once start has got past creating the frame.
	 */
	public void showGUI() {
		musicFrame.show();
		musicFrame.toFront();
	}

	public void stop()
	{
		// Without a loader the engine failed to start, so nothing was started that needs stopping.
		if (loader == null) return;
		// Tells the loader thread to stop after its current file; delete below then joins that
		// thread.
		loader.stop();
		try
			{
				if( recorder != null )
					{
						recorder.stop( Synth.getTickCount() );
						outStream.flush();
						if( waveWriter != null) waveWriter.fixSizes();
						outStream.close();
					}
				// Voices, mixer and line out are stopped before loader.delete frees the tables the
				// voices read, and the engine stops last.
				for (int i = 0; i < NUM_VOICES; i++) {
					voices[i].stop();
				}
				mixer.stop();
				unitOut.stop();
				loader.delete();
				musicFrame.dispose();
				removeAll();
				Synth.stopEngine();		
			}
		catch( IOException e ) { System.err.println( e ); }
		catch( SynthException e ) {
				e.printStackTrace(System.err);
				SynthAlert.showError(this, e);}
	}

	/**
	 * Valid indexes are 0 to NUM_VOICES - 1, and only after start has filled the array.
	 */
	public ApertureVoice getVoice(int i) {
		return voices[i];
	}
	public int getNumVoices() { return NUM_VOICES; }
}
