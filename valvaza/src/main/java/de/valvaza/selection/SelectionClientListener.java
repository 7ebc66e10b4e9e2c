/*
 * Receives selection events and, when asked, appends its selected objects to a shared vector.
 */
package de.valvaza.selection;

import java.util.EventListener;
import java.util.Vector;

public interface SelectionClientListener extends EventListener {
	
	public void selectionPerformed(SelectionEvent e);
	public void getSelectedObjects(Vector objs);
	
}
