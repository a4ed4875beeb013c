/*
 * Provides the panel an applet embeds: one button that opens a separate frame whose scroll pane
 * holds the song editor. The constructor creates and initializes the drum synth, an eight-track
 * song model, a player for it and the editor delegate; start, stop and term then drive the synth
 * and player in a fixed order. openFileOrURL reads resources from the applet's code base when an
 * applet was given, and from the local file system otherwise.
 */
package com.welririo.drumbox;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

// DrumBox is the main UI for the DrumBox generator. It has a single window
// with a scrollpane that contains a SongDelegate.
public class DrumBox extends Panel
{
    private String VERSION = "V2.4 (build 114)";
    private SongModel songModel;
    private SongDelegate songDelegate;
    private SongPlayer songPlayer;
    private DrumSynth drumSynth;
    Frame drumFrame;
    private Button showButton;
    private ScrollPane scrollPane;
    static final int NUM_TRACKS = 8;
    /**
     * Static and overwritten by each constructor, so openFileOrURL follows the most recently built
     * DrumBox; null means running as an application.
     */
    public static Applet applet = null;

    public static final Color COLOR_BACKGROUND = new Color(255,240,230);
    public static final Color COLOR_FOREGROUND = new Color(0,0,0);
    public static final Color COLOR_GRID =  new Color(140,120,160);
    public static final Color COLOR_TRACK = new Color(100,130,160);
    public static final Color COLOR_CURSOR = new Color(255,0,0);
    public static final Color COLOR_OFF =  new Color(25,25,25);
    public static final Color COLOR_QUIET=  new Color(75,75,200);
    public static final Color COLOR_NORMAL =  new Color(100,200,150);
    public static final Color COLOR_LOUD =  new Color(255,220,75);

    public DrumBox(Applet app)
    { 
        applet = app;
        // NORTH, SOUTH, EAST, WEST, CENTER, NORTHEAST, NORTHWEST, SOUTHEAST, SOUTHWEST
        setLayout( new BorderLayout() );
        drumFrame = new Frame( "JSyn DrumBox by SoftSynth.com, " + VERSION );
        drumFrame.addWindowListener( new WindowAdapter() {
            // Closing the window only hides it, so the Show button can bring the same frame back;
            // the frame is disposed only in term.
            public void windowClosing(WindowEvent e) { drumFrame.hide(); }
        } ); 
        scrollPane = new ScrollPane( ScrollPane.SCROLLBARS_AS_NEEDED );
        drumFrame.add( scrollPane );
        
 		setSafeSize( drumFrame, 800, 750 );
 		drumFrame.setLocation( 50,50 );

        Panel panel = new Panel();
        scrollPane.add( panel );
        panel.setBackground( COLOR_BACKGROUND );
        panel.setForeground( COLOR_FOREGROUND );
        

        
        drumSynth = new JSynDrumSynth();
        drumSynth.init();
        songModel = new SongModel( NUM_TRACKS );
        songPlayer = new SongPlayer( songModel, drumSynth );
        songDelegate = new SongDelegate( songModel, songPlayer, drumSynth );
        panel.add( songDelegate );
        
        add( "Center", showButton = new Button("Show WebDrum Window") );
        showButton.addActionListener( new ActionListener()
			{ public void actionPerformed( ActionEvent e )
				{
					drumFrame.show();
				}
			});
        
				
		validate();
		
    }
	
	// This method will open a window that is close to the desired size but safely smaller than the screen size.
	void setSafeSize( Component component, int goodWidth, int goodHeight )
	{
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int maxWidth = screenSize.width;
        int maxHeight = screenSize.height - 50;
		
		// A dimension shrinks only when it exceeds the screen and the screen limit is above 300;
		// on a 1024x768 screen, for example, 800x750 becomes 800x718.
		if((goodWidth > maxWidth) && (maxWidth > 300))
		{
			goodWidth = maxWidth;
		}
		if((goodHeight > maxHeight) && (maxHeight > 300))
		{
			goodHeight = maxHeight;
		}
		component.setSize( goodWidth, goodHeight );
	}

	public void start()
    { 
       	// The model is reset and the synth started before the player, so playback begins from a
       	// fresh song on a running synth; stop reverses this, halting the player before the synth.
       	songModel.reset();
        drumSynth.start();
        songPlayer.start();

    }
    
	public void show()
	{
		drumFrame.show();
		drumFrame.toFront();
	}
	
	public void hide()
	{
		drumFrame.hide();
    }

	public void stop()
    { 
        songPlayer.stop();
        drumSynth.stop();
    }
    
	public void term()
	{
        // Shuts down the synth and frees the frame; DrumBoxApplet calls this after stop and builds
        // a fresh DrumBox on its next start.
        drumSynth.term();
        drumFrame.dispose();
	}
	
    public SongModel getSongModel()
    {
    	return songModel;
    }

    public SongDelegate getSongDelegate()
    {
    	return songDelegate;
    }


    public static InputStream openFileOrURL( String name )
    	throws IOException
    {
    	// Stays null when a SecurityException is caught, so callers must check the result, while
    	// an IOException reaches the caller.
    	InputStream inputStream = null;
	    // Running as an applet: load relative to the code base.
		try
	    {
			if( applet != null )
			{
				URL url = new URL( applet.getCodeBase(), name );
	            inputStream = url.openConnection().getInputStream();
	        }
		// Otherwise assume application.
			else
	        {
				inputStream = new FileInputStream( name );
	        }
    	} catch( SecurityException e )
    	{
    		System.err.println( e );
	    }
    	return inputStream;
    }

}
