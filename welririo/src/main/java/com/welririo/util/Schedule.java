package com.welririo.util;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The planned meetings that the server knows of.
 */
public class Schedule {
	private Vector<Meeting> meetings;

	public Schedule(Vector<Meeting> meetings) {
		this.meetings = meetings;
	}

	public Enumeration<Meeting> getMeetings() {
		return meetings.elements();
	}
}
