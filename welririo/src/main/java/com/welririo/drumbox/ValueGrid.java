package com.welririo.drumbox;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;
import java.util.Enumeration;
import java.util.Vector;

/*
 * The object that displays and handles input for an object that a client
 * wants to modulate graphically.  Subclasses supply the values shown.
 */
public abstract class ValueGrid extends Canvas
{
	/*
	 * Local state members.
	 */
	int numRows;
	int numColumns;
	int maxColumns;
	int  minSide = 10;
	int  inset = 1;
	int cursorHeight = 4;
	int cursorColumn = 1;
	int factor = 1;

	Color[] enabledColors;
	Color[] disabledColors;
	Color cursorColor;

	int lastRow = -1;
	int lastColumn = -1;

	Vector listeners;
	boolean useFixedWidth = false;

	static final int DOWN_EVENT = 0;
	static final int DRAG_EVENT = 1;
	static final int UP_EVENT = 2;

	boolean ifMouseActive = false;

	/*
	 * Constructor stashes away some state and enables the canvas
	 * for mouse actions.
	 */
	public ValueGrid(int rows, int columns, Color[] enabledColors, Color[] disabledColors, Color cursorColor)
	{
		numRows = rows;
		setNumColumns( columns );
		setMaxColumns( columns );
		this.enabledColors = enabledColors;
		this.disabledColors = disabledColors;
		this.cursorColor = cursorColor;
		listeners = new Vector();
		mouseAdapter = new ValueGridPressHandler( this );
		mouseMotionAdapter = new ValueGridDragHandler( this );
		setEnabled( true );
	}

	/*
	 * Finds the value of the object being represented.
	 */
	public abstract int getValue(int row, int column);

	/*
	 * Override enable to deal with listeners.
	 */
	public void setEnabled(boolean b)
	{
		super.setEnabled(b);

		// Remove first so repeated setEnabled(true) never registers the handlers twice.
		removeMouseListener( mouseAdapter );
		removeMouseMotionListener( mouseMotionAdapter );

		if(b)
		{
			addMouseListener( mouseAdapter );
			addMouseMotionListener( mouseMotionAdapter );
		}

		repaint();
	}

	MouseAdapter mouseAdapter; 
	MouseMotionAdapter mouseMotionAdapter;

	/*
	 * Associates the value grid event handlers as the action listeners.
	 */
	public void addValueGridListener(ValueGridListener listener)
	{
		listeners.addElement(listener);
	}

	/*
	 * Loop through and call the relevant observer for a mouse event.
	 */
	void processMouse(int eventType, int row, int column)
	{
		ValueGridEvent event = new ValueGridEvent(this, row, column);
		Enumeration e = listeners.elements();
		while (e.hasMoreElements())
		{
			ValueGridListener vgl = (ValueGridListener) e.nextElement();
			switch(eventType)
			{
				case DOWN_EVENT:
					vgl.gridDown(event);
					break;
				case DRAG_EVENT:
					vgl.gridDragged(event);
					break;
				case UP_EVENT:
					vgl.gridUp(event);
					break;
				default:
					break;
			}
		}
	}

	public void setNumColumns( int val )
	{
		numColumns = val;
		factor = getPreferredFactor( numColumns );
	}

	public int getNumColumns()
	{
		return numColumns;
	}

	public void setMaxColumns( int val )
	{
		maxColumns = val;
	}

	public int getMaxColumns()
	{
		return maxColumns;
	}

	/**
	 * Column grouping tries these in order: 16 or 12 columns give 4, 15 gives 5, 9 gives 3.
	 */
	static final int preferredFactors[] = { 4, 5, 3, 7, 11, 13 };

	/** Look for a factor of numColumns for use as a grouping count. */
	int getPreferredFactor( int numColumns )
	{
		for( int i = 0; i<preferredFactors.length; i++ )
		{
			int factor = preferredFactors[i];
			if( ( numColumns % factor ) == 0)
			{
				return factor;
			}
		}
		// No listed factor divides numColumns (e.g. 17), so all columns form one group.
		return numColumns;
	}

