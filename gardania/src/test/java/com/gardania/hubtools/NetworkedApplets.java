/*
 * Test helpers that run applets against a local server as a page would. start hosts the applet in
 * a frame and starts it, enterRoom logs a client in and moves it to the room, and waitFor polls a
 * condition.
 */
package com.gardania.hubtools;

import static org.junit.Assert.assertTrue;

import com.welririo.client.Client;
import com.welririo.client.ClientAdapter;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.io.IOException;
import java.net.URL;
import java.util.function.BooleanSupplier;

/**
 * Starts networked applets against a server on a given port, as a browser page would.
 */
public class NetworkedApplets {
	public static void start(Applet applet, final int port) {
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			// Only welririoPort has a value, the given port as text; other parameters, both URLs
			// and the context are null.
			public String getParameter(String name) { return name.equals("welririoPort") ? "" + port : null; }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { }
		});
		Frame frame = new Frame();
		frame.add(applet);
		frame.setSize(500, 400);
		frame.show();
		applet.init();
		applet.start();
	}

	/** Logs in and, once in the lobby, creates or joins the room "jam" of at most four. */
	public static void enterRoom(final Client client, String name, final boolean create) throws IOException {
		client.addMessageListener(new ClientAdapter() {
			public void enteredRoom(String lobby, int level) throws IOException {
				// Removing itself on the first room entry keeps the entry into jam from starting
				// another join.
				client.removeMessageListener(this, 1);
				if (create) {
					client.joinNewRoom("jam", 4, 0);
				} else {
					client.joinRoom("jam", 4, 0);
				}
			}
		}, 1);
		// The listener is in place before the login request, ready for the lobby entry.
		client.requestLogin(name);
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 1000 polls 10 ms apart, about ten seconds, then a final check that fails the test
		// if the condition is still false.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}
}
