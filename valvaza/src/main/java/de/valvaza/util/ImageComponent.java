package de.valvaza.util;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.PopupMenu;

/**
 * Canvas showing one image from the ImageServer cache, such as a folder or drive icon.
 */
public class ImageComponent extends Canvas {

	Image image;
	String metaName;
	boolean lPaint = true;

	public ImageComponent( String metaName, String filename ) {
		this.metaName = metaName;
		image = ImageServer.getImage( filename, this );
	}

	/**
	 * setPaint(false) hides the component and shrinks its preferred size to 0x0.
	 */
	public void setPaint( boolean lPaint ) {
		this.lPaint = lPaint;
		setVisible(lPaint);
	}

	public void setMark( boolean lMark ) {}

	/**
	 * A null popup, as ImageTextComponent hands on before one is set, is ignored.
	 */
	public void add( PopupMenu popup ) {
		if ( popup != null ) super.add( popup );
	}

	public Dimension getPreferredSize() {
		Dimension back = new Dimension(0,0);
		if (( image != null) && (lPaint)) {
			back.height = image.getHeight(this);
			back.width = image.getWidth(this);
		}
		return back;
	}

	public Dimension getMinimumSize() { return getPreferredSize(); }

	public void paint(Graphics g)
	{
		if ( lPaint && ( image != null )) g.drawImage(image,0,0,this);
	}
}
