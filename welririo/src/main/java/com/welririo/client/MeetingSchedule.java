package com.welririo.client;

import com.welririo.util.Schedule;

import java.io.IOException;
import java.util.Date;
import java.util.Observable;
import java.util.Vector;

/**
 * The hours at which people plan to come back, as the server counts them. Observers are
 * notified when the server's list arrives.
 */
public class MeetingSchedule extends Observable {
	private Client client;
	private Date serverDate = new Date();
	private Schedule schedule = new Schedule(new Vector());

	private ClientAdapter adapter = new ClientAdapter() {
		void receivedMeetings(Date date, Schedule meetings) {
			serverDate = date;
			schedule = meetings;
			setChanged();
			notifyObservers();
		}
	};

	public MeetingSchedule(Client client) {
		this.client = client;
	}

	/** Listens at the lobby's level; the server's list reaches every level. */
	public void start() {
		client.addMessageListener(adapter, 1);
	}

	public void requestMeetingList() throws IOException {
		client.send("MEETINGS");
	}

	/** Adds one person to the hour that starts at the date. */
	public void joinMeeting(Date date) throws IOException {
		client.send("MEET", "" + date.getTime());
	}

	public Date getServerDate() {
		return serverDate;
	}

	public Schedule getSchedule() {
		return schedule;
	}
}
