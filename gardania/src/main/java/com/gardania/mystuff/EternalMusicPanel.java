/*
 * Starts the JSyn engine, builds and starts a SoundModel, and opens an EternalView window that
 * shares the model and the current voice index. start and stop are guarded by isStarted. The view
 * is made lazily, either during start or from the show button, and is dropped when its window
 * closes.
 */
package com.gardania.mystuff;

import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthAlert;
import com.softsynth.jsyn.SynthException;

import java.awt.Button;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class EternalMusicPanel extends Panel {
	
	EternalView eternalView;
	private Button showButton;
	SoundModel soundModel;
	
	VoiceModel currentVoice;
	int currentVoiceIndex = 0;
	
	boolean isStarted = false;
	
	public void start() {
		// A repeat call returns here, so no second label, button or engine start happens.
		if(isStarted) return;
		
		setLayout(new GridLayout(0,1));
		add( new Label("Eternal Music by Dana Whitfield"));
		add( showButton = new Button("Show Eternal Music Window"));
		showButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				makeEternalView();
			}
		});
		try {
			Synth.startEngine(0);
			soundModel = new SoundModel();
			soundModel.start();
			makeEternalView();
		} catch( SynthException e ) {
			SynthAlert.showError( this, e );
		}
		getParent().validate();
		getToolkit().sync();
		
		// Set even when the engine failed, so stop still runs its cleanup.
		isStarted = true;
	}
	
	public int getVoiceIndex() {
		return currentVoiceIndex;
	}
	
	public void setVoiceIndex(int index) {
		currentVoiceIndex = index;
		// The index is stored even with no view, and makeEternalView passes it on when the view is
		// built.
		if(eternalView != null) {
			eternalView.setVoiceIndex(currentVoiceIndex);
		}
	}
	
	public void requestNextVoice() {
		// Wraps around: the last index, NUM_VOICES - 1, goes to 0.
		setVoiceIndex((currentVoiceIndex + 1) % SoundModel.NUM_VOICES);
	}
	
	public void showGUI() {
		if(eternalView != null) {
			eternalView.toFront();
		}
	}
	
	void makeEternalView() {
		if(eternalView == null) {
			eternalView = new EternalView(this) {
				public boolean handleEvent( Event evt) {
					switch(evt.id) {
						case Event.WINDOW_DESTROY:
							// Dropping the view lets the show button build a new one later.
							destroyView();
							return true;
						default:
							return( super.handleEvent(evt) );
					}
				}
			};
			eternalView.setSoundModel(soundModel);
			eternalView.setVoiceIndex(currentVoiceIndex);
			
			eternalView.showAndUse();
		} else {
			eternalView.toFront();
		} 
	}
	
	void destroyView() {
		if(eternalView != null) {
			eternalView.kill();
			eternalView = null;
		}
	}
	
	/**
	 * Null when the engine failed to start, as there is then no model.
	 */
	public SoundModel getSoundModel() {
		return soundModel;
	}
	
	public void stop() {
		if(isStarted) {
			destroyView();
			if (soundModel != null) soundModel.stop();
			Synth.stopEngine();
			removeAll();
		}
		// Cleared so a later start builds everything again.
		isStarted = false;
	}
}
