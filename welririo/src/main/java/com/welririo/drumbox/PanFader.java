/*
 * Paints a fader background with a text label in each bottom corner and a horizontal track line
 * across the middle.
 */
package com.welririo.drumbox;

import java.awt.Graphics;

public class PanFader extends VolumeFader
{
    private String leftString;
    private String rightString;

    public PanFader( String leftString, String rightString )
    {
        this.leftString = leftString;
        this.rightString = rightString;
    }

    public void drawBackground(Graphics g, int width, int height)
    {
        g.setColor(getForeground());
        g.drawString(leftString, 2, height-2);
        g.drawString(rightString, width-10, height-2);

        int pad = 12;
        // The line sits at mid height, inset 12 px on each side, so at width 100 it spans x 12 to
        // 88.
        g.drawLine(pad, height/2, width-pad, height/2);
    }
}
