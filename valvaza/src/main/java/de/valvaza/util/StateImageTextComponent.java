package de.valvaza.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Panel that shows one image, a state component and a text label side by side. Mouse listeners,
 * the popup menu and the mark are passed on to the parts, and focus is drawn by the label.
 */
public class StateImageTextComponent extends Panel implements MouseListener,FocusListener 
{
	static public final String IMG_OPEN= "open";
	static public final String IMG_CLOSE= "close";
	static public final String IMG_FLOPPY= "floppy";
	static public final String IMG_HD= "harddisk";
	static public final String IMG_CD= "CD";
	static public final String IMG_NETW= "network";
	static public final String IMG_OTHER= "other";
	static public final String IMG_COMPUTER= "computer";

	/**
	 * These values are the slots of the image array and the values getImageType returns. The IMG_
	 * names above select the same slots in setImageTo.
	 */
	static public final int ENUM_IMG_OPEN= 0;
	static public final int ENUM_IMG_CLOSE= 1;
	static public final int ENUM_IMG_FLOPPY= 2;
	static public final int ENUM_IMG_HD= 3;
	static public final int ENUM_IMG_CD= 4;
	static public final int ENUM_IMG_NETW= 5;
	static public final int ENUM_IMG_OTHER= 6;
	static public final int ENUM_IMG_COMPUTER= 7;

	TextComponent label;
	/**
	 * Slots 0 and 1 hold the open and close images. Slots 2 to 7 are filled only by the
	 * predefined-image constructor, and slots 8 and 9 are never used.
	 */
	ImageComponent[] image = new ImageComponent[10];
	PopupMenu popup;
	boolean lMark;
	int m_nImage;
	StateComponent stateimg = new StateComponent();
	public StateComponent getStateComponent()
		{ return stateimg; }

	/** Returns <code>true</code> if the state component's state
	 *  is below 2, i.e. not deselected.
	 */
	public boolean isActiveState()
		{ if (stateimg.getState() < StateComponent.PARTCHECKED) return true;
	    return false; }

	/**
	 * Creates the component with an own open and close image.
	 * 
	 * @param text
	 *                  the text of the label
	 * @param fileclose
	 *                  the image file for the close image
	 * @param fileopen
	 *                  the image file for the open image
	 * @param nState
	 *                  initial selection state of the checkbox: 0=local   1=systemwide
	 *                   2=deselected
	 */
	public StateImageTextComponent(String text,String fileclose,String fileopen,int nState)
	{  m_nImage= -1;
		for (int i=0; i<10; i++) image[i]= null;
	   // Only the open and close slots get images here, so only "open" and "close" may later be
	   // passed to setImageTo. Other names fall through to slot 6, which stays null.
	   image[0]= new ImageComponent("open",fileopen);
	   image[1]= new ImageComponent("close",fileclose);
	   label= new TextComponent(text);
	   this.setLayout(new FlowLayout(FlowLayout.CENTER,0,0));	
	   stateimg.setSelectionState(nState);
		this.add(stateimg);
		this.add(label);
		// addMouseListener is overridden to register on the parts, so the label must exist before
		// this call.
		this.addMouseListener(this);
		// The state component and label are already added. setImageTo inserts the image at
		// position 0, so it still comes first.
		setImageTo("close");
		setMark(false);
		addFocusListener(this);
	}

	/**
	 * In gray mode the given color becomes the background. Otherwise the background is reset to
	 * white.
	 */
	public void setGray(boolean bGray,Color color)
	{   if (label == null) return;
		label.setGray(bGray,color);
		stateimg.setGray(bGray);
	   if (bGray) setBackground(color);
	   else setBackground(Color.white);
	}

