/*
 * Makes a Client, registers one ClientAdapter per level and starts the client, then logs in and
 * waits for the grant. Every adapter appends its callbacks as strings to one shared blocking
 * queue, in arrival order. expect takes strings off that queue in turn, so a test must name every
 * event in sequence or the next comparison fails. inLobby and inRoom build on the constructor to
 * bring a user into the lobby or a room.
 */
package com.welririo.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A logged-in Client whose listeners, one at each level, write down every message as
 * "level event arguments".
 */
class Recorder {
	final Client client;
	final BlockingQueue<String> events = new LinkedBlockingQueue<String>();

	Recorder(int port, String name) throws Exception {
		client = new Client(null, port);
		for (int level = 0; level < Client.NUM_LEVELS; level++) {
			// Listeners are added before start and the login request, so the grant is recorded.
			// Each listener tags its events with its own level.
			client.addMessageListener(listener(level), level);
		}
		client.start();
		client.requestLogin(name);
		expect("0 granted 0");
	}

	ClientAdapter listener(final int level) {
		return new ClientAdapter() {
			void add(String event) {
				events.add(level + " " + event);
			}

			public void grantedLogin(int userLevel) {
				add("granted " + userLevel);
			}

			public void enteredRoom(String roomName, int userLevel) {
				add("entered " + roomName);
			}

			public void exitedRoom(String roomName, int userLevel) {
				add("exited " + roomName);
			}

			public void deniedRoom(String roomName) {
				add("denied " + roomName);
			}

			public void addedRoom(String roomName, int numClients, int maxClients) {
				add("addedRoom " + roomName + " " + numClients + "/" + maxClients);
			}

			public void updatedRoom(String roomName, int numClients, int maxClients) {
				add("updatedRoom " + roomName + " " + numClients + "/" + maxClients);
			}

			public void deletedRoom(String roomName) {
				add("deletedRoom " + roomName);
			}

			public void addedUser(int userID, String userName) {
				add("addedUser " + userID + " " + userName);
			}

			public void deletedUser(int userID, String userName) {
				add("deletedUser " + userID + " " + userName);
			}

			public void sentChat(int sender, int flags, String text) {
				// The sender ID is turned into a name through the client's user table.
				add("chat " + client.getUserName(sender) + " " + flags + " " + text);
			}

			public void sentBroadcast(String message) {
				add("broadcast " + message);
			}

			public void sentOthers(int sender, String message) {
				add("others " + sender + " " + message);
			}

			public void sentSelf(String message) {
				add("self " + message);
			}

			public void serverDown(Client c) {
				add("serverDown");
			}
		};
	}

	/** The next events, in order. */
	void expect(String... expected) throws InterruptedException {
		for (String event : expected) {
			// Waits up to 5 s for each event. A timeout fails with the awaited event named, and
			// any other event fails the equality check.
			String next = events.poll(5, TimeUnit.SECONDS);
			assertNotNull("waiting for " + event, next);
			assertEquals(event, next);
		}
	}

	/** Logs in and enters the lobby. */
	static Recorder inLobby(int port, String name) throws Exception {
		Recorder recorder = new Recorder(port, name);
		recorder.client.joinRoom("Lobby");
		recorder.expect("1 entered Lobby");
		return recorder;
	}

	/** Logs in, enters the lobby and creates or joins a room of at most maxClients. */
	static Recorder inRoom(int port, String name, String room, int maxClients, boolean create) throws Exception {
		Recorder recorder = inLobby(port, name);
		if (create) {
			recorder.client.joinNewRoom(room, maxClients, 0);
		} else {
			recorder.client.joinRoom(room, maxClients, 0);
		}
		// Entering a room shows as leaving the lobby at level 1 and then entering the room at
		// level 2.
		recorder.expect("1 exited Lobby", "2 entered " + room);
		return recorder;
	}
}
