/*
 * Draws a grid of cells on a Canvas, each cell a box in its upper half with a count drawn under
 * it. Three flat arrays hold the per-cell enabled flag, checked state and count, indexed row-major
 * by rowColumnToIndex and sized once in the constructor. A mouse release maps pixels to a cell
 * through xToColumn and yToRow and toggles that cell if it is enabled. Per-cell setters repaint at
 * once.
 */
package com.welririo.awt;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * Manages a matrix of checkboxes in a window.
 */

public abstract class CheckCountGrid extends Canvas {
	int numRows, numColumns;
	int minRowSize = 16;
	int minColumnSize = 20;
	int inset = 4;
	Vector listeners;
	boolean[] enables;
	boolean[] states;
	int[] counts;
	/**
	 * When true, every column has the integer width width / numColumns and any leftover pixels
	 * stay unused at the right. When false, edges fall at column * width / numColumns. For width
	 * 100 and 3 columns, the edges are 0, 33, 66, 99 when true and 0, 33, 66, 100 when false.
	 */
	boolean useFixedWidth = false;

	public CheckCountGrid(int rows, int columns) {
		numRows = rows;
		setNumColumns(columns);
		int n = numRows * numColumns;
		enables = new boolean[n];
		states = new boolean[n];
		counts = new int[n];

		addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent evt) {
				processMouse(evt.getX(), evt.getY());
			}
		});
	}
	
	public int rowColumnToIndex(int row, int column) {
		// Row-major: with 4 columns, row 1, column 2 is index 6.
		return column + row * numColumns;
	}

	public int getCount(int row, int column) {
		return counts[rowColumnToIndex(row, column)];
	}

	public void setCount(int index, int count) {
		counts[index] = count;
		repaint();
	}

	final void processMouse(int x, int y) {
		int column = xToColumn(x);
		int row = yToRow(y);
		// Off-grid clicks come back as numColumns or numRows and fail these bounds checks, so they
		// change nothing.
		if (column < numColumns && row < numRows && getEnabled(row, column)) {
			setState(row, column, !getState(row, column));
		}
	}

	/**
	 * Overrides Component.setEnabled to set every cell's flag; unlike the per-cell form it does
	 * not repaint.
	 */
	public void setEnabled(boolean enabled) {
		for (int i = 0; i < enables.length; i++) {
			enables[i] = enabled;
		}
	}

	public void setEnabled(int i, boolean enabled) {
		enables[i] = enabled;
		repaint();
	}

	public boolean getEnabled(int row, int column) {
		return enables[rowColumnToIndex(row, column)];
	}

	public void setState(int row, int column, boolean state) {
		states[rowColumnToIndex(row, column)] = state;
		repaint();
	}

	public void setState(int i, boolean state) {
		states[i] = state;
		repaint();
	}

	public boolean getState(int row, int column) {
		return states[rowColumnToIndex(row, column)];
	}

	public boolean getState(int i) {
		return states[i];
	}

	/**
	 * The arrays keep the size set in the constructor, so this changes only the index arithmetic,
	 * not their length.
	 */
	public void setNumColumns(int c) {
		numColumns = c;
	}

	public int getNumColumns() {
		return numColumns;
	}

	public int getNumElements() {
		return numRows * numColumns;
	}

	int columnToX(int column) {
		Rectangle b = getBounds();
		int x;
		if (useFixedWidth) {
			x = column * (b.width / numColumns);
		} else {
			x = column * b.width / numColumns;
		}
		return x;
	}

	int xToColumn(int x) {
		Rectangle b = getBounds();
		int column;
		if (useFixedWidth) {
			column = x / (b.width / numColumns);
		} else {
			// For width 100 and 3 columns, x 99 gives 297 / 100 = 2, the last column.
			column = x * numColumns / b.width;
		}
		// Columns past the right edge become numColumns, one past the last, which processMouse
		// rejects; negative results become 0.
		if (column >= numColumns) {
			column = numColumns;
		} else if (column < 0) {
			column = 0;
		}
		return column;
	}

	int yToRow(int y) {
		Rectangle b = getBounds();
		// Rows always use an integer height. For height 100 and 3 rows, y 99 gives row 3, which
		// processMouse rejects, as it does any y above the grid.
		int row = y / (b.height / numRows);
		if (row >= numRows || y < 0) {
			row = numRows;
		}
		return row;
	}

	int rowToY(int row) {
		Rectangle b = getBounds();
		return row * (b.height / numRows);
	}

	public void paint(Graphics g) {
		Rectangle b = getBounds();
		int rowSize = b.height / numRows;
		int right = columnToX(0);
		for (int c = 0; c < numColumns; c++) {
			int left = right;
			right = columnToX(c + 1);
			int l = left + inset;
			int r = right - inset;
			for (int row = 0; row < numRows; row++) {
				int top = rowSize * row;
				int t = top + inset;
				// The box runs from the top inset to the middle of the cell, and the count is
				// drawn on the line one inset above the cell's bottom.
				int boxBottom = top + rowSize / 2;
				int value = getCount(row, c);
				g.setColor(getEnabled(row, c) ? Color.white : Color.gray);
				g.fillRect(l, t, r - l, boxBottom - t);
				g.setColor(getForeground());
				if (getState(row, c)) {
					g.drawLine(l, t, r - 1, boxBottom);
					g.drawLine(l, boxBottom, r - 1, t);
				}
				// Positive counts are drawn in red and zero or negative counts in the foreground
				// colour.
				g.setColor(value > 0 ? Color.red : getForeground());
				g.drawString(Integer.toString(value), l, top + rowSize - inset);
			}
		}
		g.setColor(getForeground());
		int bottom = rowSize * numRows;
		// Using <= draws numColumns + 1 lines, which includes both outer edges.
		for (int column = 0; column <= numColumns; column++) {
			int x = columnToX(column);
			g.drawLine(x, 0, x, bottom);
		}
		int top = 0;
		for (int row = 0; row <= numRows; row++) {
			g.drawLine(0, top, b.width, top);
			top += rowSize;
		}

	}

	/**
	 * The minimum gives each cell at least 20 by 16 pixels, and the preferred size is the same.
	 */
	public Dimension getMinimumSize() {
		return new Dimension(numColumns * minColumnSize, numRows * minRowSize);
	}

	public Dimension getPreferredSize() {
		return getMinimumSize();
	}
}