	/**
	 * Creates the component with one of the predefined images.
	 * 
	 * @param text
	 *                  the text of the label
	 * @param nImage
	 *                  the image to show, one of the ENUM_IMG_ constants
	 * @param nState
	 *                  initial selection state of the checkbox: 0=local   1=systemwide
	 *                   2=deselected
	 */
	public StateImageTextComponent(String text,int nImage,int nState)
	{  m_nImage= -1;
		for (int i=0; i<10; i++) image[i]= null;
	   image[0]= new ImageComponent("open","foldero.gif");
	   image[1]= new ImageComponent("close","folderc.gif");
	   image[2]= new ImageComponent("floppy","floppy.gif");
	   image[3]= new ImageComponent("harddisk","hdshare.gif");
	   image[4]= new ImageComponent("CD","cdshare.gif");
	   image[5]= new ImageComponent("network","folderdfu.gif");
	   image[6]= new ImageComponent("other","folderprinter.gif");
	   image[7]= new ImageComponent("computer","term.gif");
	   // Any value outside the ENUM_IMG_ constants shows the "other" image.
	   switch (nImage)
	   {   case ENUM_IMG_OPEN:
	   	    setImageTo(IMG_OPEN);
	          break;
	       case ENUM_IMG_CLOSE:
	    	    setImageTo(IMG_CLOSE);
	          break;
	       case ENUM_IMG_FLOPPY:
	    	    setImageTo(IMG_FLOPPY);
	          break;
	       case ENUM_IMG_HD:
	    	    setImageTo(IMG_HD);
	          break;
	       case ENUM_IMG_CD:
	    	    setImageTo(IMG_CD);
	          break;
	       case ENUM_IMG_NETW:
	    	    setImageTo(IMG_NETW);
	          break;
	       case ENUM_IMG_COMPUTER:
        	    setImageTo(IMG_COMPUTER);
   	       break;
	       default:
	    	    setImageTo(IMG_OTHER);
	          break;
	   }
	   // The image was added while the panel was empty. The state component and label are appended
	   // after it, giving the same order as the other constructor.
	   label= new TextComponent(text);
	   this.setLayout(new FlowLayout(FlowLayout.CENTER,0,0));	
	   stateimg.setSelectionState(nState);
		this.add(stateimg);
		this.add(label);
		this.addMouseListener(this);
		setMark(false);
		addFocusListener(this);
	}   
	
	   /** Replaces the open or close image by the given image
    * and adds this component as mouse listener to it.
*/
	public Component add(String metaName,Component comp) 
	{   ImageComponent im= (ImageComponent)comp; 
       // Both open and close images are taken off the panel and neither is put back. The new image
       // is shown only after the next setImageTo call, and getImageType is not changed here.
       if (this.isAncestorOf(image[1])) this.remove(image[1]);
       if (this.isAncestorOf(image[0])) this.remove(image[0]);
       // comp must be an ImageComponent or the cast fails. Any name other than "open" replaces the
       // close image.
       if (metaName.equals("open"))
       {   image[0]= im;
	   	 image[0].addMouseListener(this);
	       return im;
       } else 
       {   image[1]= im;
   	    image[1].addMouseListener(this);
   	    return im;
 	   }
	}   

	/**
	 * The panel itself never gets the listener. It is put on the open and close images, the
	 * predefined images, the state component and the label, so clicks on any of them reach it.
	 */
	public void addMouseListener(MouseListener l) 
	{   
		image[0].addMouseListener(l);
		image[1].addMouseListener(l);
		for (int i=2; i<8; i++) if (image[i] != null) image[i].addMouseListener(l);
		stateimg.addMouseListener(l);
		label.addMouseListener(l);
	}
	
	/** Removes the mouse listener attached to this component.
	 *   @param l The listener to remove.
	 */
	public void removeMouseListener(MouseListener l)
	{   image[0].removeMouseListener(l);
		image[1].removeMouseListener(l);
		for (int i=2; i<8; i++) if (image[i] != null) image[i].removeMouseListener(l);
		stateimg.removeMouseListener(l);
		label.removeMouseListener(l);
	}
	
	/** Sets the text of the component.
	 *  @param newText the new text.
	 */
	public void setText(String newText) 
	{ label.setText(newText);
    // The preferred width of the label depends on the text, so the layout has to be redone.
    this.invalidate();
	}
	
	/** Defines a popup menu for this component.
	 *   @param popup the popup menu.
	 */
	public void add(PopupMenu popup) 
	{   this.popup= popup;
		label.add(popup);
		image[0].add(popup);
		image[1].add(popup);
		stateimg.add(popup);
	}
	
	public boolean isFocusTraversable() { return true; }

