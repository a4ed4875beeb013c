/*
 * Shows the music panel as an applet, or in a test frame through main, once the JSyn plugin check
 * passes; if the check fails, installation is requested and no panel is built.
 */
package com.gardania.mystuff;

import com.gardania.hubtools.CheckJSynPlugin;
import com.softsynth.jsyn.AppletFrame;

import java.applet.Applet;
import java.awt.BorderLayout;

public class EternalMusicApplet extends Applet {

	CheckJSynPlugin checker;

	public static void main( String args[] ) {
		EternalMusicApplet applet = new EternalMusicApplet();
		AppletFrame frame = new AppletFrame( "Eternal Music, by Dana Whitfield", applet );
		frame.setSize( 1010, 500 );
		frame.show();
		frame.test();
	}
	EternalMusicPanel eternalPanel;
	public void start() {
		checker = new CheckJSynPlugin();
		if(!checker.check()) {
			// Attempt to install plugin.
			checker.requestInstallation( this );
		} else {
			setLayout(new BorderLayout());
			eternalPanel = new EternalMusicPanel();
			add( "Center", eternalPanel );
			eternalPanel.start();
		}
	}
	public void stop() {
		if (checker != null) checker.hide();
		// Either field may be null if start never ran or the check failed, hence the guards.
		if (eternalPanel != null) eternalPanel.stop();
	}
}
