/*
 * Tests the drum box without a network: song playback timing against a synth that records its
 * hits, tuning arithmetic, solo and mute, grid and checkbox editing, the JSyn synth's instruments
 * and recording, and the applet's start and stop. Tests that build a JSynDrumSynth start a real
 * engine.
 */
package com.welririo.drumbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welririo.awt.ClientLoginManagerTest;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.io.File;
import java.util.HashSet;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;

public class DrumBoxTest {
	/** DefaultDrumSynth that writes down every hit. */
	static class RecordingSynth extends DefaultDrumSynth {
		/**
		 * Each hit is stored as time, duration, index, amplitude and pitch, and read back by
		 * position.
		 */
		Vector<double[]> hits = new Vector<double[]>();

		/**
		 * Only hit is overridden, so time still comes from DefaultDrumSynth.
		 */
		public void hit(double time, double duration, int index, double amplitude, double pitch) {
			hits.add(new double[] { time, duration, index, amplitude, pitch });
		}
	}

	@Test
	public void aSongReachesTheSynthAtTheBeatsWithItsVolumesAndPitches() throws Exception {
		SongModel song = new SongModel(8);
		TrackModel melody = song.getTrack(6);
		melody.setInstrumentIndex(2);
		melody.setNumBeats(2);
		melody.setInTimeOf(2);
		melody.setBeatVolumePitch(0, 1, 0);
		// Track 6 plays instrument 2 on two beats: volume 1 at pitch 0, then volume 3 at pitch 9.
		// Track 0 is cleared.
		melody.setBeatVolumePitch(1, 3, 9);
		song.getTrack(0).clear();
		// At 600 beats per minute one beat lasts 0.1 s, the spacing and duration checked below.
		song.setBeatsPerMinute(600.0);
		RecordingSynth synth = new RecordingSynth();
		SongPlayer player = new SongPlayer(song, synth);
		Thread.sleep(200);
		double started = synth.getTime();
		player.start();
		Thread.sleep(1000);
		player.stop();

		Tuning tuning = song.getTuning();
		assertTrue(synth.hits.size() > 6);
		for (double[] hit : synth.hits) {
			assertTrue(hit[0] >= started);
		}
		// The first bar starts before the first master beat.
		for (int i = 5; i < synth.hits.size(); i++) {
			double[] hit = synth.hits.get(i);
			double[] previous = synth.hits.get(i - 1);
			// The second beat is recognised by a pitch different from pitch 0's frequency.
			boolean second = hit[4] != tuning.pitchToFrequency(0);
			assertEquals(0.1, hit[0] - previous[0], 1e-9);
			assertEquals(0.1, hit[1], 1e-9);
			assertEquals(2, hit[2], 0.0);
			// The amplitude is 0.333 × volume × 0.5, so volume 1 gives 0.1665 and volume 3 gives
			// 0.4995.
			assertEquals(0.333 * (second ? 3 : 1) * 0.5, hit[3], 1e-9);
			assertEquals(tuning.pitchToFrequency(second ? 9 : 0), hit[4], 1e-9);
			// Each hit's beat differs from the one before, so the two beats alternate.
			assertTrue(second != (previous[4] != tuning.pitchToFrequency(0)));
		}
	}

	@Test
	public void tuningsMapPitchesThroughOctavesBothWays() {
		EqualTuning major = new EqualTuning(100.0);
		assertEquals(100.0, major.pitchToFrequency(0), 1e-9);
		assertEquals(100.0 * Math.pow(2.0, 16 / 12.0), major.pitchToFrequency(9), 1e-9);
		assertEquals(50.0 * Math.pow(2.0, 11 / 12.0), major.pitchToFrequency(-1), 1e-9);
		JustTuning just = new JustTuning(100.0);
		assertEquals(5, just.getNotesPerOctave());
		// Pitch 3 falls in octave 0 at index 3 and gives 100 × 3/2. Pitch 7 falls in octave 1 at
		// index 2 and gives 200 × 5/4.
		assertEquals(150.0, just.pitchToFrequency(3), 1e-9);
		assertEquals(250.0, just.pitchToFrequency(7), 1e-9);
		// floorDiv(-1, 5) is -1 and floorMod is 4, giving 50 × 5/3. For -9 they are -2 and 1,
		// giving 25 × 9/8.
		assertEquals(100.0 * 5 / 3 / 2, just.pitchToFrequency(-1), 1e-9);
		assertEquals(25.0 * 9 / 8, just.pitchToFrequency(-9), 1e-9);
	}

	@Test
	public void soloMutesTheOtherTracksUntilTheLastSoloEnds() {
		SongPlayer player = new SongPlayer(new SongModel(4), new DefaultDrumSynth());
		TrackPlayer a = player.getTrackPlayer(0);
		TrackPlayer b = player.getTrackPlayer(1);
		TrackPlayer c = player.getTrackPlayer(2);
		// While any track is soloed, only soloed tracks play. When the last solo ends, every track
		// is unmuted.
		player.setTrackSolo(a, true);
		assertFalse(a.getMute());
		assertTrue(b.getMute() && c.getMute());
		player.setTrackSolo(b, true);
		assertFalse(a.getMute() || b.getMute());
		assertTrue(c.getMute());
		player.setTrackSolo(a, false);
		assertTrue(a.getMute() && c.getMute());
		assertFalse(b.getMute());
		player.setTrackSolo(b, false);
		assertFalse(a.getMute() || b.getMute() || c.getMute());
	}

