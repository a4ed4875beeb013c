/*
 * Checks three things: an ApertureVoice's encoded state rebuilds an equal voice, mouse input on
 * the fader drives voice 0 only, and a second networked user gets voice 1 and gives it back on
 * leaving. Loading and network messages arrive asynchronously, so the tests wait with waitFor
 * before asserting.
 */
package com.gardania.aperture;

import static com.gardania.hubtools.NetworkedApplets.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.gardania.hubtools.NetworkedApplets;
import com.welririo.client.Client;
import com.welririo.server.WelriRioServer;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseEvent;

import org.junit.Test;

public class ApertureTest {
	static ApertureSamples loadedSamples() throws InterruptedException {
		ApertureSamples loader = new ApertureSamples();
		loader.start();
		// Loading is done once there is a table for every sample name.
		waitFor(() -> loader.numTables == ApertureSamples.names.length);
		return loader;
	}

	@Test
	public void voiceStateSurvivesEncodingAndDecoding() throws Exception {
		ApertureSamples loader = loadedSamples();
		ApertureVoice voice = new ApertureVoice(loader);
		voice.start();
		voice.buttonDown();
		voice.playXY(0.8, 0.3);
		ApertureVoice copy = new ApertureVoice(loader);
		copy.start();
		// The copy shares the loader and takes only the encoded string, so the assertions below
		// check what the encoding carries.
		copy.decodeState(voice.encodeState());
		assertTrue(copy.isButtonDown());
		assertEquals(0.8, copy.getX(), 0.001);
		assertEquals(0.3, copy.getY(), 0.001);
		assertEquals(0.7, copy.shaper.loudness.get(), 0.001);
		assertEquals(0.00004, copy.shaper.walkamp.get(), 1e-9);
		// Position is compared with the original voice rather than with a fixed number.
		assertEquals(voice.shaper.position.get(), copy.shaper.position.get(), 0.01);
	}

	static void press(Component fader, int id, int x, int y) {
		fader.dispatchEvent(new MouseEvent(fader, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	public void pressingAndDraggingTheFaderPlaysVoiceZero() throws Exception {
		Frame frame = new Frame();
		AperturePanel panel = new AperturePanel();
		frame.add(panel);
		frame.show();
		panel.start();
		Frame faderFrame = null;
		// Takes the last frame whose title starts with Aperture Sound, which panel.start must have
		// opened.
		for (Frame f : Frame.getFrames()) {
			if (f.getTitle().startsWith("Aperture Sound")) {
				faderFrame = f;
			}
		}
		// Validating lays out the fader so that its width and height are real before the press
		// points are computed.
		faderFrame.validate();
		Component fader = faderFrame.getComponent(0);
		ApertureVoice voice = panel.getVoice(0);
		int width = fader.getWidth();
		int height = fader.getHeight();
		press(fader, MouseEvent.MOUSE_PRESSED, width / 4, height / 2);
		assertTrue(voice.isButtonDown());
		// Dragging to three quarters of the width must give x 0.75, and to a fifth of the height
		// loudness 0.8, while voice 1 stays at 0.
		press(fader, MouseEvent.MOUSE_DRAGGED, width * 3 / 4, height / 5);
		assertEquals(0.75, voice.getX(), 0.01);
		assertEquals(0.8, voice.shaper.loudness.get(), 0.01);
		assertEquals(0.00004, voice.shaper.walkamp.get(), 1e-9);
		assertEquals(0.0, panel.getVoice(1).getX(), 0.0);
		press(fader, MouseEvent.MOUSE_RELEASED, width * 3 / 4, height / 5);
		assertFalse(voice.isButtonDown());
		assertEquals(0.0, voice.shaper.loudness.get(), 0.0);
		panel.stop();
		frame.dispose();
	}

	@Test
	public void aSecondUsersStateMovesTheVoiceGivenToThemUntilTheyLeave() throws Exception {
		WelriRioServer server = new WelriRioServer(0);
		server.start();
		ApertureClientApplet applet = new ApertureClientApplet();
		NetworkedApplets.start(applet, server.getPort());
		NetworkedApplets.enterRoom(applet.client, "ann", true);
		waitFor(() -> applet.aperture != null && applet.clients.size() == 1);

		// Bob is a bare client with no applet, so only his messages drive his voice.
		Client bob = new Client(null, server.getPort());
		bob.start();
		bob.requestLogin("bob");
		bob.joinRoom("Aperture");
		bob.joinRoom("jam", 4, 0);
		waitFor(() -> applet.clients.size() == 2);
		ApertureVoice bobsVoice = ((UserTracker) applet.clients.get(2)).getVoice();
		assertSame(applet.aperture.getVoice(1), bobsVoice);
		assertEquals(2, applet.freeVoices.size());

		bob.sendOthers("1 500 700 250 100 0 0 250 300 ");
		// This exact comparison passes only once the message is decoded, which must give button
		// down, x 0.25, y 0.3 and loudness 0.7.
		waitFor(() -> bobsVoice.getY() == 0.3);
		assertTrue(bobsVoice.isButtonDown());
		assertEquals(0.25, bobsVoice.getX(), 0.0);
		assertEquals(0.7, bobsVoice.shaper.loudness.get(), 1e-9);

		bob.leaveRoom();
		// Leaving puts bob's voice back among the free ones, three in all.
		waitFor(() -> applet.freeVoices.size() == 3);
		assertTrue(applet.freeVoices.contains(bobsVoice));
		applet.stop();
		server.stop();
	}
}
