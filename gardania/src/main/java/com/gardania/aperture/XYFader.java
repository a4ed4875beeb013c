/*
 * Turns presses, drags and releases on a canvas into x and y fractions clamped to 0..1 and passes
 * them to faderMoved, which is empty here, so a subclass supplies the response. It also keeps a
 * list of tracking cursors and redraws each one from scratch whenever the canvas repaints.
 */
package com.gardania.aperture;

import com.gardania.hubtools.TrackingCursor;

import java.awt.Canvas;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Vector;

class XYFader extends Canvas implements MouseMotionListener, MouseListener {
    Vector cursors; 

    public XYFader ()
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        cursors = new Vector();
        addMouseMotionListener(this);
        addMouseListener(this);
    }
    public void addTrackingCursor (TrackingCursor cursor) {
        cursors.addElement(cursor);
    }
    
    /**
     * Example: on a 200-wide canvas, x = −5 clamps to 0, x = 250 clamps to 200 and yields 1.0, and
     * x = 50 yields 0.25; y grows downward.
     */
    void useMotion(MouseEvent e) {
        int xPos = e.getX();
        int width = bounds().width;
        int yPos = e.getY();
        int height = bounds().height;
        
        xPos = (xPos < 0) ? 0 : (xPos > width) ? width : xPos;
        yPos = (yPos < 0) ? 0 : (yPos > height) ? height : yPos;
        double xVal = (double) xPos / width;
        double yVal = (double) yPos / height;
        faderMoved(xVal, yVal);
    } 
    public void paint(Graphics g)
    {
        super.paint(g);
        
        // setup the cursors again
        for (Enumeration enumer = cursors.elements(); enumer.hasMoreElements();) {
            TrackingCursor cursor = (TrackingCursor) enumer.nextElement();
            // A full repaint has already erased the old image, so the cursor must not try to
            // undraw it before drawing.
            cursor.setDrawn(false);
            cursor.draw(g);
        }
    }
    
    public void faderMoved (double xVal, double yVal)
    {
    }
    
// MouseMotionListener Implementation
    public void mouseDragged (MouseEvent e) {
        useMotion(e);
    }
    public void mouseMoved (MouseEvent e) {}
    
// MouseListener Implementation
    public void mouseClicked(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {
        useMotion(e);
    }
    public void mouseReleased(MouseEvent e) {
        useMotion(e);
    }
    
}
