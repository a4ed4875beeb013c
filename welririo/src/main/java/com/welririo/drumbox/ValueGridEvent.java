package com.welririo.drumbox;

import java.util.EventObject;

/**
 * A mouse event on one cell of a ValueGrid.
 */
public class ValueGridEvent extends EventObject
{
	private int row;
	private int column;

	public ValueGridEvent( ValueGrid grid, int row, int column )
	{
		super( grid );
		this.row = row;
		this.column = column;
	}

	public int getRow()
	{
		return row;
	}

	public int getColumn()
	{
		return column;
	}
}
