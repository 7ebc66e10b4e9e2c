/*
 * Draws a small framed box with a horizontal bar, and adds a vertical bar to form a cross while
 * the state is on. Mouse releases become item events for the registered listeners. Clicking does
 * not change the state by itself: mouseReleased only reports the opposite of the current state,
 * SELECTED when off and DESELECTED when on, so a listener has to call setState to flip it. The
 * paint flag both hides the component and makes getBounds report an empty rectangle.
 */
package de.valvaza.awtnode;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class pmCheckbox extends Canvas implements ItemSelectable, 
                                                  MouseListener {
    boolean state;
	boolean lpaint;
	Color rectangleColor = SystemColor.inactiveCaptionBorder.darker();
	Color crossColor = SystemColor.controlText;
    transient ItemListener itemListener;
    private static final String base = "pmcheckbox";
    /**
     * Shared by all instances and incremented on each construction, so the first box is named
     * pmcheckbox0 and the next pmcheckbox1.
     */
    private static int nameCounter = 0;
    
    /**
     * Starts as a 9 by 9 box that is off and painted, and registers itself for its own mouse
     * events.
     */
    pmCheckbox() {
		setSize(9,9);
        setState(false);
		setPaint(true);
        addMouseListener(this);
        setName(base+nameCounter++);
    }

    /**
     * Sets the state of the checkbox to the specified state.
     *
     * @param state the boolean state of the checkbox.
     */
    public void setState(boolean state) {
        this.state = state;
		// Invalidates and repaints so the drawn cross follows the new state.
		invalidate();
		repaint();
    }
  
  	/**
     * Determines whether the checkbox is in the "on" or "off" state.
     * The boolean value <code>true</code> indicates the "on" state,
     * and <code>false</code> indicates the "off" state.
     *
     * @return      the state of this checkbox.
     */
    public boolean getState() {
        return state;
    }
  
  	/**
  	 * While painting is off, reports a zero rectangle at the origin whatever the real size and
  	 * location are.
  	 */
  	public Rectangle getBounds() {
		if (!lpaint) {
			return (new Rectangle(0,0,0,0));
		}
		return super.getBounds();
  	}
	
	public void paint(Graphics g) {
		Rectangle rec = getBounds();
		if (!lpaint) {	// do nothing!
			return;
		}
		Color oldColor = g.getColor();
		g.setColor(rectangleColor);
		g.drawRect(0,0,rec.width-1,rec.height-1);
		g.setColor(crossColor);

		// Bars are inset by a third of the width; for a 9 by 9 box gap is 3 and x, y are 4, so the
		// horizontal bar runs from 2 to 6 at y 4 and the vertical bar from 2 to 6 at x 4.
		int gap = rec.width/3;
		int y = rec.height/2;
		int x = rec.width/2;

		g.drawLine(gap-1,y,rec.width-gap,y);

		if ( getState() ) {
			g.drawLine(x,gap-1,x,rec.height-gap);
		}
		g.setColor(oldColor);
	}

	public void setPaint(boolean lpaint) {
		this.lpaint =lpaint;
		// Visibility follows the paint flag, so turning painting off also hides the component.
		setVisible(lpaint);
		repaint();
	}
	
	public boolean getPaint() {
		return lpaint;
	}

    public void addItemListener(ItemListener l) {
        itemListener = AWTEventMulticaster.add(itemListener, l);
    }
    
    public void removeItemListener(ItemListener l) {
        itemListener = AWTEventMulticaster.remove(itemListener, l);
    }
    
    /**
     * Returns a one-element array holding the String "true" while on, and null while off.
     */
    public Object[] getSelectedObjects() {
        if (state) {
            Object[] items = new Object[1];
            items[0] = new String("true");
            return items;
        }
            return null;
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
        ItemEvent ev;
        if (state) {
            ev = new ItemEvent(this,ItemEvent.ITEM_STATE_CHANGED,"",ItemEvent.DESELECTED);
        } else {
            ev = new ItemEvent(this,ItemEvent.ITEM_STATE_CHANGED,"",ItemEvent.SELECTED);
        }
        // Calls processEvent directly, so the listeners run within this mouse callback.
        processEvent(ev);
    }
    
    public void mousePressed(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * Processes events on this canvas.
     * 
     * @param e the event.
     */
    protected void processEvent(AWTEvent e) {
        // Item events go only to the registered listeners; all other events take the normal AWT
        // path.
        if (e instanceof ItemEvent) {
            processItemEvent((ItemEvent)e);
            return;
        }
        super.processEvent(e);
    }

    protected void processItemEvent(ItemEvent e) {
        // With no listener registered, the event is dropped.
        if (itemListener != null) {
            itemListener.itemStateChanged(e);
        }
    }

    public String toString() {
        String str = super.paramString();
        return str + ",state=" + state;
    }
}
