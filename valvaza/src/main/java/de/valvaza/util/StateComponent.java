/*
 * Canvas that draws a checkbox-like icon for a state: unchecked, checked or partly checked, each
 * with a grey variant. The state is mapped to an icon name, and the icon is fetched from
 * ImageServer's cache. A mouse event with a click count of 1 toggles the state and repaints at
 * once. lPaint hides the component completely and makes its preferred size zero.
 */
package de.valvaza.util;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;

public class StateComponent extends Canvas {

    //statische Konstanten zur Definition von Möglichkeiten
    //eines Icon als Ansicht zu haben
    
	private static final int GREY_OFFSET = 3;
	/**
	 * Adding GREY_OFFSET (3) to a base state gives its grey counterpart, for example CHECKED 1
	 * becomes GREY_CHECKED 4.
	 */
	public static final int UNCHECKED = 0;
	public static final int CHECKED = 1;
	public static final int PARTCHECKED = 2;
	public static final int GREY_UNCHECKED = 3;
	public static final int GREY_CHECKED = 4;
	public static final int GREY_PARTCHECKED = 5;
	
	public static final String sDefaultIcon = "unchecked.gif";
	
    /**
     * Any value outside 0..5 maps to grey.gif; for example, with grey on,
     * setSelectionState(GREY_CHECKED) gives 4 + 3 = 7 and so grey.gif.
     */
    public String getStateIconFileName( int nState )
    {
    	if( nState == UNCHECKED )
    		return sDefaultIcon;
    	else
    		if( nState == CHECKED )
    			return "checked.gif";
    		else
    			if( nState == PARTCHECKED )
    				return "pchecked.gif";
    			else
    				if( nState == GREY_UNCHECKED )
    					return "uncheckgr.gif";
    				else
    					if( nState == GREY_CHECKED )
    						return "checkgr.gif";
    					else
    						if( nState == GREY_PARTCHECKED )
    							return "pcheckgr.gif";
    						else
    							return "grey.gif";
    }


	Image image;

    int m_nState;
    
    boolean m_bGray = false;
    
    
	String filename;
	String metaName;
	boolean lPaint = true;

	public StateComponent(String filename) { this(filename, filename); }

	public StateComponent() { this(sDefaultIcon,sDefaultIcon); }
	
	/**
	 * metaName is the slot name used by ImageTextComponent.add and is separate from the icon file.
	 * m_nState starts at UNCHECKED whatever icon is given.
	 */
	public StateComponent( String metaName, String filename ) { 
		this.metaName = metaName;
		setImage(filename); 	
	}

	
	/**
	 * Also makes the component report itself as hidden while painting is off, even if AWT
	 * considers it visible.
	 */
	public boolean isVisible() { return lPaint && super.isVisible(); }
	public void setPaint( boolean lPaint ) { 
		this.lPaint = lPaint; 
		setVisible(lPaint);
	}
	public boolean getPaint( ) { return lPaint; }
	
	/**
	 * Image.getWidth and getHeight return -1 while the size is unknown, so an unloaded image can
	 * yield a negative size.
	 */
	public Dimension getPreferredSize() {
		Dimension back = new Dimension(0,0);
		if (( image != null) && (lPaint)) {
			back.height = image.getHeight(this);
			back.width = image.getWidth(this);
		}
		return back;
	}
	
	public Dimension getMinimumSize() { return getPreferredSize(); }
	/**
	 * Marking has no visible effect here.
	 */
	public void setMark( boolean lMark ) {}
	public boolean getMark( ) { return false; }
	
	public void paint(Graphics g)
	{
		if ( lPaint && ( image != null )) g.drawImage(image,0,0,this);
	}

    public void processMouseEvent( MouseEvent e )
    {    	
    	// Only events with a click count of 1 toggle the state and reach super, so other mouse
    	// events never get to listeners. Any state other than UNCHECKED, including PARTCHECKED,
    	// becomes UNCHECKED.
    	if ( e.getClickCount() == 1 )
    	{
    		if( m_nState == UNCHECKED )
    			setSelectionState(CHECKED);
    		else
    			setSelectionState(UNCHECKED);

			// Draws right away instead of waiting for a repaint; the graphics is disposed only
			// when one was obtained.
			Graphics gr = getGraphics();
			paint(gr);
			if (gr != null) gr.dispose();
     		
     		super.processMouseEvent(e);
		}
    }

	public void setImage(String name)
	{
		filename = name;
		image = ImageServer.getImage( name, this );			
	}
	
	/**
	 * Reapplying the stored base state picks the grey or normal icon to match the new flag.
	 */
	public void setGray( boolean bGray )
	{
		m_bGray = bGray;
		setSelectionState( getState() );
	}
			
    /**
     * m_nState keeps the base state and n adds the offset, so getState never returns a grey value
     * from this path. For example, with grey on, state 1 gives n = 4 and "checkgr.gif".
     */
    public void setSelectionState( int nState )
	{
    	int n = nState;
    	m_nState = nState;
    	if( m_bGray )
    		n = nState + GREY_OFFSET;
    	String sFileName = getStateIconFileName( n );
		image = ImageServer.getImage( sFileName, this );
		// Looks the same name up again and records it in filename, which toString shows.
		setImage( sFileName );
	}

    public int getState() { return m_nState; }
    
	public String toString() {
		return getClass().getName() + "[filename=" + filename + "]";
	}
    
}
