/*
 * Shows one voice's values as labelled scrollbars and writes each scrollbar move back into that
 * voice. A position from 0 to STEPS maps linearly onto the port's minimum to maximum, and update
 * maps the value back, so a change from any source moves the bar. Only the voice chosen by
 * setVoiceIndex is observed, and choosing one needs setSoundModel first.
 */
package com.gardania.mystuff;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Observable;
import java.util.Observer;

/**
 * The window that shows and edits one voice: a labelled scrollbar for each value of its
 * VoiceModel over the port's range, kept in step with the model, and a "Next Voice" button.
 */
public class EternalView extends Frame implements Observer {
	/**
	 * The scrollbar maximum is STEPS + 1 with a visible amount of 1, so the reachable positions
	 * run from 0 to STEPS.
	 */
	static final int STEPS = 1000;

	private EternalMusicPanel panel;
	private SoundModel soundModel;
	private VoiceModel voice;
	private Label voiceLabel = new Label("", Label.CENTER);
	private Label[] labels = new Label[VoiceModel.NAMES.length];
	private Scrollbar[] scrollbars = new Scrollbar[VoiceModel.NAMES.length];

	public EternalView(EternalMusicPanel panel) {
		super("Eternal Music");
		this.panel = panel;
		setLayout(new BorderLayout());
		add("North", voiceLabel);
		Panel controls = new Panel(new GridLayout(0, 2));
		add("Center", controls);
		for (int i = 0; i < scrollbars.length; i++) {
			// A final copy for each row, so each listener writes its own value.
			final int index = i;
			controls.add(labels[i] = new Label());
			controls.add(scrollbars[i] = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, STEPS + 1));
			scrollbars[i].addAdjustmentListener(new AdjustmentListener() {
				public void adjustmentValueChanged(AdjustmentEvent e) {
					double min = voice.getMinimum(index);
					// With a minimum of 0, a maximum of 200 and position 250 this sets 50, and the
					// notification then runs update, which puts the bar back at 250.
					voice.setValue(index, min + (voice.getMaximum(index) - min) * e.getValue() / STEPS);
				}
			});
		}
		Button nextButton = new Button("Next Voice");
		add("South", nextButton);
		nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				EternalView.this.panel.requestNextVoice();
			}
		});
		setSize(500, 350);
	}

	public void setSoundModel(SoundModel soundModel) {
		this.soundModel = soundModel;
	}

	public SoundModel getSoundModel() {
		return soundModel;
	}

	/** Shows and edits that voice from now on. */
	public void setVoiceIndex(int index) {
		if (voice != null) {
			// Detaching first keeps the old voice's changes off these bars.
			voice.deleteObserver(this);
		}
		voice = soundModel.getVoice(index);
		voice.addObserver(this);
		voiceLabel.setText("Voice " + index);
		// Called directly so the bars show the new voice at once.
		update(voice, null);
	}

	/** Moves the scrollbars to the voice's values. */
	public void update(Observable o, Object arg) {
		for (int i = 0; i < scrollbars.length; i++) {
			double min = voice.getMinimum(i);
			labels[i].setText(VoiceModel.NAMES[i] + " = " + (float) voice.getValue(i));
			// The inverse of the listener's mapping, rounded to the nearest step: 50 in a range of
			// 0 to 200 gives position 250.
			scrollbars[i].setValue((int) Math.round(STEPS * (voice.getValue(i) - min) / (voice.getMaximum(i) - min)));
		}
	}

	public void showAndUse() {
		show();
	}

	public void kill() {
		if (voice != null) {
			voice.deleteObserver(this);
		}
		dispose();
	}
}
