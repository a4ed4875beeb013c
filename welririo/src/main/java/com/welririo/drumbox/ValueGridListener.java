package com.welririo.drumbox;

/**
 * Told of presses, drags and releases on the cells of a ValueGrid.
 */
public interface ValueGridListener
{
	public void gridDown( ValueGridEvent e );

	public void gridDragged( ValueGridEvent e );

	public void gridUp( ValueGridEvent e );
}
