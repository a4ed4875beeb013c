/*
 * Runs the sound panel either as an applet or standalone in a window. start checks for the JSyn
 * plugin and either asks for its installation or builds and starts the panel; stop hides the
 * checker and stops the panel.
 */
package com.gardania.aperture;

import com.gardania.hubtools.CheckJSynPlugin;
import com.softsynth.jsyn.AppletFrame;

import java.applet.Applet;
import java.awt.BorderLayout;

public class Aperture extends Applet {
	CheckJSynPlugin checker;
	AperturePanel aperturePanel;

	static public void main(String[] args) {
		Aperture applet = new Aperture();
		AppletFrame frame = new AppletFrame("Aperture, by Sam Placeholder", applet);
		frame.setSize(1010, 500);
		frame.show();
		frame.test();
	}

	public void start() {
		checker = new CheckJSynPlugin();

		if(!checker.check()) {
			checker.requestInstallation(this);
		} else {
			setLayout(new BorderLayout());
			aperturePanel = new AperturePanel();
			add("Center", aperturePanel);
			aperturePanel.start();
		}
	}

	public void stop() {
		if(checker != null) { checker.hide(); }

		// The panel exists only when the plugin check passed in start, so stop touches it only in
		// that case.
		if(aperturePanel != null) { aperturePanel.stop(); }
	}
}
