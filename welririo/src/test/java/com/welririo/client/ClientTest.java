/*
 * Tests Client against a live WelriRioServer on a free port, mostly through Recorder, which turns
 * each listener call into a "level event arguments" string that a test expects in order. The
 * expected strings show login and server-wide events at level 0, lobby events at level 1 and
 * in-room events at level 2. The proxy and meeting tests instead poll their state with waitFor,
 * which NetworkedControlsTest also uses.
 */
package com.welririo.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welririo.server.WelriRioServer;
import com.welririo.util.Meeting;

import java.util.Date;
import java.util.Enumeration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ClientTest {
	WelriRioServer server;
	int port;

	@Before
	public void startServer() throws Exception {
		server = new WelriRioServer(0);
		server.start();
		port = server.getPort();
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Tries up to 500 times, 10 ms apart, for about five seconds. The last assertTrue checks
		// once more, so a timeout fails the test.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void loginIsGrantedAndTheLobbyEnteredAtLevelOne() throws Exception {
		Recorder ann = new Recorder(port, "ann");
		// The first user to log in gets ID 1.
		assertEquals(1, ann.client.getUserID());
		ann.client.joinRoom("Aperture");
		ann.expect("1 entered Aperture");
	}

	@Test
	public void roomsAreCreatedAndJoinedAndTakenNamesAndFullRoomsDenied() throws Exception {
		Recorder ann = Recorder.inRoom(port, "ann", "jam", 2, true);
		Recorder bob = Recorder.inLobby(port, "bob");
		bob.client.requestRoomList();
		// A room listing shows the current count over the maximum.
		bob.expect("1 addedRoom jam 1/2");
		bob.client.joinNewRoom("jam", 2, 0);
		// Creating a room whose name is taken is denied, and so is joining a name that does not
		// exist.
		bob.expect("1 denied jam");
		bob.client.joinRoom("nowhere", 2, 0);
		bob.expect("1 denied nowhere");
		bob.client.joinRoom("jam", 2, 0);
		bob.expect("1 exited Lobby", "2 entered jam");
		ann.expect("2 addedUser 2 bob");

		Recorder cy = Recorder.inLobby(port, "cy");
		cy.client.requestRoomList();
		cy.expect("1 addedRoom jam 2/2");
		cy.client.joinRoom("jam", 2, 0);
		// With a maximum of 2, a third join is denied.
		cy.expect("1 denied jam");
	}

	@Test
	public void chatReachesTheRoomAndOthersAndSelfTheirTargets() throws Exception {
		Recorder ann = Recorder.inRoom(port, "ann", "jam", 0, true);
		Recorder bob = Recorder.inRoom(port, "bob", "jam", 0, false);
		ann.expect("2 addedUser 2 bob");
		for (Recorder recorder : new Recorder[] { ann, bob }) {
			recorder.client.requestUserList();
			recorder.expect("2 addedUser 1 ann", "2 addedUser 2 bob");
		}

		ann.client.sendChat("hey there\n", 1);
		// Chat comes back to the sender as well, carrying the flag it was sent with.
		ann.expect("2 chat ann 1 hey there\n");
		bob.expect("2 chat ann 1 hey there\n");
		bob.client.sendOthers("x y\tz%");
		// Text containing a tab and a percent sign arrives unchanged.
		ann.expect("2 others 2 x y\tz%");
		bob.client.sendSelf("pickvoice");
		// A self message comes back to the sender at the level the user is at: 2 here in a room,
		// but 0 for a user who has only logged in, as in the meeting test.
		bob.expect("2 self pickvoice");
	}

	@Test
	public void leavingARoomGoesBackToTheLobbyAndDeletesTheEmptyRoom() throws Exception {
		Recorder ann = Recorder.inRoom(port, "ann", "jam", 0, true);
		Recorder bob = Recorder.inLobby(port, "bob");
		ann.client.leaveRoom();
		ann.expect("2 exited jam", "1 entered Lobby");
		// A user still in the lobby sees the empty room deleted and then ann added to the lobby.
		bob.expect("1 deletedRoom jam", "1 addedUser 1 ann");
	}

	@Test
	public void aDroppedConnectionReachesEveryLevelButAClientsOwnStopDoesNot() throws Exception {
		Recorder ann = new Recorder(port, "ann");
		Recorder bob = new Recorder(port, "bob");
		// Because bob stops his own client before the server goes down, he must record nothing.
		// Ann gets serverDown at all three levels.
		bob.client.stop();
		server.stop();
		ann.expect("0 serverDown", "1 serverDown", "2 serverDown");
		// Gives any late events time to reach bob's queue.
		Thread.sleep(200);
		assertTrue(bob.events.isEmpty());
	}

	/** A proxy for a StringBuffer that counts its notices. */
	static class TextProxy extends ModelProxy {
		int notices = 0;

		TextProxy(Client client) {
			super(client, new StringBuffer(), "voice1");
			addObserver((o, arg) -> notices++);
			start();
		}

		protected String getModelState() {
			return getModel().toString();
		}

		protected void setModelState(String state) {
			((StringBuffer) getModel()).replace(0, getModelState().length(), state);
		}
	}

	@Test
	public void modelProxyHasOneOwnerAndItsStateReachesNewcomers() throws Exception {
		Recorder ann = Recorder.inRoom(port, "ann", "jam", 0, true);
		Recorder bob = Recorder.inRoom(port, "bob", "jam", 0, false);
		TextProxy annProxy = new TextProxy(ann.client);
		TextProxy bobProxy = new TextProxy(bob.client);

		annProxy.requestLock();
		// Once ann holds the lock, bob's proxy sees owner ID 1.
		waitFor(() -> annProxy.isOwned() && bobProxy.getOwnerID() == 1);
		assertEquals("ann", bobProxy.getOwnerName());
		// While ann owns the proxy, bob's request leaves him without ownership, as checked below.
		bobProxy.requestLock();
		((StringBuffer) annProxy.getModel()).append("red");
		annProxy.sendModelState();
		waitFor(() -> bobProxy.getModel().toString().equals("red"));
		assertFalse(bobProxy.isOwned());

		Recorder cy = Recorder.inRoom(port, "cy", "jam", 0, false);
		TextProxy cyProxy = new TextProxy(cy.client);
		cy.client.requestThingList();
		// A newcomer learns both the owner and the state from requestThingList.
		waitFor(() -> cyProxy.getOwnerID() == 1 && cyProxy.getModel().toString().equals("red"));

		annProxy.unlock();
		// Unlocking resets the owner ID to 0 and the owner name to null.
		waitFor(() -> bobProxy.getOwnerID() == 0 && bobProxy.getOwnerName() == null);
		bobProxy.requestLock();
		waitFor(() -> bobProxy.isOwned() && annProxy.getOwnerID() == 2);
		assertEquals(3, bobProxy.notices);

		bob.client.stop();
		// When the owner's client stops, the lock is freed.
		waitFor(() -> annProxy.getOwnerID() == 0);
	}

	@Test
	public void meetingsAreJoinedAndCountedAndPastHoursDropped() throws Exception {
		Recorder ann = new Recorder(port, "ann");
		Recorder bob = new Recorder(port, "bob");
		MeetingSchedule schedule = new MeetingSchedule(ann.client);
		schedule.start();
		final int[] notices = { 0 };
		schedule.addObserver((o, arg) -> notices[0]++);
		long hour = 60 * 60 * 1000;
		// Rounds the current time down to a whole hour and adds two hours, so at 10:20 it gives
		// 12:00.
		Date later = new Date((System.currentTimeMillis() / hour + 2) * hour);
		schedule.joinMeeting(later);
		// Three hours before "later" is an hour already past, so it must not appear in the list.
		schedule.joinMeeting(new Date(later.getTime() - 3 * hour));
		new MeetingSchedule(bob.client).joinMeeting(later);
		bob.client.sendSelf("sync");
		// Waiting for bob's own echo comes before asking for the list that must include his join.
		bob.expect("0 self sync");

		schedule.requestMeetingList();
		waitFor(() -> notices[0] == 1);
		Enumeration<Meeting> meetings = schedule.getSchedule().getMeetings();
		Meeting meeting = meetings.nextElement();
		assertEquals(later, meeting.getDate());
		assertEquals(2, meeting.getCount());
		assertFalse(meetings.hasMoreElements());
		// The server's date must be within five seconds of the local clock.
		assertTrue(Math.abs(schedule.getServerDate().getTime() - System.currentTimeMillis()) < 5000);
	}
}
