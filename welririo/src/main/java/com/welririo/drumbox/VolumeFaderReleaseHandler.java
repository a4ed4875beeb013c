/*
 * Forwards a mouse release on the fader to handleMouseEvent, so observers also see the final
 * position with the released code.
 */
package com.welririo.drumbox;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class VolumeFaderReleaseHandler extends MouseAdapter
{
	private final VolumeFader fader;

	VolumeFaderReleaseHandler( final VolumeFader fader )
	{
		this.fader = fader;
	}

	public void mouseReleased(MouseEvent e)
	{
		fader.handleMouseEvent( e, fader.released );
	}
}
