/*
 * Joins the node tree to a selection protocol. Children that implement the bridge or client
 * interfaces are wired in when they are added or set as the description: this node becomes their
 * selection manager and they become its selection clients. Requests climb through managers to the
 * node that has none. That node turns them into broadcast SelectionEvents for its clients, and
 * each receiving node relays them further down.
 */
package de.valvaza.awtnode;

import de.valvaza.selection.AWTNodeEventMulticaster;
import de.valvaza.selection.Bridge2SelectionClient;
import de.valvaza.selection.Bridge2SelectionManager;
import de.valvaza.selection.SelectionClientListener;
import de.valvaza.selection.SelectionEvent;
import de.valvaza.selection.SelectionManagerListener;

import java.awt.Component;
import java.util.Vector;

public class SelectableNode extends RescanNode implements SelectionManagerListener, SelectionClientListener, Bridge2SelectionManager, Bridge2SelectionClient{
	
	/**
	 * Multicaster chains, where null means nothing is registered. They have no initializers, so
	 * links made while NodeContainer's constructor calls the overridden add and setDescription
	 * survive this class's construction.
	 */
	SelectionClientListener clients;
	SelectionManagerListener managers;

	public SelectableNode(Component comp){
		super(comp);
	}
	
    /**
     * Wiring happens before the component is added, including for the lines and description added
     * during construction.
     */
    public Component add(Component comp) {
        connectInternal(comp);
        return super.add(comp);
    }
    
    public Component add(String name, Component comp) {
        connectInternal(comp);
        return super.add(name,comp);
    }
    
    public Component add(Component comp, int pos) {
        connectInternal(comp);
        return super.add(comp,pos);
    }

    public void remove(Component comp){
    	disconnectInternal(comp);
    	super.remove(comp);
    }
    
    /**
     * NodeContainer.removeAll removes children through remove, which resolves to the override
     * here, so each child is disconnected.
     */
    public void removeAll(){
    	super.removeAll();
    }
    
    /**
     * The old description is unhooked and the new one hooked before super.setDescription swaps
     * them. The helpers skip null on either side.
     */
    public final void setDescription(Component desc) {
        Component comp = getDescription();
        disconnectInternal(comp);
        connectInternal(desc);
        super.setDescription(desc);
    }
    
    /**
     * Any selection is cleared before the node collapses or expands.
     */
    public void setState(boolean check){
    	unselectAll();
        super.setState(check);
    }
    
    /**
     * A bridge gets this node as its manager so its requests come up here. A client joins clients
     * so broadcasts reach it. A component may be both.
     */
    private void connectInternal(Component comp) {
    
    	if( comp == null)return;
    	
    	if (comp instanceof Bridge2SelectionManager){
    		Bridge2SelectionManager bridge = (Bridge2SelectionManager)comp;
    		bridge.addSelectionManager(this);
    	}
    	
    	if (comp instanceof SelectionClientListener){
    		this.addSelectionClient((SelectionClientListener)comp);
    	}
    	
    }
    
    private void disconnectInternal(Component comp) {
    
    	if( comp == null)return;
    	
    	if (comp instanceof Bridge2SelectionManager){
    		Bridge2SelectionManager bridge = (Bridge2SelectionManager)comp;
    		System.out.println("comp instanceof Bridge2SelectionManager");
    		bridge.removeSelectionManager(this);
    	}
    	
    	if (comp instanceof SelectionClientListener){
    		this.removeSelectionClient((SelectionClientListener)comp);
    	}
    	
    }
	
    public void addSelectionClient(SelectionClientListener l) {
    	clients =  AWTNodeEventMulticaster.add(clients, l);
    }   

    public void removeSelectionClient(SelectionClientListener l) {
    	clients =  AWTNodeEventMulticaster.remove(clients, l);
    }
    
    public void addSelectionManager(SelectionManagerListener l) {
    	managers = AWTNodeEventMulticaster.add(managers, l);
    }   
    
    public void removeSelectionManager(SelectionManagerListener l) {
    	managers = AWTNodeEventMulticaster.remove(managers, l);
    }
	
    /**
     * At a node without managers, marks are cleared first by broadcasting UNMARK, and then
     * UNSELECT is broadcast. At any other node the call goes up to the managers.
     */
    public void unselectAll() {
    	if (managers == null){
    		SelectionEvent sEvent = new SelectionEvent(this, SelectionEvent.UNSELECT);
    		sEvent.setBroadcast(true);
    		unmarkAll();
    		if (clients != null)
				clients.selectionPerformed(sEvent);
    	}
    	else
    		managers.unselectAll();
    }
    
    public void unmarkAll() {
    	
    	if (managers == null){
    		SelectionEvent sEvent = new SelectionEvent(this, SelectionEvent.UNMARK);
    		sEvent.setBroadcast(true);
    		if (clients != null){
				clients.selectionPerformed(sEvent);
    		}
    	}
    	else
    		managers.unmarkAll();
    }
    
    public void markAll() {
    	if (managers == null){
    		SelectionEvent sEvent = new SelectionEvent(this, SelectionEvent.MARK);
    		sEvent.setBroadcast(true);
    		if (clients != null)
				clients.selectionPerformed(sEvent);
    	}
    	else
    		managers.markAll();
    }
    
    /**
     * Broadcasts CHECK only from a node without managers.
     */
    public void checkAll() {
    	if (managers == null){
    		SelectionEvent sEvent = new SelectionEvent(this, SelectionEvent.CHECK);
    		sEvent.setBroadcast(true);
    		if (clients != null)
				clients.selectionPerformed(sEvent);
    	}
    }
    
    /**
     * Mirror of unselectAll: MARK is broadcast before SELECT.
     */
    public void selectAll(){
    	if (managers == null){
    		SelectionEvent sEvent = new SelectionEvent(this, SelectionEvent.SELECT);
    		sEvent.setBroadcast(true);
    		markAll();
    		if (clients != null)
				clients.selectionPerformed(sEvent);
    	}
    	else
    		managers.selectAll();
    }
    
	/**
	 * Replaces the selection: everything is unselected, the target is marked, and then a SELECT
	 * event with src and target goes to the clients.
	 */
	public void requestNewSelection(Object src, Object target){
    	if (managers == null){
			unselectAll();
			requestMark(src, target);
			if (clients != null)
				clients.selectionPerformed(new SelectionEvent(src, target, SelectionEvent.SELECT));
    	}
    	else
    		managers.requestNewSelection(src, target);
    }
    
	public void requestMark(Object src, Object target){
    	if (managers == null){
    		if (clients != null){
				clients.selectionPerformed(new SelectionEvent(this, target, SelectionEvent.MARK));
				}
    	}
    	else
    		managers.requestMark(src, target);
    }
    
    /**
     * Same as requestNewSelection but without the unselect step, so the target joins the current
     * selection.
     */
    public void requestAddSelection(Object src, Object target){
    	if (managers == null){
			requestMark(src, target);
			if (clients != null)
				clients.selectionPerformed(new SelectionEvent(src, target, SelectionEvent.SELECT));
    	}
    	else
    		managers.requestAddSelection(src, target);
    }  
    
    /**
     * Passes an event from a manager on to this node's clients, which carries a broadcast one
     * level further down.
     */
    public void selectionPerformed(SelectionEvent e){
    	if (clients != null)
			clients.selectionPerformed(e);
		
    }
    
	/**
	 * Each client adds its selected objects to objs.
	 */
	public void getSelectedObjects(Vector objs){
    	if (clients != null)
			clients.getSelectedObjects(objs);
    }
    
}
