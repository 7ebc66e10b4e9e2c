/*
 * Wraps an AWT component as a tree node whose name comes from a class-wide counter and whose sons
 * are the components kept under the "stdNode" identifier. Listeners registered here are chained
 * through AWTEventMulticaster. setState turns the boolean into an ActionEvent with command "close"
 * for true and "open" for false, and delivers it through processEvent before handing the state to
 * the superclass.
 */
package de.valvaza.awtnode;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* A Node for awt package */
/**
* A compound awt node which can have sons
* <br>
* This node holds some awt components as sons.
*
*/ 

public class AWTNode extends SelectableNode {
    private static final String base = "awtnode";
    /**
     * Shared by every instance and incremented in both constructors, so successive nodes are named
     * awtnode0, awtnode1 and so on.
     */
    private static int nameCounter = 0;

    /** an additional listener
    */
    transient ActionListener actionListener;

    /** the reference Component 
    */
    Component key;

    private static final String OPEN = "open";
    private static final String CLOSE = "close";

    public AWTNode() {
        super(null);
        setName(base + nameCounter++);
    }

    public AWTNode(Component key) {
        super(key);
    	this.key = key;
        setName(base + nameCounter++);
      }

    public Component getKey() {
    	return key;
    }

    /**
     * Unlike the key constructor, this does not pass the component to the superclass constructor;
     * it stores it and sets it as the description.
     */
    public void setKey(Component key) {
	this.key = key;
	setDescription(key);
    }

    public int countSons() {
	return getComponentCount("stdNode");
    }

    public Component []getSons() {
	return getComponents("stdNode");
    }

    public void insert(Component son) {
	super.add(son);
    }

    public void removeAllSons() {
	removeAll("stdNode");
    }

    /**
     * The event is dispatched synchronously before super.setState runs, so listeners are called
     * while the old state still holds.
     */
    public void setState(boolean check) {
      ActionEvent actionevent;
      if(check) {
	  actionevent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, CLOSE);
      } else {
	  actionevent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, OPEN);
      }
      processEvent(actionevent);
      super.setState(check);
    }

    public void addActionListener(ActionListener l) 
    {
	// AWTEventMulticaster.add returns l itself when no listener is registered yet, and otherwise a
	// chain holding both.
	actionListener = AWTEventMulticaster.add(actionListener, l);
    }

    public void removeActionListener(ActionListener l)
    {
	actionListener = AWTEventMulticaster.remove(actionListener, l);
    }
   
    protected void processEvent(AWTEvent e) 
    {
	// ActionEvents stop here and never reach the superclass processEvent; all other events go on
	// to it.
	if (e instanceof ActionEvent) {
            processActionEvent((ActionEvent)e);
            return;
        } else  
           super.processEvent(e);
    }

    protected void processActionEvent(ActionEvent e) 
    {
    	// Null when no listener was added or all were removed, in which case the event is dropped.
    	if (actionListener != null) {
      		actionListener.actionPerformed(e);
       	}
    }
    
}
