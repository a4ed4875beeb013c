/*
 * Runs an applet on its own inside a resizable Frame: it fills the frame's centre, gets its init
 * and start calls, and when the window is closed it is stopped and destroyed before the JVM exits.
 */
package com.welririo.awt;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.Frame;

public class AppletTester {

	public static void test(Applet applet, int x, int y) {
		final Applet fa = applet;
		final Frame f = new Frame("WelriRio Applet - http://www.welririo.com/") {
			public boolean handleEvent(Event e) {
		        switch(e.id) {
		            case Event.WINDOW_DESTROY:
		                fa.stop();            // stop the applet
		                fa.destroy();         // destroy the applet
		                // System.exit can throw a SecurityException under a security manager; the
		                // exception is swallowed so the close event is still reported as handled.
		                try { System.exit(0); } catch(Exception e2) { }
		                return true;
		            default:
		                return super.handleEvent(e);
		        }
			}
		};
		f.setLayout(new BorderLayout());
		f.setSize(x,y);
		f.add("Center", applet);
		f.show();
		// The frame is shown before init and start, and validate runs last so components added
		// during init get laid out.
		applet.init();
		applet.start();
		f.validate();
	}

}
