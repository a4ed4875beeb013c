/*
 * Turns mouse presses and releases on a ValueGrid into down and up events for its listeners,
 * keeping the pressed cell in lastRow and lastColumn between them.
 */
package com.welririo.drumbox;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ValueGridPressHandler extends MouseAdapter
{
	private final ValueGrid grid;

	ValueGridPressHandler( final ValueGrid grid )
	{
		this.grid = grid;
	}

	public void mousePressed( MouseEvent e )
	{
		int row = grid.yToRow(e.getY());
		int column = grid.xToColumn(e.getX());
		// xToColumn can return up to maxColumns, so presses right of the active columns are
		// ignored.
		if( column < grid.numColumns )
		{
			grid.ifMouseActive = true;
			grid.processMouse(ValueGrid.DOWN_EVENT, row, column);
			grid.lastRow = row;
			grid.lastColumn = column;
		}
	}

	public void mouseReleased(MouseEvent e)
	{
		if(grid.ifMouseActive)
		{
			int row = grid.yToRow(e.getY());
			int column = grid.xToColumn(e.getX());
			if( column >= grid.numColumns )
			{
				// A release dragged past the active columns reports the last active column.
				column = grid.numColumns-1;
			}
			grid.processMouse(ValueGrid.UP_EVENT, row, column);
			grid.ifMouseActive = false;
		}

		grid.lastRow = -1;
		grid.lastColumn = -1;
	}
}
