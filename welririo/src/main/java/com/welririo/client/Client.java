package com.welririo.client;

import com.welririo.util.Meeting;
import com.welririo.util.Schedule;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A connection to a WelriRio server. Requests go out as lines of URL-encoded words separated by
 * spaces; the server answers with lines of the same form that start with the level they are for
 * ("*" for every level). Level 0 is the server (login), 1 a lobby, 2 a room inside a lobby; each
 * message goes to the listeners of its level, on the thread that start() begins.
 */
public class Client implements Runnable {
	public static final int NUM_LEVELS = 3;

	private Socket socket;
	private BufferedReader in;
	private Writer out;
	private Vector<ClientAdapter>[] listeners = new Vector[NUM_LEVELS];
	private Hashtable<Integer, String> userNames = new Hashtable<Integer, String>();
	private int userID = 0;
	private volatile boolean stopped = false;

	/** A null host is this machine. Throws ConnectException when nothing listens. */
	public Client(String host, int port) throws IOException {
		socket = new Socket(host, port);
		in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
		out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
		for (int i = 0; i < NUM_LEVELS; i++) {
			listeners[i] = new Vector<ClientAdapter>();
		}
	}

	public void start() {
		new Thread(this, "WelriRio Client").start();
	}

	/** Closes the connection; no serverDown follows. */
	public void stop() {
		stopped = true;
		try {
			socket.close();
		} catch (IOException e) {
		}
	}

	public void addMessageListener(ClientAdapter adapter, int level) {
		listeners[level].addElement(adapter);
	}

	public void removeMessageListener(ClientAdapter adapter, int level) {
		listeners[level].removeElement(adapter);
	}

	/** 0 before login. */
	public int getUserID() {
		return userID;
	}

	/** The name of a user of the current room, or null. */
	public String getUserName(int id) {
		return userNames.get(id);
	}

	public void requestLogin(String name) throws IOException {
		send("LOGIN", name);
	}

	public void requestLogout() throws IOException {
		send("LOGOUT");
	}

	/** Enters a lobby from the server level (made when missing), or an existing room of the lobby. */
	public void joinRoom(String name) throws IOException {
		joinRoom(name, 0, 0);
	}

	public void joinRoom(String name, int maxClients, int flags) throws IOException {
		send("JOIN", name, "" + maxClients, "" + flags);
	}

	/** Creates a room and enters it; denied when the name is taken. maxClients <= 0 is no limit. */
	public void joinNewRoom(String name, int maxClients, int flags) throws IOException {
		send("NEW", name, "" + maxClients, "" + flags);
	}

	/** Goes back to the enclosing level. */
	public void leaveRoom() throws IOException {
		send("LEAVE");
	}

	public void requestRoomList() throws IOException {
		send("ROOMS");
	}

	public void requestUserList() throws IOException {
		send("USERS");
	}

	public void requestThingList() throws IOException {
		send("THINGS");
	}

	public void sendChat(String text, int flags) throws IOException {
		send("CHAT", text, "" + flags);
	}

	public void sendOthers(String message) throws IOException {
		send("OTHERS", message);
	}

	public void sendSelf(String message) throws IOException {
		send("SELF", message);
	}

	synchronized void send(String... words) throws IOException {
		StringBuffer line = new StringBuffer();
		for (int i = 0; i < words.length; i++) {
			line.append(i == 0 ? "" : " ").append(URLEncoder.encode(words[i], StandardCharsets.UTF_8));
		}
		out.write(line.append('\n').toString());
		out.flush();
	}

	public void run() {
		try {
			String line;
			while ((line = in.readLine()) != null) {
				String[] words = line.split(" ", -1);
				for (int i = 0; i < words.length; i++) {
					words[i] = URLDecoder.decode(words[i], StandardCharsets.UTF_8);
				}
				int level = words[0].equals("*") ? -1 : Integer.parseInt(words[0]);
				for (int i = 0; i < NUM_LEVELS; i++) {
					if (level < 0 || level == i) {
						deliver(i, words);
					}
				}
				if (words[1].equals("DELUSER")) {
					userNames.remove(Integer.valueOf(words[2]));
				}
			}
		} catch (IOException e) {
		}
		if (!stopped) {
			for (int i = 0; i < NUM_LEVELS; i++) {
				for (ClientAdapter adapter : listeners[i].toArray(new ClientAdapter[0])) {
					adapter.serverDown(this);
				}
			}
		}
	}

	/** Hands one message to a copy of the level's listeners, which may change meanwhile. */
	void deliver(int level, String[] words) {
		String command = words[1];
		if (command.equals("GRANTED")) {
			userID = Integer.parseInt(words[2]);
		} else if (command.equals("ENTERED") || command.equals("EXITED")) {
			userNames.clear();
		} else if (command.equals("ADDUSER")) {
			userNames.put(Integer.valueOf(words[2]), words[3]);
		}
		for (ClientAdapter adapter : listeners[level].toArray(new ClientAdapter[0])) {
			try {
				deliver(adapter, level, command, words);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	void deliver(ClientAdapter adapter, int level, String command, String[] words) throws IOException {
		switch (command) {
		case "GRANTED":
			adapter.grantedLogin(level);
			break;
		case "ENTERED":
			adapter.enteredRoom(words[2], level);
			break;
		case "EXITED":
			adapter.exitedRoom(words[2], level);
			break;
		case "DENIED":
			adapter.deniedRoom(words[2]);
			break;
		case "ADDROOM":
			adapter.addedRoom(words[2], Integer.parseInt(words[3]), Integer.parseInt(words[4]));
			break;
		case "UPDROOM":
			adapter.updatedRoom(words[2], Integer.parseInt(words[3]), Integer.parseInt(words[4]));
			break;
		case "DELROOM":
			adapter.deletedRoom(words[2]);
			break;
		case "ADDUSER":
			adapter.addedUser(Integer.parseInt(words[2]), words[3]);
			break;
		case "DELUSER":
			adapter.deletedUser(Integer.parseInt(words[2]), words[3]);
			break;
		case "CHAT":
			adapter.sentChat(Integer.parseInt(words[2]), Integer.parseInt(words[3]), words[4]);
			break;
		case "BROADCAST":
			adapter.sentBroadcast(words[2]);
			break;
		case "OTHERS":
			adapter.sentOthers(Integer.parseInt(words[2]), words[3]);
			break;
		case "SELF":
			adapter.sentSelf(words[2]);
			break;
		case "OWNER":
			int owner = Integer.parseInt(words[3]);
			adapter.changedOwner(words[2], owner, owner == 0 ? null : words[4]);
			break;
		case "STATE":
			adapter.changedState(words[2], words[3]);
			break;
		case "MEETINGS":
			Vector<Meeting> meetings = new Vector<Meeting>();
			for (int i = 3; i + 1 < words.length; i += 2) {
				meetings.addElement(new Meeting(new Date(Long.parseLong(words[i])), Integer.parseInt(words[i + 1])));
			}
			adapter.receivedMeetings(new Date(Long.parseLong(words[2])), new Schedule(meetings));
			break;
		}
	}
}
