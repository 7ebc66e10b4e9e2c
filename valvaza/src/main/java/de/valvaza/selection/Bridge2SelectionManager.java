/*
 * Declares how SelectionManagerListener instances are registered with and removed from a component
 * that sends them requests.
 */
package de.valvaza.selection;

public interface Bridge2SelectionManager {		
	
	public void addSelectionManager(SelectionManagerListener l);
	public void removeSelectionManager(SelectionManagerListener l);

}
