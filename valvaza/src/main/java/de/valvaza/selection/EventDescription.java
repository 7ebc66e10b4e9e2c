/*
 * Names a kind of selection event; receivers compare instances by reference, and the string serves
 * only toString.
 */
package de.valvaza.selection;

public class EventDescription {
	private String value;
	public EventDescription(String value) {
		this.value = value;
	}
	public String toString() {
		return value;
	}
}
