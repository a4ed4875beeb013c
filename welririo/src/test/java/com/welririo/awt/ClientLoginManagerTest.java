/*
 * Checks that ClientLoginManager.connect returns null when nothing listens on the port named by
 * the applet's welririoPort parameter.
 */
package com.welririo.awt;

import static org.junit.Assert.assertNull;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.ServerSocket;
import java.net.URL;

import org.junit.Test;

public class ClientLoginManagerTest {
	/** A stub that gives the applet a code base and the welririoPort parameter. */
	public static AppletStub stub(final URL codeBase, final int port) {
		return new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return codeBase; }
			public URL getCodeBase() { return codeBase; }
			// The parameter gives the port as decimal text. Every other name gives null.
			public String getParameter(String name) { return name.equals("welririoPort") ? "" + port : null; }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { }
		};
	}

	@Test
	public void connectGivesNullWhenNothingListens() throws Exception {
		// Binding port 0 makes the system pick a free port. Closing the socket right away leaves
		// nothing listening there.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		Applet applet = new Applet();
		applet.setStub(stub(null, port));
		assertNull(new ClientLoginManager().connect(applet, "Aperture", 4));
	}
}
