package com.welririo.awt;

import com.welririo.client.Client;
import com.welririo.client.ClientAdapter;
import com.welririo.util.DebugLog;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Frame;
import java.io.IOException;
import java.net.ConnectException;
import java.net.URL;

public class ClientLoginManager {
	protected Client client;
	protected LoginLobbyPanel loginLobbyPanel;
	protected ClientAdapter clientAdapter;
    protected Applet applet;
    protected Frame frame;
	
	/**
	 * Without a Frame ancestor the frame passed on is null.
	 */
	public Client connect(Applet applet, String lobbyName, int maxClients) {
        this.applet = applet;
		return connect(applet, getParentFrame(applet), lobbyName, maxClients);
	}

	public Client connect(Applet applet, Frame frame, String lobbyName, int maxClients) {
        this.frame = frame;
		String ip = null;
		// Without an applet stub, as under AppletTester, getCodeBase throws NullPointerException
		// and ip stays null.
		try {
			URL url = applet.getCodeBase();
			DebugLog.debugln("CodeBase = " + url);
			String host = url.getHost();
			if (host != null) {
				ip = host;
			}
		} catch (NullPointerException e) {
		}
		// The default port is used unless the welririoPort parameter parses as an integer.
		int port = 17952;
		try {
			String param = applet.getParameter("welririoPort");
			if (param != null) {
				try {
					port = Integer.parseInt(param);
					System.out.println("Use welririoPort parameter = " + port);
				} catch (NumberFormatException e) {
					System.err.println("Error in welririoPort parameter. Caught " + e);
				}
			}
		} catch (NullPointerException e) {
		}

		client = null;
		try {
			client = new Client(ip, port);

			loginLobbyPanel = new LoginLobbyPanel(frame, client, lobbyName, maxClients);

			// Entering a room shows the login panel and leaving one hides it.
			clientAdapter = new ClientAdapter() {
				public void enteredRoom(String roomName, int userLevel) throws IOException {
					showLogin();
				}

				public void exitedRoom(String roomName, int userLevel) throws IOException {
					hideLogin();
				}
			};
			// listen for room changes
			client.addMessageListener(clientAdapter, 1);

			loginLobbyPanel.start();
			client.start();
		} catch (ConnectException e) {
			if (client != null) {
				client.stop();
			}
			client = null;
		} catch (IOException e) {
			System.err.println("Caught " + e);
			e.printStackTrace();
		}
		return client;
	}

	public Frame getParentFrame(Component self) {
		// climb the tree to the nearest enclosing Frame.
		while ((self = self.getParent()) != null) {
			if (self instanceof Frame) {
				return (Frame) self;
			}
		}
		return null;
	}

	public void login() {
		showLogin();
	}

	public void hideLogin() {
        applet.remove(loginLobbyPanel);
	}

	public void showLogin() {
        // Re-adding only when the panel is absent spares repeated calls a relayout.
        if(!applet.isAncestorOf(loginLobbyPanel)) {
            applet.add(loginLobbyPanel);
            syncContainer();
        }
	}

    /** 
     * Synchronize the top Container of the applet.
     * In various browsers, the top level could be a Frame or a Panel.
     * But in all cases, the appropriate response here should be to 
     * make the change visible, so we climb the tree.
     */
    private void syncContainer() {
        ContainerHack.syncContainer(applet);
    }

	/**
	 * This does nothing once client is null. The client is stopped and its listener removed even
	 * if requestLogout throws.
	 */
	public void logout() {
		try {
			if (client != null) {
				try {
					client.requestLogout();
				} finally {
					client.stop();
					if(clientAdapter != null) {
						client.removeMessageListener(clientAdapter, 1);
					}
					client = null;
				}
			}
		} catch (IOException e) {
			System.err.println("Caught " + e);
			e.printStackTrace();
		}
	}
}
