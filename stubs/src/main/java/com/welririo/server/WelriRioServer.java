package com.welririo.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Stand-in for the WelriRio game server, which can't be had: it keeps everything in memory and
 * speaks the line protocol of com.welririo.client.Client. Logins are granted to any name; the
 * server holds lobbies, rooms inside them, their users and shared things, and the meeting
 * schedule. A line typed on standard input goes to every user as a broadcast.
 *
 * Usage: WelriRioServer [port], 17952 by default, on this machine only.
 */
public class WelriRioServer {
	static final long HOUR = 60 * 60 * 1000;

	ServerSocket serverSocket;
	int nextUserID = 1;
	Room top = new Room(null, "", 0);
	Vector<User> users = new Vector<User>();
	/** Hour (ms) -> how many plan to come. */
	TreeMap<Long, Integer> meetings = new TreeMap<Long, Integer>();

	public static void main(String[] args) throws IOException {
		WelriRioServer server = new WelriRioServer(args.length > 0 ? Integer.parseInt(args[0]) : 17952);
		server.start();
		System.out.println("WelriRio server stand-in on port " + server.getPort());
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = console.readLine()) != null) {
			server.broadcast(line);
		}
	}

	/** Port 0 takes a free one. */
	public WelriRioServer(int port) throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public void start() {
		new Thread(() -> {
			try {
				while (true) {
					new User(serverSocket.accept()).start();
				}
			} catch (IOException e) {
			}
		}, "WelriRio server").start();
	}

	public void stop() throws IOException {
		serverSocket.close();
		for (User user : (User[]) users.toArray(new User[0])) {
			user.socket.close();
		}
	}

	public synchronized void broadcast(String text) {
		for (User user : users) {
			if (user.id != 0) {
				user.send("*", "BROADCAST", text);
			}
		}
	}

	class Room {
		Room parent;
		String name;
		int level;
		int maxClients;
		Vector<User> users = new Vector<User>();
		Vector<Room> rooms = new Vector<Room>();
		Hashtable<String, Thing> things = new Hashtable<String, Thing>();

		Room(Room parent, String name, int level) {
			this.parent = parent;
			this.name = name;
			this.level = level;
		}

		Room find(String roomName) {
			for (Room room : rooms) {
				if (room.name.equals(roomName)) {
					return room;
				}
			}
			return null;
		}

		boolean isFull() {
			return maxClients > 0 && users.size() >= maxClients;
		}

		void send(User except, String... words) {
			for (User user : users) {
				if (user != except) {
					user.send(words);
				}
			}
		}

		/** Tells those in the lobby about this room; an empty room is deleted. */
		void tellLobby(String command) {
			if (level != 2) {
				return;
			}
			if (users.isEmpty()) {
				parent.rooms.removeElement(this);
				parent.send(null, "1", "DELROOM", name);
			} else {
				parent.send(null, "1", command, name, "" + users.size(), "" + maxClients);
			}
		}
	}

	static class Thing {
		int ownerID;
		String ownerName = "";
		String state;
	}

	class User extends Thread {
		Socket socket;
		PrintWriter out;
		int id;
		String name;
		Room room;

		User(Socket socket) throws IOException {
			this.socket = socket;
			out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
		}

		void send(String... words) {
			StringBuffer line = new StringBuffer();
			for (int i = 0; i < words.length; i++) {
				line.append(i == 0 ? "" : " ").append(URLEncoder.encode(words[i], StandardCharsets.UTF_8));
			}
			synchronized (out) {
				out.print(line.append('\n'));
				out.flush();
			}
		}

		String level() {
			return "" + room.level;
		}

		public void run() {
			synchronized (WelriRioServer.this) {
				users.addElement(this);
			}
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				String line;
				while ((line = in.readLine()) != null) {
					String[] words = line.split(" ", -1);
					for (int i = 0; i < words.length; i++) {
						words[i] = URLDecoder.decode(words[i], StandardCharsets.UTF_8);
					}
					synchronized (WelriRioServer.this) {
						handle(words);
					}
				}
			} catch (IOException | RuntimeException e) {
			}
			synchronized (WelriRioServer.this) {
				logout();
				users.removeElement(this);
			}
			try {
				socket.close();
			} catch (IOException e) {
			}
		}

		void handle(String[] words) {
			String command = words[0];
			if (command.equals("LOGIN")) {
				if (room == null) {
					id = id == 0 ? nextUserID++ : id;
					name = words[1];
					room = top;
				}
				send("0", "GRANTED", "" + id);
			} else if (command.equals("MEETINGS")) {
				meetings.headMap(System.currentTimeMillis()).clear();
				Vector<String> reply = new Vector<String>();
				reply.addElement("*");
				reply.addElement("MEETINGS");
				reply.addElement("" + System.currentTimeMillis());
				for (Long hour : meetings.keySet()) {
					reply.addElement("" + hour);
					reply.addElement("" + meetings.get(hour));
				}
				send((String[]) reply.toArray(new String[0]));
			} else if (command.equals("MEET")) {
				long hour = Long.parseLong(words[1]);
				if (hour >= System.currentTimeMillis()) {
					meetings.put(hour, meetings.getOrDefault(hour, 0) + 1);
				}
			} else if (room == null) {
				return;
			} else if (command.equals("LOGOUT")) {
				logout();
			} else if (command.equals("JOIN") || command.equals("NEW")) {
				join(words[1], Integer.parseInt(words[2]), command.equals("NEW"));
			} else if (command.equals("LEAVE")) {
				if (room.level > 0) {
					enter(exit());
				}
			} else if (command.equals("ROOMS")) {
				for (Room child : room.rooms) {
					send(level(), "ADDROOM", child.name, "" + child.users.size(), "" + child.maxClients);
				}
			} else if (command.equals("USERS")) {
				for (User user : room.users) {
					send(level(), "ADDUSER", "" + user.id, user.name);
				}
			} else if (command.equals("CHAT")) {
				room.send(null, level(), "CHAT", "" + id, words[2], words[1]);
			} else if (command.equals("OTHERS")) {
				room.send(this, level(), "OTHERS", "" + id, words[1]);
			} else if (command.equals("SELF")) {
				send(level(), "SELF", words[1]);
			} else if (command.equals("THINGS")) {
				for (Enumeration<String> names = room.things.keys(); names.hasMoreElements();) {
					String thing = names.nextElement();
					Thing t = room.things.get(thing);
					send(level(), "OWNER", thing, "" + t.ownerID, t.ownerName);
					if (t.state != null) {
						send(level(), "STATE", thing, t.state);
					}
				}
			} else if (command.equals("LOCK") || command.equals("UNLOCK") || command.equals("STATE")) {
				handleThing(command, words[1]);
				if (command.equals("STATE") && room.things.get(words[1]).ownerID == id) {
					room.things.get(words[1]).state = words[2];
					room.send(this, level(), "STATE", words[1], words[2]);
				}
			}
		}

		void handleThing(String command, String thingName) {
			Thing thing = room.things.get(thingName);
			if (thing == null) {
				room.things.put(thingName, thing = new Thing());
			}
			if (command.equals("LOCK") && thing.ownerID == 0) {
				setOwner(thingName, thing, id, name);
			} else if (command.equals("UNLOCK") && thing.ownerID == id) {
				setOwner(thingName, thing, 0, "");
			}
		}

		void setOwner(String thingName, Thing thing, int ownerID, String ownerName) {
			thing.ownerID = ownerID;
			thing.ownerName = ownerName;
			room.send(null, level(), "OWNER", thingName, "" + ownerID, ownerName);
		}

		void join(String roomName, int maxClients, boolean isNew) {
			Room target = room.find(roomName);
			if (target == null && (isNew || room.level == 0) && room.level < 2) {
				target = new Room(room, roomName, room.level + 1);
				target.maxClients = maxClients;
				room.rooms.addElement(target);
			} else if (target == null || isNew || target.isFull()) {
				send(level(), "DENIED", roomName);
				return;
			}
			if (room.level > 0) {
				exit();
			}
			enter(target);
		}

		void enter(Room target) {
			room = target;
			if (target.level > 0) {
				target.users.addElement(this);
				send(level(), "ENTERED", target.name);
				target.send(this, level(), "ADDUSER", "" + id, name);
				target.tellLobby(target.users.size() == 1 ? "ADDROOM" : "UPDROOM");
			}
		}

		/** Leaves the room for its parent, freeing the user's things; returns the parent. */
		Room exit() {
			Room left = room;
			left.users.removeElement(this);
			for (Enumeration<String> names = left.things.keys(); names.hasMoreElements();) {
				String thing = names.nextElement();
				if (left.things.get(thing).ownerID == id) {
					setOwner(thing, left.things.get(thing), 0, "");
				}
			}
			left.send(null, level(), "DELUSER", "" + id, name);
			send(level(), "EXITED", left.name);
			left.tellLobby("UPDROOM");
			room = left.parent;
			return room;
		}

		void logout() {
			while (room != null && room.level > 0) {
				exit();
			}
			room = null;
		}
	}
}
