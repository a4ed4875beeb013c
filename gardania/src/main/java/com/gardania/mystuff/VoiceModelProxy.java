package com.gardania.mystuff;

import com.welririo.client.Client;
import com.welririo.client.ModelProxy;

import java.applet.Applet;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

/**
 * Shares a VoiceModel with the room: while this client owns the voice, each change goes to the
 * others, whose VoiceModel (and so view and sound) follows.
 */
public class VoiceModelProxy extends ModelProxy implements Observer {
	public VoiceModelProxy(Applet applet, Client client, VoiceModel voiceModel, String name) {
		super(client, voiceModel, name);
		voiceModel.addObserver(this);
	}

	/** The values, separated by spaces. */
	protected String getModelState() {
		VoiceModel voice = (VoiceModel) getModel();
		StringBuffer state = new StringBuffer();
		for (int i = 0; i < voice.getNumValues(); i++) {
			state.append(i == 0 ? "" : " ").append(voice.getValue(i));
		}
		return state.toString();
	}

	protected void setModelState(String state) {
		String[] values = state.split(" ");
		for (int i = 0; i < values.length; i++) {
			((VoiceModel) getModel()).setValue(i, Double.parseDouble(values[i]));
		}
	}

	/** The voice changed. */
	public void update(Observable o, Object arg) {
		try {
			sendModelState();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
