package com.gardania.hubtools;

import java.awt.Graphics;

/**
 * Cursors drawn onto a Graphics, with filled and already-drawn flags.
 */
public interface TrackingCursor {
    public void draw(Graphics g);
    public void setFilled(boolean flag);
    public void setDrawn(boolean flag);
}
