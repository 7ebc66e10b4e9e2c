/*
 * Panel that shows one of two image components, open or close, in front of a text label, laid out
 * centered with no gaps. addMouseListener is overridden to send listeners to the three children,
 * so clicks on any child reach this component's handlers. setImageTo swaps which image sits at
 * index 0 of the panel. setMark passes a mark flag to all three children, and focus events are
 * forwarded to the label.
 */
package de.valvaza.util;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class ImageTextComponent extends Panel implements MouseListener , FocusListener {

	TextComponent label;
	/**
	 * Slot 0 holds the open image and slot 1 the close image; the constructor takes the close file
	 * before the open file.
	 */
	ImageComponent[] image =  new ImageComponent[2];
	PopupMenu popup;
	boolean lMark;
	
	public ImageTextComponent( String text , String fileClose, String fileOpen ) {
		super();
		
		//Attention: Reihenfolge beachten!
		image[0] = new ImageComponent("open", fileOpen);
		image[1] = new ImageComponent("close", fileClose);
		
		label = new TextComponent(text);
		
		setLayout( new FlowLayout(FlowLayout.CENTER,0,0) );
		
		add( label );
		
		// The overridden addMouseListener touches both images and the label, so it can run only
		// after all three exist.
		addMouseListener(this);

		setImageTo("close");
		setMark( false );
		
		addFocusListener( this );
	}
	
	/**
	 * Replaces the image in the slot named by metaName; any name other than "open" goes to slot 1.
	 * Both images are removed from the panel and the new one is not added, so nothing shows until
	 * the next setImageTo. comp must be an ImageComponent.
	 */
	public Component add( String metaName, Component comp) {
		ImageComponent im = (ImageComponent) comp;
		if( isAncestorOf(image[1])) remove( image[1] );
		if( isAncestorOf(image[0])) remove( image[0] );
		
		if ( metaName.equals("open") ) { 
			image[0] = im;
			image[0].addMouseListener(this);
			return im;
		} else {
			image[1] = im;
			image[1].addMouseListener(this);
			return im;
		}
	}
	
	public void addMouseListener(MouseListener l) {
		image[0].addMouseListener(l);
		image[1].addMouseListener(l);
		label.addMouseListener(l);
	}
	
	public void removeMouseListener(MouseListener l) {
		image[0].removeMouseListener(l);
		image[1].removeMouseListener(l);
		label.removeMouseListener(l);
	}
	
	public void setText(String newText) { label.setText(newText); invalidate(); }
	
	/**
	 * The popup goes to all three children, and setImageTo attaches it again to whichever image it
	 * shows.
	 */
	public void add(PopupMenu popup) {
		this.popup = popup;
		label.add( popup );
		image[0].add( popup );
		image[1].add( popup );
	}
	
	public boolean isFocusTraversable() { return true; }

	public void focusGained(FocusEvent e) {
		int id = e.getID(); 
		if ( id == FocusEvent.FOCUS_GAINED ) label.focusGained( e );
	} 

	public void focusLost(FocusEvent e) {
		int id = e.getID(); 
		if ( id == FocusEvent.FOCUS_LOST ) label.focusLost( e );
	} 

	public String getText() { return label.getText(); }
	public TextComponent getTextComponent() { return label; }
	public ImageComponent[] getImageComponent() { return image; }
	
	/**
	 * Any name other than "open" shows the close image; for example, setImageTo("x") puts image[1]
	 * at index 0 and hides image[0] through setPaint(false).
	 */
	public void setImageTo(String name) {
		if( isAncestorOf(image[1])) remove( image[1] );
		if( isAncestorOf(image[0])) remove( image[0] );
		if ( name.equals("open") ) {
			add( image[0] , 0 );
			image[0].add( popup );
			image[0].setPaint( true );
			image[1].setPaint( false );
		}
		else {
			image[0].setPaint( false );
			image[1].setPaint( true );
			add( image[1] , 0 );
			image[1].add( popup );
		}
	}
	
	/**
	 * The flag is stored here as well as pushed to the children, so getMark reports the last value
	 * set through this method.
	 */
	public void setMark( boolean lMark ) { 
		image[0].setMark( lMark );
		image[1].setMark( lMark );
		label.setMark( lMark );
		this.lMark = lMark;
	}
	public boolean getMark( ) { return lMark; }
	
	
	/**
	 * Because the listener sits on the children, a click on the label or an image moves focus to
	 * this panel.
	 */
	public void mouseClicked(MouseEvent e) { requestFocus(); }
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {} 
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	
	public String toString() {
		return getClass().getName() + "[" + label.toString() + "]";
	}

}
