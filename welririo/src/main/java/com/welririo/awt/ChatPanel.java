/*
 * Builds an AWT chat view with two parts: a read-only transcript above a text entry field, and to
 * the right a user list with an optional exit button and a "Hey!" checkbox. Typed lines go out
 * through Client.sendChat. Incoming events arrive through a ClientAdapter that start registers and
 * stop removes. The adapter appends to the transcript, keeps the clients table and the user list
 * in step, and enables the panel only between entering and leaving a room.
 */
package com.welririo.awt;

import com.welririo.client.Client;
import com.welririo.client.ClientAdapter;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class ChatPanel extends Panel {
	final static Color chatBackground = new Color (250, 250, 220);
	final static Color usersBackground = new Color (200, 200,
			220);

	public final static int MAX_NAME_SHOWN = 12;
	/**
	 * Character budget for the transcript; append cuts the oldest quarter once a new line would
	 * exceed it.
	 */
	private int maxChars = 8192;

	private Client client;
	private ClientAdapter clientAdapter;
	/**
	 * Count of characters appended so far, kept by append itself rather than read back from the
	 * TextArea.
	 */
	private int numChars = 0;

	private TextArea chatDisplay;
	private TextArea userDisplay;
	private TextField chatEntry;
	private Checkbox heyBox;
	private Button exitButton;
	/**
	 * Maps Integer user IDs to names cut to MAX_NAME_SHOWN; updateUsers redraws the user list from
	 * this table.
	 */
	private Hashtable clients;

	public ChatPanel(Client client) {
		this(client, 20, 70, true);
	}

	public ChatPanel(Client client, int rows, int columns, boolean showExit) {
		super();
		// Input stays disabled until enteredRoom fires.
		setEnabled(false);
		this.client = client;
	    clients = new Hashtable();
		setLayout(new BorderLayout());

		// Chat Display, Entry
		Container chatPanel = new Panel(new BorderLayout());
		add("Center", chatPanel);

		chatDisplay = new TextArea("WelriRio Chat\n", rows, columns,
				TextArea.SCROLLBARS_BOTH);
		chatDisplay.setEditable(false);
		chatDisplay.setBackground(chatBackground);
		chatPanel.add("Center", chatDisplay);

		chatEntry = new TextField("Type message here, then hit ENTER key.",
				columns);
		chatPanel.add("South", chatEntry);

		// User list (and control buttons).
		Container userPanel = new Panel(new BorderLayout());
		add("East", userPanel);

		userDisplay = new TextArea("", 1, MAX_NAME_SHOWN, TextArea.SCROLLBARS_NONE);
		userDisplay.setEditable(false);
		userDisplay.setBackground(usersBackground);
		userPanel.add("Center", userDisplay);
		if (showExit) {
			exitButton = new Button("Exit Room");
			userPanel.add("North", exitButton);
			exitButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					try {
						ChatPanel.this.client.leaveRoom();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
		}

		Container heyPanel = new Panel();
		((FlowLayout) heyPanel.getLayout()).setVgap(0);
		userPanel.add("South", heyPanel);
		heyPanel.add(heyBox = new Checkbox("Hey!"));

		// Anonymous inner-class ActionListener to handle change in Chat entry
		// field.
		chatEntry.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				String text = chatEntry.getText();
				try {
					if (text.length() > 0) {
						int flags = 0;
						if (heyBox.getState()) {
							// "hey" flag asks the receivers to raise their window
							flags |= 1;
							// The box clears after one message, so the attention flag goes out
							// only once per tick.
							heyBox.setState(false);
						}
						ChatPanel.this.client.sendChat(text + "\n", flags);
					}
					// The field is cleared even when the text was empty, but not when sendChat
					// throws, because the exception skips this line.
					chatEntry.setText("");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});

		// set up message sink to watch for incoming chats.
		clientAdapter = new ClientAdapter() {
			public void sentChat(int sender, int flags, String message) {
				// Bit 1 pulls the window forward only for messages from other users, never for the
				// user's own flagged lines.
				if((flags & 1) != 0 && sender != ChatPanel.this.client.getUserID()) {
					getAttention();
				}
				append(ChatPanel.this.client.getUserName(sender) + "> " + message);
			}

			public void addedUser(int userID, String userName) {
			    Integer iid = new Integer(userID);
			    // An ID already in the table is ignored, so a repeated add neither logs a second
			    // arrival nor duplicates the list entry.
			    if (clients.get(iid) == null) {
			        appendSystem(userName + " arrived "+new Date()+"\n");
			        if(userName.length() > MAX_NAME_SHOWN) {
			            // For example, a 15-character name keeps its first 12 characters in both
			            // the table and the list.
			            userName = userName.substring(0, MAX_NAME_SHOWN);
			        }
    			    clients.put(iid, userName);
			        userDisplay.append(userName + "\n");
			    }
			}

			public void deletedUser(int userID, String userName) {
				appendSystem(userName + " departed "+new Date()+"\n");
                clients.remove(new Integer(userID));
                // A single line can't be removed from the middle with append, so the whole list is
                // rebuilt from the table, in Hashtable order.
                updateUsers();
			}

			public void sentBroadcast(String message) {
				getAttention();
				appendSystem("!!! SYSOP> " + message + '\n');
			}

			public void enteredRoom(String roomName, int userLevel) throws IOException {
				appendSystem("entering room: " + roomName + '\n');
				ChatPanel.this.client.requestUserList();
				setEnabled(true);
				getAttention();
			}

			public void exitedRoom(String roomName, int userLevel) throws IOException {
				appendSystem("leaving room: " + roomName + '\n');
				// Both the table and the list are emptied so the next room starts with no stale
				// names.
				clients.clear();
				userDisplay.setText("");
				setEnabled(false);
			}

			public void serverDown(Client client) {
				appendSystem("SERVER DISCONNECTED!!");
				setEnabled(false);
			}
		};
	}

	public void start() {
		// stop and start pass the same second argument, 2, so this first undoes any earlier start
		// before registering again.
		stop();
		// listen for chat messages
		client.addMessageListener(clientAdapter, 2);
	}

	public void stop() {
		client.removeMessageListener(clientAdapter, 2);
	}

    private void updateUsers() {
        Enumeration elements = clients.elements();
        userDisplay.setText("");
        while(elements.hasMoreElements()) {
            String s = (String)elements.nextElement();
            userDisplay.append(s+"\n");
        }
    }

	public void getAttention() {
		// to attract attention, we hide and re-show the enclosing window.
		Component self = this;
		// Walks up the parents to the first Window; if there is none, nothing happens.
		while ((self = self.getParent()) != null) {
			if (self instanceof Window) {
				Window top = (Window) self;
				top.hide();
				top.show();
				top.toFront();
				break;
			}
		}
	}

	public void append(String text) {
		int add = text.length();
		// With maxChars 8192, del is 2048. If numChars is 8000 and a 300-character line arrives,
		// 8300 exceeds the cap, so the first 2048 characters are cut: numChars becomes 5952, then
		// 6252 after the append.
		if (numChars + add > maxChars) {
			int del = maxChars / 4;
			chatDisplay.replaceRange("", 0, del);
			numChars -= del;
		}
		chatDisplay.append(text);
		numChars += add;
	}

	public void appendSystem(String text) {
		// System lines get a dashed prefix to set them apart from user chat.
		append("---------- " + text);
	}
}
