/*
 * Draws a horizontal fader whose value runs from 0.0 to 1.0 and reports mouse drags and releases
 * to observers. Both handlers call handleMouseEvent, which turns the pointer x into a clamped
 * value. It then sends the dragged or released Integer through an Observable proxy, because the
 * class already extends Canvas.
 */
package com.welririo.drumbox;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Observable;
import java.util.Observer;

public class VolumeFader extends Canvas
{
	ObservableProxy observable;
	double value = 0.5;
	int thumbWidth = 8;

	Integer dragged = new Integer(0);
	Integer released = new Integer(1);

	public VolumeFader()
	{
		observable = new ObservableProxy( this );
		addMouseListener( new VolumeFaderReleaseHandler( this ) );
		addMouseMotionListener( new VolumeFaderDragHandler( this ) );
		setSize(60,16);
	}

	void handleMouseEvent( MouseEvent mouseEvent, Object arg )
	{
		// A disabled fader ignores the mouse and keeps its value.
		if( isEnabled() )
		{
			setValue( xToValue( mouseEvent.getX() ) );
			observable.changed( arg );
		}
	}

	static class ObservableProxy extends Observable
	{
		private final VolumeFader fader;

		ObservableProxy( final VolumeFader fader )
		{
			this.fader = fader;
		}

		/** Tells proxied Observers that they have changed. */
		void changed( Object arg )
		{
			if( !hasChanged() )
			{
				setChanged();
				notifyObservers( arg );
				clearChanged();
			}
		}
	}

	/** Convert value in range 0.0 to 1.0 to X coordinate. */
	int valueToX( double value )
	{
		// The thumb centre stays half a thumb from each edge: width 60, thumb 8 and value 0.5 give
		// 0.5*52 + 4 = 30.
		return (int) ( value * ( bounds().width - thumbWidth ) ) + (thumbWidth >> 1);
	}

	/** Convert X coordinate to value in range 0.0 to 1.0. */
	double xToValue( int x )
	{
		int width = bounds().width;
		// This is the inverse of valueToX, so x 30 at width 60 gives 26/52 = 0.5; an x outside the
		// track gives a value below 0 or above 1, which setValue clamps.
		return (double) (x - (thumbWidth >> 1))/ (width - thumbWidth);
	}

	public void addObserver(Observer o)
	{
		observable.addObserver( o );
	}

	public void deleteObserver(Observer o)
	{
		observable.deleteObserver( o );
	}

	public double getValue()
	{
		return value;
	}

	public void setValue( double value )
	{
		if( value <  0.0 ) value = 0.0;
		else if( value > 1.0 ) value = 1.0;
		this.value = value;
		repaint();
	}

	//  Override to deal with disabling.
	public void setEnabled(boolean b)
	{
		super.setEnabled(b);
		repaint();
	}

	public void fillBackground( Graphics g, int width, int height )
	{
		Color bkgrnd = getBackground();
		if( !isEnabled() )
		{
			bkgrnd = bkgrnd.darker();
		}
		g.setColor(bkgrnd);
		g.fillRect(0, 0, width, height);
	}

	public void drawBackground( Graphics g, int width, int height )
	{
		// drawRect covers width+1 by height+1 pixels, so shrinking by one keeps the frame inside
		// the canvas.
		width--;
		height--;

		g.setColor(getForeground());
		g.drawRect(0, 0, width, height);

		int offset = thumbWidth >> 1;
		g.drawLine(offset, height/2, width-offset, 0);
		g.drawLine(offset, height/2, width-offset, height);
	}

	public void paint( Graphics g )
	{
		int width = bounds().width;
		int height = bounds().height;
		
		fillBackground( g, width, height );
		drawBackground( g, width, height );
		g.setColor(getForeground());

		g.fillOval( valueToX( value ) - (thumbWidth >> 1), 0,
		            thumbWidth, height);
	}
}
