/*
 * Forwards each drag on the fader to handleMouseEvent with the dragged code, so the value follows
 * the pointer.
 */
package com.welririo.drumbox;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class VolumeFaderDragHandler extends MouseMotionAdapter
{
	private final VolumeFader fader;

	VolumeFaderDragHandler( final VolumeFader fader )
	{
		this.fader = fader;
	}

	public void mouseDragged(MouseEvent e)
	{
		fader.handleMouseEvent( e, fader.dragged );
	}
}
