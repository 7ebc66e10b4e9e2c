/*
 * A focusable canvas that draws one text label inside 2-pixel insets and frames itself in red
 * while it has the focus. Focus events set the flag that paint reads, and a mark flag or a gray
 * flag picks the colors. A popup trigger that arrives without the focus is stored and the focus is
 * requested, and focusGained then shows the popup at the stored point.
 */
package de.valvaza.util;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.PopupMenu;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;

public class TextComponent extends Canvas implements FocusListener 
{
    transient ItemListener itemListener;
    String label;
    PopupMenu popup;
    boolean lfocus= false;
    boolean m_bGray= false;
    Color m_greyColor;
    
    Dimension storedDim;
	Toolkit toolKit;
    
    /**
     * Holds a popup-trigger event received while unfocused; focusGained uses it once and then
     * clears it.
     */
    MouseEvent popUpRequest;   
    boolean mark= false;
    Insets insets= new Insets(2,2,2,2);
	
	public Color markBackColor= SystemColor.textHighlight;
	public Color markForeColor= SystemColor.textHighlightText;
	public Color unmarkBackColor= SystemColor.controlText;
	public Color unmarkForeColor= SystemColor.window;
	
	public TextComponent() 
	{   this("");
	}
	
	public TextComponent(String label) 
	{   setText(label);
		addFocusListener(this);
        toolKit= Toolkit.getDefaultToolkit();
	}
	
	public void add(PopupMenu popup) 
	{   if (popup != null)
	    {   this.popup= popup;  
	        super.add(popup); 
	    }
	}
	
	public PopupMenu getPopUpMenu() 
	{ return popup;
	}
	
	public Dimension getPreferredSize() 
	{   Dimension back;
		Font font= getFont();
        if (font != null)
        {   FontMetrics fm= toolKit.getFontMetrics(font);
            // Size is the text width by the font line height plus the insets, so a label measuring
            // 40 by 15 pixels yields 44 by 19.
            back= new Dimension(fm.stringWidth(label), fm.getHeight());
		} else
		{   back= new Dimension(0,0);
		}
		back.height+= insets.top+ insets.bottom;
		back.width+= insets.left+ insets.right;
		storedDim= back;
        return back;
	}
	
	public Dimension getMinimumSize() 
	{   return(getPreferredSize()); 
	}
	
	public void setGray(boolean bGray,Color color)
	{  m_bGray= bGray;
   	m_greyColor= color;
	}

	public void paint(Graphics g) 
	{   Dimension size= getSize();
   	FontMetrics fm= Toolkit.getDefaultToolkit().getFontMetrics(getFont());    // Get actual font size
   	if (!m_bGray)
   	{   if (mark)
	    {   setBackground(markBackColor);
	        setForeground(markForeColor);
	    } else
	    {   setForeground(unmarkBackColor);
	        setBackground(unmarkForeColor);
	    }
   	} else
   	{   setBackground(m_greyColor);
   		setForeground(unmarkBackColor);
   	}
   	// The baseline sits the font descent above the bottom inset, so letters that drop below the
   	// baseline stay inside the component.
   	g.drawString(label,insets.left,size.height-insets.bottom-fm.getDescent());    // Paint label
        	
   	if (lfocus)
   	{   getBounds();
       	Color oldColor= g.getColor();
       	g.setColor(Color.red);
       	g.drawRect(0,0,size.width-1,size.height-1);
        	g.setColor(oldColor);
   	} 
	}
	
	public String getText() 
	{   return label; 
	}
	
	public void setText(String label) 
	{   if (label != this.label && (this.label == null || !this.label.equals(label)))
	    {   this.label= label;
		    invalidate();
		    repaint();
	    }
	}
	
	public void setMark(boolean mark) 
	{   if (this.mark != mark)
	    {   this.mark= mark;
		    repaint();
	    }
	}
	
	public boolean getMark() 
	{	return mark; 
	}

   /** Handles the case where we got the focus.
    */
   public void focusGained(FocusEvent e) 
   {	int id= e.getID();
   	 if (id == FocusEvent.FOCUS_GAINED)
  	 	{   lfocus= true;
      	 repaint();
      	 if (popUpRequest != null && popup != null) popup.show(this, popUpRequest.getX(), popUpRequest.getY());
      	 popUpRequest= null;
   	}
   }

   /** In the case where we lose the focus update display.
    */
   public void focusLost(FocusEvent e) 
   {   int id= e.getID();
   	 if (id == FocusEvent.FOCUS_LOST)
   	 {   lfocus= false;
      	 repaint();
       }
   }
	
   public boolean isFocusTraversable()
   { return true;
   }
 
   /** Checks for a popup trigger; without focus, requests the focus and
    *  remembers that a popup is requested, otherwise shows the popup.
    */
   public void processMouseEvent(MouseEvent e) 
   {       if (e.isPopupTrigger())
                {   if (!lfocus)
                	    {   popUpRequest= e;
                      	 requestFocus();
                      	 return;
                       }
                       if (popup != null)  popup.show(e.getComponent(),e.getX(),e.getY());
           }
   		// Non-trigger events, and triggers arriving while focused, reach the registered mouse
   		// listeners.
   		super.processMouseEvent(e);
   }
   
	protected String paramString() { 
	return super.paramString()+",label="+label+",mark="+mark;
	}
}
