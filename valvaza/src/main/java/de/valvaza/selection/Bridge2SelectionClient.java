/*
 * Declares how SelectionClientListener instances are registered with and removed from an event
 * source.
 */
package de.valvaza.selection;

public interface Bridge2SelectionClient {		
	
	public void addSelectionClient(SelectionClientListener l);
	public void removeSelectionClient(SelectionClientListener l);

}
