package com.welririo.client;

import com.welririo.util.Schedule;

import java.io.IOException;
import java.util.Date;

/**
 * Receives the server's messages for one level (see Client). Every callback does nothing; a
 * listener overrides those it needs.
 */
public class ClientAdapter {
	/** The int is the level of the message, 0. */
	public void grantedLogin(int userLevel) throws IOException {
	}

	/** The int is the level of the room. */
	public void enteredRoom(String roomName, int userLevel) throws IOException {
	}

	public void exitedRoom(String roomName, int userLevel) throws IOException {
	}

	public void deniedRoom(String roomName) {
	}

	public void addedRoom(String roomName, int numClients, int maxClients) {
	}

	public void updatedRoom(String roomName, int numClients, int maxClients) {
	}

	public void deletedRoom(String roomName) {
	}

	public void addedUser(int userID, String userName) {
	}

	public void deletedUser(int userID, String userName) {
	}

	public void sentChat(int sender, int flags, String text) {
	}

	public void sentBroadcast(String message) {
	}

	public void sentOthers(int sender, String message) throws IOException {
	}

	public void sentSelf(String message) {
	}

	public void serverDown(Client client) {
	}

	/** A shared thing of the room changed hands; ownerName is null when it is free. */
	void changedOwner(String thing, int ownerID, String ownerName) {
	}

	void changedState(String thing, String state) {
	}

	void receivedMeetings(Date serverDate, Schedule schedule) {
	}
}