	int columnToX( int column )
	{
		int width = getBounds().width;
		int x;
		
		// Fixed width uses a whole-pixel cell and leaves spare pixels at the right; e.g. width
		// 100, 32 columns: column 32 is at 96 here, 100 otherwise.
		if( useFixedWidth )
		{
			x = column * (width / maxColumns);
		}
		else
		{
			x = ( width * column ) / maxColumns;	
		}
		return x;
	}

	int xToColumn( int x )
	{
		int width = getBounds().width;
		int column;

		if( useFixedWidth )
		{
			column = x / (width / maxColumns);
		}
		else
		{
			column = ( x * maxColumns ) / width ;	
		}

		// Clamped to 0..maxColumns inclusive, so callers must reject values not below numColumns.
		if( column >= maxColumns )
		{
			column = maxColumns;
		}
		else if( column < 0 )
		{
			column = 0;
		}

		return column;
	}

	int yToRow( int y )
	{
		// Rows share the height below the cursor strip; clicks below the grid give numRows.
		int height = (getBounds().height - cursorHeight) / numRows;

		int row = (y - cursorHeight) / height;
		if(row >= numRows)
		{
			row = numRows;
		}
		return row;
	}

	void drawCursor(Graphics g)
	{
		if( cursorColumn < 0 ) return;
		g.setColor( getBackground() );
		g.fillRect( 0, 0, getBounds().width, cursorHeight);
		// Shades every other group of factor columns; e.g. 16 columns, factor 4: groups 0 and 2.
		int count = numColumns / factor;
		g.setColor( enabledColors[1] );
		for (int i = 0; i < count; i += 2)
		{
			int left = columnToX( i * factor );
			int right = columnToX( (i + 1) * factor );
			g.fillRect( left, 0, right - left, cursorHeight);
		}
		
		g.setColor(cursorColor);

		int left = columnToX( cursorColumn );
		int right = columnToX( cursorColumn + 1 );
		int height = cursorHeight;
		// The dot is half a cell wide, centred, with a quarter cell of padding each side.
		int padding = (right - left) >> 2;
		g.fillOval(left + padding, 0, padding + padding, height);
	}

	public void setCursorColumn(int col)
	{
		cursorColumn = col;
		// Only the cursor strip is repainted.
		repaint( 0, 0, getBounds().width, cursorHeight );
	}


	/*
	 * Paint myself.  The grid itself show values as circles 
	 * or squares. Value of 0 means no value.
	 */
	public void paint( Graphics g )
	{
		Color[] colors = (isEnabled() ? enabledColors : disabledColors);

		int width = getBounds().width;
		int height = (getBounds().height - cursorHeight);
		int size = (height / numRows);

		Color bkgrnd = getBackground();
		if( !isEnabled() )
		{
			bkgrnd = bkgrnd.darker();
		}
		g.setColor(bkgrnd);
		g.fillRect(0, cursorHeight, width, height);

		// Each cell starts where the previous one ended, so no gaps appear from rounding.
		int prevLeft = columnToX( 0 );
		for (int j = 0; j < numColumns; j++)
		{
			int left = prevLeft;
			int right = columnToX( j + 1 );
			prevLeft = right;

			for (int i = 0; i < numRows; i++)
			{
				// getValue() indexes the colour array, so it must stay within its bounds; 0 draws
				// an outline.
				int colorIndex = getValue(i, j);
				g.setColor(colors[colorIndex]);
				int top = cursorHeight + inset + (i * size);
				if (colorIndex > 0)
				{
					g.fillOval(left, top, (right - left) - 2 * inset, (size - 2 * inset));
				}
				else
				{
					g.drawRect(left, top, (right - left) - 2 * inset, (size - 2 * inset));
				}
			}
		}
		
		drawCursor( g );
	}

	/*
	 * Minimum size is just big enough to hold the items next to each
	 * other with a little bit of spacing.
	 */
	public Dimension getMinimumSize()
	{
		return new Dimension((numColumns * minSide), (numRows * minSide) + cursorHeight);
	}

	/*
	 * Preferred size is just the minimum size.
	 */
	public Dimension getPreferredSize()
	{
		return getMinimumSize();
	}
}
