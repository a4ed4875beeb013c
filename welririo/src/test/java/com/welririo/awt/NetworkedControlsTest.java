/*
 * Starts a real WelriRioServer on a free port for each test and works the AWT controls of one or
 * more clients by finding components in the tree and dispatching events to them directly. login
 * brings a framed applet through a ClientLoginManager into the lobby, and enterRoom then creates
 * or joins a room. Server replies arrive on other threads, so any effect that depends on them is
 * checked through waitFor polling rather than a single assert.
 */
package com.welririo.awt;

import static com.welririo.client.ClientTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welririo.client.ModelProxy;
import com.welririo.server.WelriRioServer;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The login, lobby, chat, schedule and proxy controls, each client an applet joined through
 * ClientLoginManager as the networked applets join it.
 */
public class NetworkedControlsTest {
	WelriRioServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the server choose a free port, and login hands it to each client with
		// getPort.
		server = new WelriRioServer(0);
		server.start();
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
	}

	/**
	 * Searches depth-first in component order and returns the first match. A container that
	 * matches is returned without searching inside it.
	 */
	static Component find(Container root, Predicate<Component> wanted) {
		for (Component component : root.getComponents()) {
			Component found = wanted.test(component) ? component
					: component instanceof Container ? find((Container) component, wanted) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static Button button(Container root, String label) {
		// The label must match exactly.
		return (Button) find(root, c -> c instanceof Button && ((Button) c).getLabel().equals(label));
	}

	static void press(Component component) {
		// dispatchEvent delivers the event to the component on the calling thread, bypassing the
		// event queue.
		component.dispatchEvent(new ActionEvent(component, ActionEvent.ACTION_PERFORMED, ""));
	}

	/**
	 * The dialogs are windows owned by the manager's frame. The first one of the given type is
	 * returned.
	 */
	static Window owned(ClientLoginManager manager, Class<?> type) {
		for (Window window : manager.frame.getOwnedWindows()) {
			if (type.isInstance(window)) {
				return window;
			}
		}
		return null;
	}

	/** Connects a framed applet through the manager, types the name in the login panel and waits for the lobby. */
	Applet login(ClientLoginManager manager, String name) throws Exception {
		Applet applet = new Applet();
		applet.setStub(ClientLoginManagerTest.stub(null, server.getPort()));
		Frame frame = new Frame();
		frame.add(applet);
		frame.setSize(500, 400);
		frame.show();
		manager.connect(applet, "Lobby", 4);
		manager.login();
		((TextField) find(manager.loginLobbyPanel, c -> c instanceof TextField)).setText(name);
		press(button(manager.loginLobbyPanel, "Login"));
		// The lobby has been reached once the "Create New Room" button appears.
		waitFor(() -> button(manager.loginLobbyPanel, "Create New Room") != null);
		return applet;
	}

	/** Creates the suggested room, or joins the one room listed, from the lobby panel. */
	static void enterRoom(ClientLoginManager manager, boolean create) throws Exception {
		Choice rooms = (Choice) find(manager.loginLobbyPanel, c -> c instanceof Choice);
		// Joining waits until exactly one room is listed, so the join targets it. Creating does
		// not wait.
		waitFor(() -> create || rooms.getItemCount() == 1);
		press(button(manager.loginLobbyPanel, create ? "Create New Room" : "Join Existing Room"));
		// Leaving the lobby shows up as the "Create New Room" button disappearing.
		waitFor(() -> button(manager.loginLobbyPanel, "Create New Room") == null);
	}

	@Test
	public void aTypedNameIsGrantedAndARoomMadeInTheLobbyIsListedWithItsCount() throws Exception {
		ClientLoginManager ann = new ClientLoginManager();
		Applet applet = login(ann, "Alexandria the Great");
		enterRoom(ann, true);
		// Once the user is in a room, the login panel is no longer inside the applet.
		assertFalse(applet.isAncestorOf(ann.loginLobbyPanel));
		ann.client.requestUserList();
		// The granted name is expected to be the typed one cut to 12 characters.
		waitFor(() -> "Alexandria t".equals(ann.client.getUserName(1)));

		ClientLoginManager bob = new ClientLoginManager();
		login(bob, "bob");
		Choice rooms = (Choice) find(bob.loginLobbyPanel, c -> c instanceof Choice);
		TextField roomName = (TextField) find(bob.loginLobbyPanel, c -> c instanceof TextField);
		waitFor(() -> rooms.getItemCount() == 1 && roomName.getText().equals("jammers"));
		// Bob's list shows the existing room with its user count, while his room-name field holds
		// a different suggested name.
		assertEquals("bonkers (1)", rooms.getItem(0));
	}

	@Test
	public void aLineSentFromOneChatPanelAppearsInTheOtherClientsChat() throws Exception {
		ClientLoginManager[] managers = { new ClientLoginManager(), new ClientLoginManager() };
		ChatPanel[] chats = new ChatPanel[2];
		for (int i = 0; i < 2; i++) {
			login(managers[i], i == 0 ? "ann" : "bob");
			chats[i] = new ChatPanel(managers[i].client);
			chats[i].start();
			enterRoom(managers[i], i == 0);
		}
		// Bob's user list is told apart from his chat area by its background, compared by identity
		// with ChatPanel.usersBackground.
		TextArea bobUsers = (TextArea) find(chats[1], c -> c instanceof TextArea && c.getBackground() == ChatPanel.usersBackground);
		waitFor(() -> chats[0].isEnabled() && bobUsers.getText().equals("ann\nbob\n"));
		TextField entry = (TextField) find(chats[0], c -> c instanceof TextField);
		entry.setText("hello bob");
		press(entry);
		TextArea bobChat = (TextArea) find(chats[1], c -> c instanceof TextArea);
		// The first TextArea is the chat, where lines read "name> text".
		waitFor(() -> bobChat.getText().endsWith("ann> hello bob\n"));
		assertEquals("", entry.getText());
	}

	@Test
	public void hoursTickedAndSentWithOkAreCountedAndShownToAnotherClientAfterUpdate() throws Exception {
		ClientLoginManager[] managers = { new ClientLoginManager(), new ClientLoginManager() };
		ScheduleDialog[] dialogs = new ScheduleDialog[2];
		CheckCountGrid[] grids = new CheckCountGrid[2];
		for (int i = 0; i < 2; i++) {
			login(managers[i], i == 0 ? "ann" : "bob");
			press(button(managers[i].loginLobbyPanel, "Show Schedule"));
			dialogs[i] = (ScheduleDialog) owned(managers[i], ScheduleDialog.class);
			CheckCountGrid grid = grids[i] = (CheckCountGrid) find(dialogs[i], c -> c instanceof CheckCountGrid);
			// Waits until the cell at row 6, column 23 is enabled before ticking any hours.
			waitFor(() -> grid.getEnabled(6, 23));
			// Each client ticks hour 10 of the last day; ann also ticks hour 3 of the day before.
			for (int row = 5 + i; row < 7; row++) {
				int column = row == 6 ? 10 : 3;
				// A release 5 pixels inside a cell is enough to toggle its tick; no press is sent.
				// For ann the loop ticks row 5, column 3 and then row 6, column 10.
				grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_RELEASED, 0, 0,
						grid.columnToX(column) + 5, grid.rowToY(row) + 5, 1, false, MouseEvent.BUTTON1));
				assertTrue(grid.getState(row, column));
			}
			press(button(dialogs[i], "OK"));
			// OK hides the dialog and clears the local ticks.
			assertFalse(dialogs[i].isVisible() || grid.getState(6, 10));
		}
		press(button(dialogs[1], "Update"));
		// After bob's Update, the hour both users ticked counts 2, ann's extra hour counts 1 and
		// the neighbouring hour counts 0.
		waitFor(() -> grids[1].getCount(6, 10) == 2 && grids[1].getCount(5, 3) == 1);
		assertEquals(0, grids[1].getCount(6, 11));
	}

	@Test
	public void clientHelpersDialogHoldsTheLoginAndHidesWhileInARoom() throws Exception {
		ClientHelper helper = new ClientHelper();
		Applet applet = login(helper, "ann");
		LoginLobbyDialog dialog = (LoginLobbyDialog) owned(helper, LoginLobbyDialog.class);
		// ClientHelper keeps the login panel in an owned LoginLobbyDialog rather than in the
		// applet.
		assertTrue(dialog.isVisible() && dialog.isAncestorOf(helper.loginLobbyPanel));
		assertFalse(applet.isAncestorOf(helper.loginLobbyPanel));
		enterRoom(helper, true);
		waitFor(() -> !dialog.isVisible());
		helper.client.leaveRoom();
		// After leaveRoom the dialog shows again, with the lobby buttons back.
		waitFor(() -> dialog.isVisible() && button(helper.loginLobbyPanel, "Create New Room") != null);
	}

	@Test
	public void onlyTheProxysOwnerHasItsControlsEnabledAndEveryoneSeesTheOwnersName() throws Exception {
		ClientLoginManager[] managers = { new ClientLoginManager(), new ClientLoginManager() };
		Panel[] controls = { new Panel(), new Panel() };
		ModelProxyDelegate[] delegates = new ModelProxyDelegate[2];
		for (int i = 0; i < 2; i++) {
			login(managers[i], i == 0 ? "Alexandria" : "bob");
			enterRoom(managers[i], i == 0);
			// The proxy's state is always empty, so only ownership is tested.
			ModelProxy proxy = new ModelProxy(managers[i].client, "", "voice0") {
				protected String getModelState() {
					return "";
				}

				protected void setModelState(String state) {
				}
			};
			proxy.start();
			delegates[i] = new ModelProxyDelegate(controls[i], proxy);
			assertFalse(controls[i].isEnabled());
			// Before anyone owns the proxy, its controls are disabled and the label shows eight
			// dashes.
			assertEquals("--------", ((Label) delegates[i].getComponent(0)).getText());
		}
		press(button(delegates[0], "Own"));
		for (int i = 0; i < 2; i++) {
			// A copy of i is needed because the lambda can only capture an effectively final
			// variable.
			int k = i;
			// The owner's name is shown cut to 8 characters, so "Alexandria" becomes "Alexandr".
			// Only the owner's controls become enabled.
			waitFor(() -> ((Label) delegates[k].getComponent(0)).getText().equals("Alexandr")
					&& controls[k].isEnabled() == (k == 0));
		}
		// The owner's own "Own" button is disabled.
		assertFalse(button(delegates[0], "Own").isEnabled());
	}
}
