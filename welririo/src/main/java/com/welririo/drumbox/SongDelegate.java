package com.welririo.drumbox;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Observable;
import java.util.Observer;

/**
 * The Song area of the drum box.
 * It contains the entire song and controls.
 * Contains a set of TrackDelegates.
 */
public class SongDelegate extends Panel implements Observer {
    private SongModel songModel;
    private SongPlayer songPlayer;

    private DrumSynth drumSynth;
    private TrackDelegate tracks[];
        
    // Bottom panel that contains all of the controls in the box.
    private Panel controlPanel;
    /**
     * Volume index 1..3 maps to quiet, normal, loud; the default 2 starts with "normal" checked.
     */
    private int currentVolumeToSet = 2;
    private int previousMaxTime;

    private TextField bpmText;
    
    private Choice tuningChoice;
    private Choice keyChoice;
    private String noteNames[] = new String[]{"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};

    // Used to layout the panel.
    private GridBagConstraints constraint;
    private GridBagLayout gridbag;

    /** Number of the last tracks that are melodic */
    public static final int NUM_MELODIC_TRACKS = 2;
    public static final double MIN_BPM = 20.0;
    public static final double MAX_BPM = 400.0;

    public SongDelegate(SongModel songModel, SongPlayer songPlayer, DrumSynth drumSynth) {
        this.songModel = songModel;
        this.drumSynth = drumSynth;
        this.songPlayer = songPlayer;
        int numTracks = this.songModel.getNumTracks();
        tracks = new TrackDelegate[numTracks];

        setLayout( new BorderLayout() );

        // Create panel for tracks and title
        Panel tracksPanel = new Panel( gridbag = new GridBagLayout() );
        add( "Center", tracksPanel );

        // Add the tracks
        constraint = new GridBagConstraints();
        constraint.insets = new Insets(2, 2, 2, 2);
        constraint.fill = GridBagConstraints.HORIZONTAL;
        constraint.gridy=GridBagConstraints.RELATIVE;
        constraint.gridx=0;

        for(int ti=0;ti<numTracks;ti++) {
            TrackModel track = this.songModel.getTrack(ti);
            // Rank restarts at zero for the melodic tracks: with 8 tracks there are 6 drum ranks,
            // and tracks 6 and 7 get ranks 0 and 1. numTracks must exceed NUM_MELODIC_TRACKS or
            // the modulo divides by zero.
            int trackRank = ti % (numTracks-NUM_MELODIC_TRACKS);
            tracks[ti] = new TrackDelegate(trackRank, this, track, 
                                           this.songPlayer.getTrackPlayer(ti), 
                                           this.drumSynth);
            gridbag.setConstraints( tracks[ti], constraint );
            tracksPanel.add( tracks[ti]);
            tracks[ti].setBackground( DrumBox.COLOR_TRACK);
        }

        // Bottom panel with controls for the box.
        controlPanel = new Panel();
        add("South", controlPanel);

        Panel drumPanel = this.drumSynth.getPanel();
        if(drumPanel != null) {
            controlPanel.add(drumPanel);
            }

        controlPanel.add(setupVolumeBoxes());

        // Menu to pick a particular tuning.
        tuningChoice = setupTuningChoice();
        controlPanel.add(tuningChoice);

        // Menu to pick a particular key.
        keyChoice = setupKeyChoice();
        controlPanel.add(keyChoice);

        controlPanel.add(new Label("BPM"));

        bpmText = new TextField(4);
        controlPanel.add(bpmText);
        bpmText.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Typed values are clamped to MIN_BPM..MAX_BPM before reaching the model; 500
                // becomes 400 and 5 becomes 20.
                // Text that is no number keeps the tempo, and the field shows it again.
                double val = songModel.getBeatsPerMinute();
                try {
                    val = Double.valueOf(bpmText.getText()).doubleValue();
                } catch (NumberFormatException exc) {
                }
                if(val < MIN_BPM) val = MIN_BPM;
                if(val > MAX_BPM) val = MAX_BPM;
                songModel.setBeatsPerMinute(val);
            }
        });

        // Registered before the next call so that a change notification from it can reach update()
        // and fill in the controls.
        this.songModel.addObserver(this);

        // Set initial value for control panel.
        this.songModel.setBeatsPerMinute(this.songModel.getBeatsPerMinute());

        validate();
    }

    public TrackDelegate getTrack(int trackIndex) {
        return tracks[trackIndex];
    }

    public Panel getControlPanel() {
        return controlPanel;
    }

    public int getNumTracks() {
        return tracks.length;
    }

    /**
     * Radio box that remembers which volume index it selects; its background matches that volume's
     * color.
     */
    class VolumeRadioBox extends Checkbox {
        int index;
        public VolumeRadioBox(int index, String label,
                              CheckboxGroup group, boolean initialState) {
            super(label, group, initialState);
            this.index = index;
            setBackground(TrackDelegate.enabledVolumeColors[index]);
        }
        public int getIndex() { return index; }
    }

    Choice setupTuningChoice() {
        Choice tuningChoice = new Choice();
        // Action that is executed when user selects a tuning from the menu.
        tuningChoice.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                int tuning = ((Choice) e.getSource()).getSelectedIndex();
                songModel.setTuningSelection(tuning);
            }
        });

        // Add menu item with each tuning name.
        String names[] = songModel.getTuningNames();
        for(int index=0; index<names.length; index++) {
            tuningChoice.addItem(names[index]);
        }
        return tuningChoice;
    }

    Choice setupKeyChoice() {
        Choice keyChoice = new Choice();
        // Action that is executed when user selects a key from the menu.
        keyChoice.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Menu index 0 (C) maps to MIDI note 36, and B at index 11 maps to 47.
                int midiNote = ((Choice) e.getSource()).getSelectedIndex() + 60 - 24;
                songModel.setFundamental(midiNote);
            }
        });

        // Add menu item with each key name.
        for(int index=0; index<noteNames.length; index++) {
            keyChoice.addItem(noteNames[index]);
        }
        return keyChoice;
    }

    Panel setupVolumeBoxes() {
        Panel volumePanel = new Panel();
        CheckboxGroup volumeGroup = new CheckboxGroup();
        ItemListener itemListener = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                VolumeRadioBox checkbox = (VolumeRadioBox) e.getSource();
                currentVolumeToSet = checkbox.getIndex();
            }
        };
        String labelNames[] = { "quiet", "normal", "loud" };
        // Index 0 is the silent volume, so it gets no box.
        for(int i=1;
            i<TrackDelegate.enabledVolumeColors.length;
            i++) {
            // labelNames[i-1] allows at most four entries in enabledVolumeColors; each box stores
            // i so the listener can read the chosen volume directly.
            Checkbox volumeCheckbox = new VolumeRadioBox(i, labelNames[i-1],
                                                         volumeGroup,
                                                         currentVolumeToSet == i);
            volumeCheckbox.addItemListener(itemListener);
            volumePanel.add(volumeCheckbox);
        }
        return volumePanel;
    }

    int getCurrentVolumeToSet() {
        return currentVolumeToSet;
    }
    
    public void update(Observable observed, Object arg) {
        double bpm = songModel.getBeatsPerMinute();
        bpmText.setText("" + bpm);

        if (tuningChoice != null) tuningChoice.select(songModel.getTuningSelection());
        // Convert MIDI Note to Java index into array of strings.
        if (keyChoice != null) keyChoice.select(songModel.getFundamental() - 60 + 24);
        repaint();
    }

    /** If a new track has a max time, then update the other tracks. */
    public void updateInTimeOf(TrackDelegate parentTrack) {
        // Every track receives the same maximum, taken from the longest track.
        int maxTime = songModel.findLongestTrack().getInTimeOf();
        if(maxTime != previousMaxTime) {
            for(int i=0; i<tracks.length; i++) {
                // Slots stay null until the constructor loop fills them.
                if( tracks[i] != null ) tracks[i].setMaxTimeOf( maxTime);
            }
        }
    }

    /**
     * Only the tempo field and the two menus follow the flag; tracks and volume boxes keep their
     * state.
     */
    public void setEnabled( boolean enabled ) {
        bpmText.setEnabled( enabled );
        tuningChoice.setEnabled( enabled );
        keyChoice.setEnabled( enabled );
    }

    void setTrackSolo( TrackPlayer track, boolean solo ) {
        songPlayer.setTrackSolo( track, solo );
    }

}
