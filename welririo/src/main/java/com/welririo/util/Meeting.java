package com.welririo.util;

import java.util.Date;

/**
 * One planned hour and how many people plan to come then.
 */
public class Meeting {
	private Date date;
	private int count;

	public Meeting(Date date, int count) {
		this.date = date;
		this.count = count;
	}

	public Date getDate() {
		return date;
	}

	public int getCount() {
		return count;
	}
}