	/** Handles the case where we got the focus.
	 */
	public void focusGained(FocusEvent e) 
	{   int id= e.getID();
	 	 // The panel draws no focus itself. The label paints the focus frame.
	 	 if (id == FocusEvent.FOCUS_GAINED) label.focusGained(e);
	}

	/** In the case where we lose the focus update display.
	 */
	public void focusLost(FocusEvent e) 
	{  int id= e.getID();
		if (id == FocusEvent.FOCUS_LOST) label.focusLost(e);
	}
	
	public String getText() 
	{   return label.getText();
	}
	
	public TextComponent getTextComponent()
	{ return label;
	}	
	
	public ImageComponent[] getImageComponent()
	{ return image;
	}	

	public StateComponent getStateImageComponent()
	{ return stateimg;
	}	
	
    /** Returns the index of the shown image (one of the ENUM_IMG_ constants) or -1 for none.
     */
    public int getImageType()
    { return m_nImage;
    }

    public void setImageTo(String name)
	{   m_nImage= -1;
		 for (int i=0; i<6; i++) if (image[i] != null) image[i].setPaint(false);
       // Every image is removed first, so exactly one image is a child, always at position 0 in
       // front of the state component and label.
       if (this.isAncestorOf(image[0])) remove(image[0]);
       if (this.isAncestorOf(image[1])) remove(image[1]);
       if (this.isAncestorOf(image[2])) remove(image[2]);
       if (this.isAncestorOf(image[3])) remove(image[3]);
       if (this.isAncestorOf(image[4])) remove(image[4]);
       if (this.isAncestorOf(image[5])) remove(image[5]);
       if (this.isAncestorOf(image[6])) remove(image[6]);
       if (this.isAncestorOf(image[7])) remove(image[7]);
       // Names are compared case-sensitively against the IMG_ constants. An unknown name selects
       // the "other" image in slot 6.
       if (name.equals("open"))
       {   add(image[0],0); image[0].setPaint(true); m_nImage= ENUM_IMG_OPEN;
       } else if (name.equals("close"))
   	    {   add(image[1],0); image[1].setPaint(true); m_nImage= ENUM_IMG_CLOSE;
   	    } else if (name.equals("floppy"))
    	   {   add(image[2],0); image[2].setPaint(true); m_nImage= ENUM_IMG_FLOPPY;
		    } else if (name.equals("harddisk"))
	    	 {   add(image[3],0); image[3].setPaint(true); m_nImage= ENUM_IMG_HD;
			  } else if (name.equals("CD"))
		     {   add(image[4],0); image[4].setPaint(true); m_nImage= ENUM_IMG_CD;
			     } else if (name.equals("network"))
	            {   add(image[5],0); image[5].setPaint(true); m_nImage= ENUM_IMG_NETW;
				    } else if (name.equals("computer")) 
	    	         {   add(image[7],0); image[7].setPaint(true); m_nImage= ENUM_IMG_COMPUTER;
				         } else
				         { add(image[6],0); image[6].setPaint(true); m_nImage= ENUM_IMG_OTHER;
	       }
	       if (stateimg != null) stateimg.setPaint(true);
	}
	
	/** Sets if the component is marked.
	 *  @param lMark <code>true</code> if the component is marked.
	 */
	public void setMark(boolean lMark) 
    {   image[0].setMark(lMark);
        image[1].setMark(lMark);
		label.setMark(lMark);
		stateimg.setMark(lMark);
		this.lMark= lMark;
	}
	
	/** Returns if marked.
	 *  @return <code>true</code> if marked.
	 */
	public boolean getMark() 
	{   return lMark;
	} 
	
	/** Requests the focus for this component.
	 */
	public void mouseClicked(MouseEvent e) 
	{        requestFocus();
	}
	
	public void mousePressed(MouseEvent e) 
	{       
	} 
	
	public void mouseReleased(MouseEvent e) 
	{       
	} 
	
	public void mouseEntered(MouseEvent e) 
	{       
	} 
	
	public void mouseExited(MouseEvent e) 
	{       
	} 
	
	public String toString() 
	{ return getClass().getName()+ "["+label.toString()+ "]"; 
	}
}
