/*
 * Tests the link from a VoiceModel to its unit's port, voice switching in EternalMusicPanel and
 * its view, the path taken when the engine fails to start, and how four networked clients share
 * voice ownership and values through a server.
 */
package com.gardania.mystuff;

import static com.gardania.hubtools.NetworkedApplets.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.mockStatic;

import com.gardania.hubtools.NetworkedApplets;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthException;
import com.welririo.server.WelriRioServer;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Scrollbar;

import org.junit.Test;
import org.mockito.MockedStatic;

public class EternalMusicTest {
	@Test
	public void aVoiceModelChangeReachesItsUnitsPort() {
		EternalUnit2 unit = new EternalUnit2();
		VoiceModel voice = new VoiceModel(3, unit);
		// An array so the lambda can count notifications.
		final int[] notices = { 0 };
		voice.addObserver((o, arg) -> notices[0]++);
		// Value 0, fundFreq, starts at the unit's default, and setting value 3, panLfoFreq, must
		// reach the port and notify once.
		assertEquals(40.0, voice.getValue(0), 0.0);
		voice.setValue(3, 2.5);
		assertEquals(2.5, unit.panLfoFreq.get(), 0.0);
		assertEquals(1, notices[0]);
	}

	@Test
	public void nextVoiceWrapsFromTheLastToTheFirstAndTheViewFollowsThatVoice() {
		Frame frame = new Frame();
		EternalMusicPanel panel = new EternalMusicPanel();
		frame.add(panel);
		panel.start();
		panel.setVoiceIndex(3);
		panel.requestNextVoice();
		// From the last voice, 3, the next one is 0.
		assertEquals(0, panel.getVoiceIndex());
		// Child 1 of the view is the controls panel, added after the North label, and its child 1
		// is the first scrollbar, fundFreq's.
		Scrollbar fundFreq = (Scrollbar) ((Container) panel.eternalView.getComponent(1)).getComponent(1);
		// Voice 3 is no longer observed, so its change must leave the bar alone; only voice 0's
		// new value moves it to the top.
		panel.getSoundModel().getVoice(3).setValue(0, 0.001);
		panel.getSoundModel().getVoice(0).setValue(0, 100.0);
		assertEquals(EternalView.STEPS, fundFreq.getValue());
		panel.stop();
		frame.dispose();
	}

	@Test
	public void aRoomIsSetUpAndLeftWhenTheEngineFailsToStart() throws Exception {
		WelriRioServer server = new WelriRioServer(0);
		server.start();
		EternalClient applet = new EternalClient();
		NetworkedApplets.start(applet, server.getPort());
		try (MockedStatic<Synth> synth = mockStatic(Synth.class)) {
			// startEngine(0) throws SynthException until the static mock closes at the end of the
			// try block.
			synth.when(() -> Synth.startEngine(0)).thenThrow(new SynthException());
			// What entering a room runs.
			applet.startSoundApplet();
			assertNull(applet.eternalPanel.getSoundModel());
			applet.stop();
		}
		server.stop();
	}

	static EternalClient enterRoom(int port, String name, boolean create) throws Exception {
		EternalClient applet = new EternalClient();
		NetworkedApplets.start(applet, port);
		NetworkedApplets.enterRoom(applet.client, name, create);
		return applet;
	}

	static int ownerOf(EternalClient applet, int voice) {
		return ((VoiceModelProxy) applet.proxies.elementAt(voice)).getOwnerID();
	}

	@Test
	public void clientsOwnDifferentVoicesAndSeeEachOthersChanges() throws Exception {
		WelriRioServer server = new WelriRioServer(0);
		server.start();
		EternalClient ann = enterRoom(server.getPort(), "ann", true);
		// Ann takes voice 1 and bob voice 2; in these checks the owner ids are ann 1, bob 2, cy 3
		// and dee 4, and a released voice shows 0.
		waitFor(() -> ann.eternalPanel != null && ann.eternalPanel.getVoiceIndex() == 1);
		EternalClient bob = enterRoom(server.getPort(), "bob", false);
		waitFor(() -> bob.eternalPanel != null && bob.eternalPanel.getVoiceIndex() == 2);
		waitFor(() -> ownerOf(ann, 2) == 2);
		assertEquals(1, ownerOf(bob, 1));

		// Ann owns voice 1, so her change reaches bob's copy.
		ann.soundModel.getVoice(1).setValue(0, 77.0);
		waitFor(() -> bob.soundModel.getVoice(1).getValue(0) == 77.0);

		ann.eternalPanel.requestNextVoice();
		// Ann's next voice is 3, not bob's voice 2, and voice 1 is released.
		waitFor(() -> ownerOf(bob, 1) == 0 && ownerOf(bob, 3) == 1);
		assertEquals(3, ann.eternalPanel.getVoiceIndex());

		EternalClient cy = enterRoom(server.getPort(), "cy", false);
		// Cy gets the released voice 1, then dee gets voice 0.
		waitFor(() -> ownerOf(ann, 1) == 3);
		EternalClient dee = enterRoom(server.getPort(), "dee", false);
		waitFor(() -> ownerOf(ann, 0) == 4);
		waitFor(() -> ownerOf(dee, 0) == 4);
		dee.soundModel.getVoice(0).setValue(0, 41.0);
		waitFor(() -> cy.soundModel.getVoice(0).getValue(0) == 41.0);
		for (EternalClient applet : new EternalClient[] { ann, bob, cy, dee }) {
			applet.stop();
		}
		server.stop();
	}
}
