/*
 * Carries a selection notification: a source, an optional target, a kind taken from the shared
 * EventDescription constants, and a broadcast flag. Receivers compare the kind by reference, so
 * only these constants match. The broadcast flag defaults to false and decides, in
 * AWTNodeEventMulticaster, whether plain clients other than the target see the event.
 */
package de.valvaza.selection;

import java.util.EventObject;

public class SelectionEvent extends EventObject {

	public static final EventDescription SELECT = new EventDescription("SelectionEvent.SELECT");
	public static final EventDescription UNSELECT = new EventDescription("SelectionEvent.UNSELECT");
	
	public static final EventDescription MARK = new EventDescription("SelectionEvent.MARK");
	public static final EventDescription UNMARK = new EventDescription("SelectionEvent.UNMARK");
	
	public static final EventDescription CHECK = new EventDescription("SelectionEvent.CHECK");
	public static final EventDescription UNCHECK = new EventDescription("SelectionEvent.UNCHECK");
		
	EventDescription e;
	Object target;
	
	boolean lBroadcast = false;

	/**
	 * Leaves target null, so unless broadcast is set, such an event reaches only manager
	 * listeners, because no client equals null.
	 */
	public SelectionEvent(Object src, EventDescription e) {
		super(src);
		this.e = e;
	}
		
	public SelectionEvent(Object src, Object target, EventDescription e) {
		super(src);
		this.e = e;
		this.target = target;
	}
	
	public Object getTarget( ) {
		return target;
	}
	
	public void setBroadcast(boolean lBroadcast) { this.lBroadcast = lBroadcast; }
	public boolean getBroadcast() { return lBroadcast; }
	
	public EventDescription getEventDescription() { return e; }
}
