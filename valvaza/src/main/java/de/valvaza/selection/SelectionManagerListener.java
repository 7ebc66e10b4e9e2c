package de.valvaza.selection;

/**
 * Adds bulk commands and selection requests to the client role. NodeComponent sends
 * requestNewSelection or requestAddSelection with itself as both source and target.
 */
public interface SelectionManagerListener extends SelectionClientListener {
	
	public void unselectAll();
	public void unmarkAll();	
	public void markAll();	
	public void selectAll();
	
	public void requestNewSelection(Object src, Object target);
	public void requestMark(Object src, Object target);
	public void requestAddSelection(Object src, Object target);
	
}
