/*
 * Draws a 15-pixel circle centred on the subclass's coordinates. It erases the previous circle by
 * drawing it again at the stored position and fill in XOR mode. The last-drawn fields record what
 * is on screen, and undrawNeeded says whether it must be erased first. When isBugInXOR is set, XOR
 * mode is skipped and the erase pass paints black instead.
 */
package com.gardania.hubtools;

import java.awt.Color;
import java.awt.Graphics;

public abstract class CircularCursor implements TrackingCursor {
    int lastCircleX;
    int lastCircleY;
    boolean lastFilled = false;
    boolean undrawNeeded = false;
    
    final int DIAMETER = 15;
    Color color;
    boolean isFilled = false;
    public static boolean isBugInXOR = false; // Apple's VM has an XOR drawing bug
    
    static {
        // The vendor string read here decides isBugInXOR once for every instance.
        String vendor = System.getProperty("java.vendor");
        if (vendor.startsWith("Apple")) {
            isBugInXOR = true;
        }
    }
    public CircularCursor (Color color) {
        this.color = color;
    } 
    
    public abstract int getX ();
    public abstract int getY ();
    
    void drawShape (Graphics g) {
        if (lastFilled) {
            g.fillOval(lastCircleX, lastCircleY, DIAMETER, DIAMETER);
        } else {
            g.drawOval(lastCircleX, lastCircleY, DIAMETER, DIAMETER);
        }
    }
    
    public void setFilled(boolean flag) { 
        isFilled = flag; 
    }
    
    public void draw(Graphics g) {
        
        if (isBugInXOR) {
            g.setColor(Color.black);
        } else {
            g.setColor(color);
            g.setXORMode(Color.black);
        }
        if (undrawNeeded) {
            drawShape(g);
        }
        // Integer division gives a radius of 7; a centre at (100, 50) puts the oval's top-left
        // corner at (93, 43).
        int radius = (DIAMETER/2);
        lastCircleX = getX()-radius;
        lastCircleY = getY()-radius;
        // Recording the fill drawn now lets the next erase repeat exactly the same shape.
        lastFilled = isFilled;
        if (isBugInXOR) {
            g.setColor(color);
        }
        drawShape(g);
        undrawNeeded = true;
        // Restores normal painting so the shared Graphics is not left in XOR mode.
        g.setPaintMode();
        
    }
    public void setDrawn(boolean flag) {
        undrawNeeded = flag;
    }
    
    
}