	static ValueGrid findGrid(Container container) {
		for (Component component : container.getComponents()) {
			if (component instanceof ValueGrid) {
				return (ValueGrid) component;
			}
			// A container that holds a grid somewhere inside is searched a second time to return
			// the grid found.
			if (component instanceof Container && findGrid((Container) component) != null) {
				return findGrid((Container) component);
			}
		}
		return null;
	}

	@Test
	public void hittingTheSameCellAtTheSameVolumeTogglesTheNoteOffAndTheReverseBoxReversesTheTrack() {
		SongModel song = new SongModel(8);
		DefaultDrumSynth synth = new DefaultDrumSynth();
		SongDelegate songDelegate = new SongDelegate(song, new SongPlayer(song, synth), synth);
		TrackDelegate melody = songDelegate.getTrack(7);
		ValueGrid grid = findGrid(melody);
		TrackModel track = melody.getTrackModel();
		grid.processMouse(0, 10, 3);
		assertEquals(2, track.getBeatVolume(3));
		assertEquals(0, track.getBeatPitch(3));
		// A different second argument keeps volume 2 and changes the pitch from 0 to 2. Repeating
		// the same call sets volume 0, which takes the note off.
		grid.processMouse(0, 8, 3);
		assertEquals(2, track.getBeatVolume(3));
		assertEquals(2, track.getBeatPitch(3));
		grid.processMouse(0, 8, 3);
		assertEquals(0, track.getBeatVolume(3));

		for (Component component : melody.getMiscPanel().getComponents()) {
			if (component instanceof Checkbox && ((Checkbox) component).getLabel().equals("<")) {
				Checkbox reverse = (Checkbox) component;
				reverse.setState(true);
				// Checkbox.setState fires no item event, so the listener is called directly.
				reverse.getItemListeners()[0].itemStateChanged(new ItemEvent(reverse, ItemEvent.ITEM_STATE_CHANGED, reverse, ItemEvent.SELECTED));
			}
		}
		assertTrue(track.getReversed());
	}

	@Test
	public void drumTracksGetSixUntunedInstrumentsAndMelodicTracksTunedOnes() {
		JSynDrumSynth synth = new JSynDrumSynth();
		synth.init();
		HashSet<String> untuned = new HashSet<String>();
		for (int i = 0; i < synth.getNumInstruments(); i++) {
			// Each name maps back to its own index.
			assertEquals(i, synth.getInstrumentIndex(synth.getInstrumentName(i)));
			if (!synth.isTunable(i)) {
				untuned.add(synth.getInstrumentName(i));
			}
		}
		assertEquals(17, synth.getNumInstruments());
		// The six untunable instruments are the ones without a frequency port.
		assertEquals(new HashSet<String>(java.util.Arrays.asList("OpenHat", "PluckedGong", "SampleCowbell22K",
				"SampleKickDrum22K", "SampleSnare22K", "SampleTimbale22K")), untuned);

		SongModel song = new SongModel(8);
		new SongDelegate(song, new SongPlayer(song, synth), synth);
		// With the delegate attached, reset gives the first six tracks six different untunable
		// instruments and tracks 6 and 7 tunable ones.
		song.reset();
		HashSet<Integer> drums = new HashSet<Integer>();
		for (int i = 0; i < 6; i++) {
			drums.add(song.getTrack(i).getInstrumentIndex());
			assertFalse(synth.isTunable(song.getTrack(i).getInstrumentIndex()));
		}
		assertEquals(6, drums.size());
		assertTrue(synth.isTunable(song.getTrack(6).getInstrumentIndex()));
		assertTrue(synth.isTunable(song.getTrack(7).getInstrumentIndex()));
		synth.term();
	}

	@Test
	public void recordWritesAWavFileWhileChecked() throws Exception {
		JSynDrumSynth synth = new JSynDrumSynth();
		synth.init();
		// The Record checkbox is the panel's first component.
		Checkbox record = (Checkbox) synth.getPanel().getComponent(0);
		File file = new File(JSynDrumSynth.RECORD_FILE);
		// Deleting the file first makes the check read this run's recording.
		file.delete();
		for (boolean state : new boolean[] { true, false }) {
			record.setState(state);
			// The listener reads getState, not the event, so checking opens a recorder and
			// unchecking closes it.
			record.getItemListeners()[0].itemStateChanged(new ItemEvent(record, ItemEvent.ITEM_STATE_CHANGED, record, 0));
		}
		synth.term();
		AudioFormat format = AudioSystem.getAudioFileFormat(file).getFormat();
		assertEquals(2, format.getChannels());
		assertEquals(JSynDrumSynth.FRAME_RATE, format.getSampleRate(), 0.0);
		// The delete must succeed, which shows the file was written.
		assertTrue(file.delete());
	}

	@Test
	public void theAppletStartsPlaysAndStops() throws Exception {
		DrumBoxApplet applet = new DrumBoxApplet();
		// The code base is the working directory, with port 0.
		applet.setStub(ClientLoginManagerTest.stub(new File(".").toURI().toURL(), 0));
		Frame frame = new Frame();
		frame.add(applet);
		frame.show();
		applet.init();
		applet.start();
		Thread.sleep(500);
		assertNotNull(SampleSnare22K.sample);
		// After start, the snare sample has been loaded with 1103 frames.
		assertEquals(1103, SampleSnare22K.sample.getNumFrames());
		applet.stop();
		frame.dispose();
	}
}
