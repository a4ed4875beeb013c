package com.gardania.aperture;

import com.gardania.hubtools.ChatClientApplet;
import com.gardania.hubtools.CheckJSynPlugin;
import com.welririo.awt.AppletTester;
import com.welririo.awt.ClientLoginManager;
import com.welririo.client.Client;
import com.welririo.client.ClientAdapter;

import java.awt.Label;
import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class ApertureClientApplet extends ChatClientApplet implements Observer {
	Client client;
	ClientLoginManager helper;
	Hashtable clients;

	AperturePanel aperture;
	// My own ApertureVoice.
	ApertureVoice myVoice;
	Vector freeVoices;
	long lastSentTime = 0;
	boolean lastButtonDown = false;
	boolean shuttingDown = false;
	CheckJSynPlugin checker;


	public void start() {
		checker = new CheckJSynPlugin();

		if(!checker.check()) {
			checker.requestInstallation(this);
		} else {
			startApplet();
		}
	}

	public void startApplet() {
		helper = new ClientLoginManager();
		// Four per room matches the four voices in AperturePanel: our own voice plus three free
		// ones, one for each remote user.
		int maxClientsPerRoom = 4;
		client = helper.connect(this,"Aperture", maxClientsPerRoom);
		if( client == null )
			{
				add( new Label("Connection to server failed! Please try again later.") );
			}
		else
			{
				clients = new Hashtable();
				setupClientListener();
				setupChat(client, "Aperture Chat");
				helper.login();
			}
		getParent().validate();
		getToolkit().sync();
	}
	/**
	 * This registers a listner with the Client that will be fired whenever someone
	 * enters or leaves a message.
	 *
	 */
	void setupClientListener()
	{
		ClientAdapter ca = new ClientAdapter() {

			public void enteredRoom(String roomName, int userLevel) throws java.io.IOException {
				startSoundApplet();

			}

			public void exitedRoom(String roomName, int userLevel) throws java.io.IOException {
				stopSoundApplet();
				hideChat();
			}

			public void addedUser( int id, String user )
			{
				// Alloc new voice for remote user.

				UserTracker ut = new UserTracker(id, user);
				// Every user gets a tracker, even when no free voice is left. Our own id reuses
				// myVoice rather than drawing from freeVoices.
				clients.put(new Integer(id), ut);
				if (id == client.getUserID()) {
					ut.setVoice(myVoice);
				} else {
					try {
						ApertureVoice voice = (ApertureVoice)freeVoices.firstElement();
						freeVoices.removeElement(voice);
						ut.setVoice(voice);
					} catch (NoSuchElementException exc) {
						System.err.println(exc);
						exc.printStackTrace(System.err);
					}
				}
			}

			public void deletedUser( int id, String user )
			{
				// Return the remote user's voice to the free list.
				UserTracker ut = (UserTracker)clients.remove(new Integer(id));
				// Only remote users' voices go back to the pool, because myVoice never enters
				// freeVoices.
				if ((id != client.getUserID()) && (ut != null)) {
					freeVoices.addElement(ut.getVoice());
				}
			}

			public void sentOthers( int id, String msg ) throws IOException
			{
				UserTracker ut = (UserTracker)clients.get(new Integer(id));
				if (ut != null) {
					// Decode first, then notify, so observers of that voice see the new state.
					ut.getVoice().decodeState(msg);
					ut.getVoice().tellListeners();
				}
			}

			public void sentSelf( String msg )
			{
				if (msg.equals("showgui")) {
					aperture.showGUI();
				}
			}

			public void serverDown(Client c)
			{
				// stop() sets shuttingDown before logging out, so a disconnect caused by our own
				// logout is not reported.
				if (!shuttingDown) {
					stopSoundApplet();
					System.err.println("SERVER DISCONNECTED, " + new Date());

					getAttention();
					appendSystem("SERVER DISCONNECTED, " + new Date());
				}
			}
		};

		client.addMessageListener(ca, 2);
	}

	void startSoundApplet() throws IOException {
		// Entering the room again keeps the existing panel and voice pool instead of building a
		// second engine.
		if (aperture != null) {
			return;
		}
		add(aperture = new AperturePanel());
		aperture.add(getShowChatButton());

		aperture.start();

		// Voice 0 is driven by the local fader. With four voices, indices 1 to 3 go into the pool
		// for remote users.
		myVoice = aperture.getVoice(0);
		myVoice.addObserver(this);

		// All other voices are deemde "free".
		freeVoices = new Vector();
		for (int i = 1; i < aperture.getNumVoices(); i++) {
			freeVoices.addElement(aperture.getVoice(i));
		}

		// The server sends this back through sentSelf, which brings the fader window forward.
		client.sendSelf("showgui");

		getParent().validate();
		getToolkit().sync();

	}

	void stopSoundApplet() {
		if (aperture != null) {
			// Trackers point at voices owned by the panel, so they are dropped together with it.
			clients.clear(); // ditch old trackers.

			// Shutdown applet by deallocating the child.
			aperture.stop();
			remove(aperture);
			aperture = null;
		}
	}

	public void stop() {
		super.stop();
		if(checker != null) { checker.hide(); }
		// Do we need to remove the listener too?

		shuttingDown = true; // Without this SERVER DISCONNECTED gets printed.

		// Stop and destroy the Aperture panel.
		stopSoundApplet();

		// Log out of the server.
		if (helper != null) {
			helper.logout();
		}

		removeAll();
	}	

	// This method is called if the myVoice changes.
	public void update(Observable o, Object arg) {
		ApertureVoice voice = (ApertureVoice)o;
		// XXX only send if scanRate or position changes a lot. E.g. 10%
		long now = System.currentTimeMillis();
		// Any button change is sent at once. Otherwise a message goes out only once more than 200
		// ms have passed, so a drag firing every 20 ms sends roughly one update in ten.
		if ((lastButtonDown != voice.isButtonDown()) ||(now - lastSentTime > 200)) {

			String msg = voice.encodeState();
			try {
				client.sendOthers(msg);
			} catch (IOException exc) {
				System.err.println("Caught " + exc);
			}
			lastSentTime = now;
			lastButtonDown = voice.isButtonDown();
		}
	}

	public static void main( String[] argv )
	{
		ApertureClientApplet a = new ApertureClientApplet();
		AppletTester.test(a, 450, 300);
	}
}
