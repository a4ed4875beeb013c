/*
 * Lays out one track's editor: a grid whose rows are pitches (highest on top) and columns are
 * beats, and a strip of controls for instrument, beat counts, reverse, solo, volume, pan and
 * probability. User input flows into TrackModel or, for solo, into SongDelegate; the model's
 * notifications flow back through updateTrackModel to resync the controls, and TrackPlayer's
 * notifications move the grid cursor. Fader observers treat an Integer 0 as a tweak and other
 * codes as a set.
 */
package com.welririo.drumbox;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Observable;
import java.util.Observer;

/**
 * Panel for one track: a pitch-by-beat grid plus controls. It stays in sync with TrackModel
 * through TrackModel's Integer notification codes.
 */
public class TrackDelegate extends Panel
{
    TrackModel trackModel;
    private SongDelegate songDelegate;
    private SongModel songModel;
    private DrumSynth drumSynth;
    private TrackPlayer trackPlayer;
    private ValueGrid valueGrid;
    private Panel miscPanel;
    private Button clearButton;
    private Choice insChoices;
    private Choice numBeatsChoice;
    private Choice inTimeChoice;
    private Checkbox reverseBox;
    private Checkbox soloBox;
    private VolumeFader volumeFader;
    private PanFader panFader;
    private PanFader probabilityFader;
    private static final int MIN_BEATS = 2;
    private static final int MAX_OFFSET = 12;
    
    public static final Color[] enabledVolumeColors = { DrumBox.COLOR_OFF,
                                                        DrumBox.COLOR_QUIET,
                                                        DrumBox.COLOR_NORMAL,
                                                        DrumBox.COLOR_LOUD };

    /**
     * Each disabled color is its enabled color averaged with gray 60 per channel, e.g. a channel
     * of 255 becomes (60+255)/2 = 157.
     */
    public static Color[] disabledVolumeColors = new Color[enabledVolumeColors.length];
    
