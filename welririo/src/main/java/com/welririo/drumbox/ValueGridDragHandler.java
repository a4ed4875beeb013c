/*
 * Forwards mouse drags to the grid's listeners as drag events, only while a press inside the grid
 * has started a gesture; the last cell is shared with the press handler.
 */
package com.welririo.drumbox;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class ValueGridDragHandler extends MouseMotionAdapter
{
	private final ValueGrid grid;

	ValueGridDragHandler( final ValueGrid grid )
	{
		this.grid = grid;
	}

	public void mouseDragged(MouseEvent e)
	{
		if(grid.ifMouseActive)
		{
			int row = grid.yToRow(e.getY());
			int column = grid.xToColumn(e.getX());
			// xToColumn can return up to maxColumns, so drags past the last column are ignored.
			if(column < grid.numColumns )
			{
				// One drag event per cell entered, not per mouse movement.
				if((row != grid.lastRow) || (column != grid.lastColumn))
				{
					grid.processMouse(ValueGrid.DRAG_EVENT, row, column);
					grid.lastRow = row;
					grid.lastColumn = column;
				}
			}
		}
	}
}
