/*
 * Keeps a circular cursor in step with an ApertureVoice. It registers as the voice's observer, and
 * each notification sets the fill from the button state and redraws directly onto the canvas.
 */
package com.gardania.aperture;

import com.gardania.hubtools.CircularCursor;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.util.Observable;
import java.util.Observer;

public class VoiceCursor extends CircularCursor implements Observer {
    ApertureVoice voice;
    Canvas canvas;
    
    VoiceCursor (Color color, ApertureVoice voice, Canvas canvas) {
        super(color);
        this.voice = voice;
        this.voice.addObserver(this);
        this.canvas = canvas;
    } 
    /**
     * Scales the voice's normalized position to pixels; for example, x 0.25 on a 400-wide canvas
     * gives 100.
     */
    public int getX() { return (int) (voice.getX() * canvas.bounds().width); }
    public int getY() { return (int) (voice.getY() * canvas.bounds().height); }

    public void update(Observable o, Object arg) {
        setFilled(voice.isButtonDown());
        Graphics g = canvas.getGraphics();
        draw(g);
        g.dispose();
    }
}
