package com.welririo.client;

import java.io.IOException;
import java.util.Observable;

/**
 * One named shared object ("thing") of the current room. One client at a time holds its lock;
 * the state that the owner sets reaches the others in the room and is kept by the server for
 * newcomers. Observers are notified when the owner changes, and only then. A subclass turns its
 * model into a string and back.
 */
public abstract class ModelProxy extends Observable {
	/** Things belong to rooms. */
	static final int LEVEL = 2;

	protected Client client;
	private Object model;
	private String name;
	private int ownerID = 0;
	private String ownerName = null;

	private ClientAdapter adapter = new ClientAdapter() {
		void changedOwner(String thing, int id, String owner) {
			if (thing.equals(name) && id != ownerID) {
				ownerID = id;
				ownerName = owner;
				setChanged();
				notifyObservers();
			}
		}

		void changedState(String thing, String state) {
			if (thing.equals(name) && !isOwned()) {
				setModelState(state);
			}
		}
	};

	public ModelProxy(Client client, Object model, String name) {
		this.client = client;
		this.model = model;
		this.name = name;
	}

	public Object getModel() {
		return model;
	}

	/** The model's state as a string. */
	protected abstract String getModelState();

	/** Sets the model from a state that getModelState made. */
	protected abstract void setModelState(String state);

	/** Sends the model's state to the room, if this client owns it. */
	protected void sendModelState() throws IOException {
		if (isOwned()) {
			client.send("STATE", name, getModelState());
		}
	}

	/** True when this client holds the lock. */
	public boolean isOwned() {
		return ownerID != 0 && ownerID == client.getUserID();
	}

	/** 0 when free. */
	public int getOwnerID() {
		return ownerID;
	}

	/** null when free. */
	public String getOwnerName() {
		return ownerName;
	}

	public void requestLock() {
		request("LOCK");
	}

	/** Gives the lock back; the server ignores it from anyone but the owner. */
	public void unlock() {
		request("UNLOCK");
	}

	private void request(String command) {
		try {
			client.send(command, name);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void start() {
		client.addMessageListener(adapter, LEVEL);
	}

	/** Stops listening and gives back a held lock. */
	public void stop() throws IOException {
		client.removeMessageListener(adapter, LEVEL);
		if (isOwned()) {
			client.send("UNLOCK", name);
		}
	}
}
