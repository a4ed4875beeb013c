/*
 * Hosts a DrumBox either inside a browser applet or, through main, inside a small test frame,
 * building a new DrumBox on every start and tearing it down fully on stop.
 */
package com.welririo.drumbox;

import java.applet.Applet;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class DrumBoxApplet extends Applet
{
    private DrumBox drumBox;
    private boolean isApplet = true;

	public static void main( String args[] )
	{
		final DrumBoxApplet applet = new DrumBoxApplet();
		// Marking the instance as not an applet makes start pass null to DrumBox, so files are
		// opened from the local file system.
		applet.isApplet = false;
		Frame frame = new Frame("Test DrumBox by SoftSynth.com");
        frame.addWindowListener( new WindowAdapter() {
            public void windowClosing(WindowEvent e) { applet.stop(); System.exit( 0 ); }
        } ); 
 		frame.setSize(200,100);
		frame.add(applet );
		frame.show();
 		applet.init();
 		applet.start();
	}
	
    public void start()
    { 
    	if( isApplet )
    	{
    		drumBox = new DrumBox( this );
    	}
    	else
    	{
    		drumBox = new DrumBox( null );
    	}
    	add( drumBox );
        drumBox.start();
    	drumBox.show();
    	validate();
    }

    public void stop()
    { 
        drumBox.hide();
        drumBox.stop();
        drumBox.term();
        removeAll();
    }
}
