package com.softsynth.jsyn;

import java.applet.Applet;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Stand-in for the JSyn synthesis engine, which no registry serves: it keeps settings and computes no sound. */
public class AppletFrame extends Frame {
	Applet applet;

	/** Hosts the applet; closing the window stops it and exits. */
	public AppletFrame(String title, Applet applet) {
		super(title);
		this.applet = applet;
		add("Center", applet);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				AppletFrame.this.applet.stop();
				AppletFrame.this.applet.destroy();
				System.exit(0);
			}
		});
	}

	/** Runs the applet as a browser would. */
	public void test() {
		applet.init();
		applet.start();
		validate();
	}
}
