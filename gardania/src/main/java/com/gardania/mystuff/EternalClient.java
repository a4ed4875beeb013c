package com.gardania.mystuff;

import com.gardania.hubtools.ChatClientApplet;
import com.gardania.hubtools.CheckJSynPlugin;
import com.welririo.awt.AppletTester;
import com.welririo.awt.ClientLoginManager;
import com.welririo.client.Client;
import com.welririo.client.ClientAdapter;

import java.awt.Label;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * Networked applet. A room holds up to four clients, and each one controls one of the four shared
 * voices through a VoiceModelProxy.
 */
public class EternalClient extends ChatClientApplet {

    ClientLoginManager helper;

    Client client;

    EternalMusicPanel eternalPanel;

    VoiceModel myVoice;
    SoundModel soundModel;

    Vector proxies;

    boolean shuttingDown = false;

    CheckJSynPlugin checker;

    /**
     * The connection is made only if the JSyn plugin check passes. Otherwise installation is
     * requested and nothing else starts.
     */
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

        int maxClientsPerRoom = 4;

        // A null client means the connection failed. Only a label is shown, and no listener, chat
        // or login is set up.
        client = helper.connect(this,"EternalMusic",maxClientsPerRoom);

        if(client == null) {
            add( new Label( "Connection to server failed! Please try again later." ) );
        } else {
            setupClientListener();
            setupChat(client,"Eternal Music Chat");

            // Attempt to log in to the server.
            helper.login();
        }

        // Relayout runs on both paths so that either the label or the chat appears.
        getParent().validate();
        getToolkit().sync();
    }

    /** setup callback which implements the main branching logic of this applet. */
    void setupClientListener() {
        ClientAdapter clientAdapter = new ClientAdapter() {

            public void enteredRoom(String roomName, int userLevel) throws IOException {
                startSoundApplet();
            }

            // Exited a room.
            public void exitedRoom(String roomName, int userLevel) throws IOException {
                stopSoundApplet();
                hideChat();
            }

            /** your own local messages to yourself */
            public void sentSelf(String message) {
                // These arrive from sendSelf, so voice picking and raising the window run in the
                // message callback, not inside startSoundApplet.
                if(message.equals("pickvoice")) {
                    handleNextVoiceRequest();
                } else if(message.equals("showgui")) {
                    eternalPanel.showGUI();
                }
            }

            public void serverDown(Client client) {
                // stop() sets shuttingDown before logging out, so a disconnect caused by our own
                // logout is not reported.
                if(!shuttingDown) {
                    // Toss the widget we are currently controlling.
                    stopSoundApplet();
                    System.out.println("SERVER DISCONNECTED, " + new Date());
                    getAttention();
                    appendSystem("SERVER DISCONNECTED, " + new Date());
                }
            }
        };
        client.addMessageListener(clientAdapter, 2);
    }

    // Build the sound panel and voice proxies if not already done.
    void startSoundApplet() throws IOException {
        // Entering a room again keeps the existing panel and proxies.
        if (eternalPanel != null) return;

        eternalPanel = new EternalMusicPanel() {
            public void requestNextVoice() {
                handleNextVoiceRequest();
            }
        };
        eternalPanel.add(getShowChatButton());
        add( eternalPanel );
        eternalPanel.start();

        // Have server send us a list of all things in the room.
        client.requestThingList();

        proxies = new Vector();

        soundModel = eternalPanel.getSoundModel();
        // Without a running engine there is no model, so no voices are shared.
        if (soundModel == null) return;
        // One proxy per voice. The proxies Vector index must equal the voice index, because the
        // observer and handleNextVoiceRequest look proxies up by voice index.
        for(int i=0; i<SoundModel.NUM_VOICES; i++) {
            VoiceModel voiceModel = soundModel.getVoice(i);
            VoiceModelProxy proxy = new VoiceModelProxy(this,client,voiceModel,"voice"+i);
            proxies.addElement(proxy);
            proxy.addObserver(
                new Observer() {
                    public void update( Observable o, Object arg) {
                        VoiceModelProxy pr = (VoiceModelProxy) o;
                        // When this client gains a voice, it releases the voice it held before, if
                        // that is another voice, and switches the panel to the new index.
                        if (pr.isOwned()) {
                            VoiceModelProxy curProxy =
                                (VoiceModelProxy) proxies.elementAt(eternalPanel.getVoiceIndex());
                            if (curProxy != pr) curProxy.unlock();
                            VoiceModel voice = (VoiceModel) pr.getModel();
                            int index = voice.getIndex();
                            eternalPanel.setVoiceIndex(index);
                        }
                    }
                }
            );
            proxy.start();
            proxy.unlock();

            // This is inside the loop, so "showgui" is sent once per voice.
            client.sendSelf("showgui");
            getParent().validate();
            getToolkit().sync();
        }

        // A free voice is claimed only after all four proxies exist.
        client.sendSelf("pickvoice");

    }

    void stopSoundApplet() {
        try {
            if( proxies != null) {
                Enumeration enumer = proxies.elements();
                while( enumer.hasMoreElements() ) {
                    VoiceModelProxy proxy = (VoiceModelProxy) enumer.nextElement();
                    proxy.stop();
                }
                // Nulling the Vector lets this run safely from exitedRoom, serverDown and stop in
                // any order.
                proxies = null;
            }
        } catch (IOException exc) {
            exc.printStackTrace();
        }

        // Toss the model-view pair.
        if(eternalPanel != null) {
            eternalPanel.stop();
            eternalPanel = null;
        }
    }

    public void stop() {
        super.stop();
        shuttingDown = true;

        if (checker != null) {
            checker.hide();
        }

        // Terminate connection.
        stopSoundApplet();
        if (helper != null) {
            helper.logout();
        }

        removeAll();

    }

    /**
     * Checks the three other voices in turn after the current one, then the current one, and
     * requests the first with owner ID 0. For example, current 2 checks 3, 0, 1, then 2. If none is
     * free, nothing happens.
     */
    void handleNextVoiceRequest() {
        int curIndex = eternalPanel.getVoiceIndex();
        int index = curIndex;
        for(int i=1; i<=SoundModel.NUM_VOICES; i++) {
            index = (index + 1) % SoundModel.NUM_VOICES;
            VoiceModelProxy proxy = (VoiceModelProxy)proxies.elementAt(index);
            if(proxy.getOwnerID() == 0) {
                proxy.requestLock();
                break;
            }
        }
    }

    // Show client applet embedded in designated panel for off line testing.
    public static void main(String[] argv) {
        EternalClient applet = new EternalClient();
        AppletTester.test( applet, 500, 400 );
    }

}
