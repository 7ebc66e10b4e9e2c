/*
 * Tree-node widget that adds selection and action handling to StateImageTextComponent. A left
 * click asks the registered selection managers for a new selection, or an added one when Control
 * is held. A double click on an image also toggles the parent AWTNode's state and fires an
 * "image-double-clicked" action. Managers answer through selectionPerformed, which sets the
 * selected or marked state, and getSelectedObjects reports this node while it is selected.
 */
package de.valvaza.util;

import de.valvaza.awtnode.AWTNode;
import de.valvaza.selection.AWTNodeEventMulticaster;
import de.valvaza.selection.Bridge2SelectionManager;
import de.valvaza.selection.EventDescription;
import de.valvaza.selection.SelectionClientListener;
import de.valvaza.selection.SelectionEvent;
import de.valvaza.selection.SelectionManagerListener;

import java.awt.AWTEventMulticaster;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class NodeComponent extends StateImageTextComponent implements ItemListener, ActionListener,
	Bridge2SelectionManager, SelectionClientListener {
		
	SelectionManagerListener managers;
	ActionListener actionListener;
	
	boolean lSelected;
		
	public NodeComponent() { this("default" , 0); }
	
	public NodeComponent( String text , int nState ) { 
		// Passes an empty file name for both images.
		this(text,"",nState); 
	}
	
	public NodeComponent( String text , String CloseFile , int nState) {
		this(text,CloseFile,CloseFile,nState); 
	}

	public NodeComponent( String text, int nImage, int nState) {
		super( text, nImage, nState );
	}
	
	public NodeComponent( String text , String CloseFile , String OpenFile , int nState  ) { 
		super( text , CloseFile , OpenFile , nState ); 
	}
		
	
	public void addActionListener(ActionListener l) { 
		actionListener = AWTEventMulticaster.add(actionListener, l);
  }
	
	public void removeActionListener(ActionListener l) {
		actionListener = AWTEventMulticaster.remove(actionListener, l);
  }
	
	protected void processActionEvent(ActionEvent e) {
		if (actionListener != null)
			actionListener.actionPerformed(e);
  }
	
	public void actionPerformed( ActionEvent e ) {
		String command = e.getActionCommand();
		// Commands are compared by reference, so only the same interned string, such as a string
		// literal, matches. The image is swapped only when the image type is open or close.
		if ( command == "open" ) {
			if (( getImageType() == ENUM_IMG_OPEN) || ( getImageType() == ENUM_IMG_CLOSE)) setImageTo( command );
		} else {
			if ( command == "close" ) { if (( getImageType() == ENUM_IMG_OPEN) || ( getImageType() == ENUM_IMG_CLOSE)) setImageTo( command ); }
		}
	}

	/**
	 * Marks the label and both images directly, without going through setMark.
	 */
	public void itemStateChanged(ItemEvent e) { 
		if ( e.getStateChange() == ItemEvent.SELECTED ) {
			label.setMark( true );
			image[0].setMark( true );
			image[1].setMark( true );
		} else {
			label.setMark( false );
			image[0].setMark( false );
			image[1].setMark( false );
		}
	}
	
	/**
	 * The managers field is the chain that mouseClicked sends selection requests to.
	 */
	public void addSelectionManager(SelectionManagerListener l) { 
		managers = AWTNodeEventMulticaster.add(managers, l);
  }
       
	public void removeSelectionManager(SelectionManagerListener l) {
		managers = AWTNodeEventMulticaster.remove(managers, l);
  }
	
	/**
	 * SELECT and UNSELECT only change the flag read by getSelectedObjects. MARK and UNMARK go
	 * through setMark. CHECK, UNCHECK and any other kind are ignored.
	 */
	public void selectionPerformed(SelectionEvent e) {
		EventDescription eDesc = e.getEventDescription();
		if ( eDesc == SelectionEvent.SELECT ) { lSelected = true; }
		if ( eDesc == SelectionEvent.UNSELECT ) { lSelected = false; }
		
		if ( eDesc == SelectionEvent.MARK ) { setMark( true ); }
		if ( eDesc == SelectionEvent.UNMARK ) { setMark( false ); }
		
	}
	
	public void getSelectedObjects(Vector objs) {
		if ( lSelected ) objs.addElement(this);
	}
		
	public void mouseClicked(MouseEvent e) {
		int modifier = e.getModifiers(); 
		if ((modifier & InputEvent.BUTTON1_MASK) != 0) {
			if (e.getSource() instanceof ImageComponent) {
				// The parent AWTNode's state is flipped before the action fires, so action
				// listeners see the new state.
				if (e.getClickCount() > 1) {
					ActionEvent ae = new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, "image-double-clicked",e.getModifiers());
					Container parent = getParent();
					if (parent instanceof AWTNode) {
						AWTNode awtNode = (AWTNode) parent;
						boolean state = awtNode.getState();
						if (state) {
							awtNode.setState(false); }
						else {
							awtNode.setState(true); }
					}
					processActionEvent(ae);
				}
	      	}
			// managers is used without a null check, so a left click needs at least one registered
			// manager. Every left click, including each double click, sends a request that names
			// this node as both source and target.
			if (e.isControlDown()) 
				managers.requestAddSelection(this, this);						
	      	else 
	      		managers.requestNewSelection(this, this);
		}
		super.mouseClicked(e);
	}

	public void mousePressed(MouseEvent e) {
		super.mousePressed(e);
	}
	public void mouseReleased(MouseEvent e) {
		super.mouseReleased(e);
	} 
	public void mouseEntered(MouseEvent e) {
		super.mouseEntered(e);
	}
	public void mouseExited(MouseEvent e) {
		super.mouseExited(e);
	}
		
}