    static
    {
        for (int i = 0; i < enabledVolumeColors.length; i++ ) 
        {
            Color ec = enabledVolumeColors[i];
            Color dc = new Color( (60 + ec.getRed() )/2,
                                  (60 + ec.getGreen())/2,
                                  (60 + ec.getBlue())/2 );
            disabledVolumeColors[i] = dc;
        }
    }

    
    public TrackDelegate(int instrumentIndex, SongDelegate sdt, TrackModel tm, TrackPlayer tPlayer, DrumSynth ds)
    {
        super();
        
        songDelegate = sdt;
        trackModel = tm;
        drumSynth = ds;
        trackPlayer = tPlayer;
        songModel = trackModel.getSongModel();
        setLayout(new BorderLayout());
        
        Container subPanel = new Panel(new BorderLayout())
        {
            // Pads the grid 4 pixels on top and 10 on each side, with none below.
            Insets border = new Insets(4, 10, 0, 10);
            public Insets getInsets() 
            {
                 return border;
            }
        };

        valueGrid = new ValueGrid(trackModel.getNumPitchLevels(), trackModel.getNumBeats(), enabledVolumeColors, disabledVolumeColors, DrumBox.COLOR_CURSOR )
        {
            public int getValue(int i, int j)
            {
                // Rows run top-down while pitch runs bottom-up, so row = levels - pitch - 1; with
                // 11 levels, pitch 0 is row 10. Only the row holding the beat's pitch shows its
                // volume; the rest of the column reads 0.
                int pitch = trackModel.getNumPitchLevels() - trackModel.getBeatPitch(j) - 1;
                if( i == pitch )
                    return trackModel.getBeatVolume(j);
                return 0;
            }
        };
        subPanel.add("Center", valueGrid);

        add("Center", subPanel);
        
        valueGrid.setMaxColumns(trackModel.getMaxBeats());
        
        valueGrid.addValueGridListener( new ValueGridListener()
        {
            // Volume chosen on press and reused while dragging, so a drag paints (or erases) the
            // same value across beats.
            int newVolume;

            private int calcNewVolume(int pitch, int beat)
            {
                // Clicking a cell that already holds the current brush volume at that pitch clears
                // it to 0; any other click writes the brush volume, moving the beat to the clicked
                // pitch.
                int vol = songDelegate.getCurrentVolumeToSet();

                // toggle off if there's a match.
                if (pitch == trackModel.getBeatPitch(beat))
                {
                    if(vol == trackModel.getBeatVolume(beat))
                        vol = 0;
                }

                return vol;
            }

            private void turnOnGrid(boolean dragNew, int i, int j) 
            {
                // Converts the grid row back to a pitch, the inverse of getValue's mapping.
                int pitch = trackModel.getNumPitchLevels() - i - 1;
                if (dragNew)
                {
                    newVolume = calcNewVolume(pitch, j);
                }
                
                // Setting volume and pitch in one call keeps a single note per beat: the beat
                // moves to this row rather than gaining a second cell.
                trackModel.setBeatVolumePitch(j, newVolume, pitch);
            }

            public void gridDown(ValueGridEvent e)
            {
                turnOnGrid(true, e.getRow(), e.getColumn());
            }

            public void gridDragged( ValueGridEvent e)
            {
                turnOnGrid(false, e.getRow(), e.getColumn());
            }
            
            public void gridUp(ValueGridEvent e)
            {
            }

        });

        valueGrid.setBackground(DrumBox.COLOR_GRID);

        miscPanel = new Panel();
        add("South", miscPanel);

        miscPanel.add(clearButton = new Button("Clear"));
        clearButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                trackModel.clear();
            }
        });

        miscPanel.add(insChoices = setupInsChoice());
        miscPanel.add(numBeatsChoice = setupBeatsChoice());
        numBeatsChoice.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                Choice c = (Choice)e.getSource();
                // Choice positions start at MIN_BEATS, so index 0 means 2 beats and index k means
                // k + 2.
                trackModel.setNumBeats(c.getSelectedIndex() + MIN_BEATS);
            }
        });
        
        miscPanel.add(new Label("notes in"));

        miscPanel.add(inTimeChoice = setupBeatsChoice());
        inTimeChoice.addItemListener( new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                Choice c = (Choice)e.getSource();
                trackModel.setInTimeOf(c.getSelectedIndex() + MIN_BEATS);
            }
        });
        
        miscPanel.add(new Label("beats"));
        miscPanel.add(reverseBox = new Checkbox("<"));
        reverseBox.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                trackModel.setReversed(reverseBox.getState());
            }
        });

        miscPanel.add(soloBox = new Checkbox("Solo"));
        soloBox.addItemListener( new ItemListener() 
        {
            public void itemStateChanged(ItemEvent e)
            {
                boolean solo = soloBox.getState();
                // Solo is handed to SongDelegate with this track's player rather than to the
                // model; orange marks a soloed track.
                songDelegate.setTrackSolo(trackPlayer, solo);
                soloBox.setBackground(solo ? Color.orange : null);
            }
        });

        miscPanel.add(volumeFader = new VolumeFader());
        volumeFader.setBackground(Color.white);
        volumeFader.addObserver(new Observer()
        {
            public void update(Observable o, Object arg)
            {
                // arg must be an Integer or the cast throws ClassCastException.
                if(((Integer)arg).intValue() == 0)
                    trackModel.tweakVolume(volumeFader.getValue());
                else
                    trackModel.setVolume(volumeFader.getValue());
            }
        } );

        miscPanel.add(panFader = new PanFader("L", "R"));
        panFader.setBackground(Color.white);
        panFader.addObserver(new Observer()
        {
            public void update(Observable o, Object arg)
            {
                if(((Integer)arg).intValue() == 0)
                    trackModel.tweakPan((panFader.getValue() * 2.0) - 1.0);
                else
                    trackModel.setPan((panFader.getValue() * 2.0) - 1.0);
            }
        } );

        miscPanel.add(probabilityFader = new PanFader("N", "Y"));
        probabilityFader.setBackground(Color.white);
        probabilityFader.addObserver(new Observer()
        {
            public void update(Observable o, Object arg)
            {
                // Probability is passed straight through in the fader's own range, unscaled.
                if(((Integer)arg).intValue() == 0)
                    trackModel.tweakProbability(probabilityFader.getValue());
                else
                    trackModel.setProbability(probabilityFader.getValue());
            }
        } );

        trackModel.addObserver( new Observer()
        {
            public void update(Observable o, Object arg)
            {
                // Registered after every control exists, so updateTrackModel can touch them on any
                // notification.
                updateTrackModel(o, arg);
            }
        } );
        
        trackPlayer.addObserver( new Observer()
        {
            public void update(Observable o, Object arg)
            {
               // Moves the grid's cursor column to the player's current beat on each player
               // notification.
               valueGrid.setCursorColumn(trackPlayer.getBeat());
            }
        } );
        
        // Runs after the observers are attached, so any notification it causes reaches
        // updateTrackModel.
        setDefaultInstrument(instrumentIndex);

        validate();
    }

    public TrackModel getTrackModel()
    {
        return trackModel;
    }

    public void setMaxTimeOf(int maxInTimeOf)
    {
        // Columns = maxInTimeOf * numBeats / inTimeOf in integer math, e.g. 3 notes in 4 beats
        // against a longest span of 8 gives 8 * 3 / 4 = 6; 3 in 5 against 8 truncates 4.8 to 4.
        valueGrid.setMaxColumns(maxInTimeOf * trackModel.getNumBeats() / trackModel.getInTimeOf());
        valueGrid.repaint();
    }
    
    /**
     * arg must be an Integer. CHANGED_OTHER syncs the instrument and mix controls, CHANGED_BEATS
     * syncs the beat layout, and other codes only repaint.
     */
    public void updateTrackModel(Observable o, Object arg)
    {
        switch(((Integer)arg).intValue())
        {
            case TrackModel.CHANGED_OTHER:
                if(insChoices != null)
                    insChoices.select(drumSynth.getInstrumentName(trackModel.getInstrumentIndex()));
                reverseBox.setState(trackModel.getReversed());
                volumeFader.setValue(trackModel.getVolume());
                // Inverse of the pan fader's mapping: pan -1..1 back to 0..1, e.g. 0.5 gives 0.75.
                panFader.setValue((trackModel.getPan() + 1.0) * 0.5);
                probabilityFader.setValue(trackModel.getProbability());

                // Pushes the pan to the synth, keyed by the track's instrument index.
                drumSynth.setPan(trackModel.getInstrumentIndex(), trackModel.getPan());
                break;

            case TrackModel.CHANGED_BEATS:

                if(numBeatsChoice != null)
                    numBeatsChoice.select(trackModel.getNumBeats() - MIN_BEATS);

                if(inTimeChoice != null)
                    inTimeChoice.select(trackModel.getInTimeOf() - MIN_BEATS);

                valueGrid.setNumColumns(trackModel.getNumBeats());

                // We need to repaint all tracks now.
                songDelegate.updateInTimeOf(this);
                break;
        }

        valueGrid.repaint();
    }

    void setDefaultInstrument(int instrumentIndex)
    {
        // Counts only instruments whose tunability matches the track (tunable when there is more
        // than one pitch level), so instrumentIndex is a position among matching instruments, in
        // the same order setupInsChoice lists them. Example: tunable flags F,T,F,T on a one-level
        // track with instrumentIndex 1 picks synth index 2. If none matches, nothing is set.
        int currentIndex = -1;
        for( int i=0; i < drumSynth.getNumInstruments(); ++i)
        {
            if (drumSynth.isTunable(i))
            {
                if  (trackModel.getNumPitchLevels()>1)
                {
                    currentIndex += 1;
                }
            }
            else
            {
                if  (trackModel.getNumPitchLevels()<=1)
                {
                    currentIndex +=1;
                }                
            }
            
            if (currentIndex == instrumentIndex)
            {
                trackModel.setDefaultInstrumentIndex(i);
                break;
            }
        }
    }

    /*
     * This method sets up a choice containing the synthesizer's instruments
     * that match this track's pitch mode (tunable or not).
     */
    Choice setupInsChoice()
    {
        Choice c = new Choice();

        c.addItemListener( new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                Choice cc = (Choice)e.getSource();
                String label = cc.getSelectedItem();

                // The selected label is turned back into the synth's index by name lookup.
                trackModel.setInstrumentIndex(drumSynth.getInstrumentIndex(label));
            }
        } );
        
        for( int i = 0; i < drumSynth.getNumInstruments(); i++)
        {
            boolean isTunedInstrument = drumSynth.isTunable(i);

            // Multi-level tracks list only tunable instruments and single-level tracks only
            // untunable ones.
            if( ( trackModel.getNumPitchLevels() > 1) &&  isTunedInstrument || ( trackModel.getNumPitchLevels() <= 1) && !isTunedInstrument )
            {
                c.addItem(drumSynth.getInstrumentName(i));
            }
        }

        return c;
    }

    Choice setupBeatsChoice()
    {
        Choice c = new Choice();
        // Lists every count from MIN_BEATS through getMaxBeats inclusive, e.g. 2..16 when the
        // maximum is 16.
        for(int i = MIN_BEATS; i < trackModel.getMaxBeats() + 1; i++)
        {
            c.addItem("" + i);
        }

        return c;
    }

    public Panel getMiscPanel()
    {
        return miscPanel;
    }

    /**
     * Applies the flag to each editing control; the Solo checkbox keeps its enabled state.
     */
    public void setEnabled(boolean e)
    {
        valueGrid.setEnabled(e);
        clearButton.setEnabled(e);
        insChoices.setEnabled(e);
        numBeatsChoice.setEnabled(e);
        inTimeChoice.setEnabled(e);
        reverseBox.setEnabled(e);
        volumeFader.setEnabled(e);
        panFader.setEnabled(e);
        probabilityFader.setEnabled(e);
    }

}
