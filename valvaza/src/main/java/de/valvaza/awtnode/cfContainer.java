/*
 * Keeps a table from each child added through these methods to a string identifier, alongside the
 * panel's AWT child list, so callers can tag children and then count, fetch or remove them by tag.
 * Each add method records the identifier before adding the child, and the plain adds use the empty
 * string. A component already in the table is skipped and returned unchanged. remove and removeAll
 * drop the table entry together with the child, and the filter lookups compare each child's stored
 * identifier with a given string.
 */
package de.valvaza.awtnode;

import java.awt.Component;
import java.awt.Panel;
import java.util.Hashtable;

/*
 * This is a Container class that allows to use identifiers
 * for the Components in the Container
 */
public class cfContainer extends Panel {
    /**
     * Maps each component to its identifier; a component counts as contained exactly when it has
     * an entry here.
     */
    Hashtable identifiers = new Hashtable();

    public Component add(Component comp) {
        if (!isContained(comp)) {
			identifiers.put(comp,"");
            // Position -1 makes Panel append the component after all existing children.
            return super.add(comp,-1);
        }
        return comp;
    }
    
    public Component add(Component comp, int pos) {
        if (!isContained(comp)) {
			identifiers.put(comp,"");
            return super.add(comp,pos);
        }
        return comp;
    }
    
	public Component add(String name, Component comp) {
		if (!isContained(comp)) {
			identifiers.put(comp,name);
			return super.add(comp,-1);
		}
		return comp;
	}

	public Component add(String name, Component comp, int pos) {
		if (!isContained(comp)) {
			identifiers.put(comp,name);
			return super.add(comp,pos);
		}
		return comp;
	}

	public void remove(Component comp) {
        identifiers.remove(comp);
        super.remove(comp);
    }

    public void removeAll() {
        identifiers.clear();
		super.removeAll();
    }

	/**
	 * Compares by identity, not equals, and returns -1 when comp is not a child of this panel.
	 */
	public int getIndex(Component comp) {
		int n = getComponentCount();
		for (int i=0; i<n; i++) {
			if (getComponent(i)==comp) {
				return i;
			}
		}
		return -1;
	}

    public String getIdentifier (Component m) {
        java.lang.Object identifier;
        if ((identifier = identifiers.get(m)) != null) {
            return (String) identifier;
        }
        return null;
    }

    public boolean isContained(Component comp)  {
        if (identifiers.get(comp)==null) {
            return false;
        }
        return true;
    }
    
    /**
     * Has no effect for a component that was never added through this class, so tagging cannot
     * register a new child.
     */
    public void setIdentifier(String name, Component comp) {
        if (isContained(comp)) {
            identifiers.remove(comp);
            identifiers.put(comp,name);
        }
    }

	public final int getComponentCount(String filter) {
		int back = 0;
		int n = getComponentCount();
		Component[] comp = getComponents();

		for (int i=0; i<n; i++) {
			if (((String)identifiers.get(comp[i])).equals(filter)) {
				back ++;
			}
		}

		return back;
	}

	/*
	 * Returns the components that equal the filter identifier
	 */
	public final Component[] getComponents(String filter) {
		int n = getComponentCount();
		Component[] comp = getComponents();
		int matchSize = 0;

		// Collects matches into a scratch array sized to the full child count, then copies only
		// the first matchSize entries so the result has no trailing nulls; e.g. 5 children with 2
		// matches give a 2-element array.
		Component [] matchArray = new Component[n];
		for (int i=0; i<n; i++) {
			if (((String)identifiers.get(comp[i])).equals(filter)) {
				matchArray[matchSize] = comp[i];
				matchSize ++;
			}
		}

		Component [] back = new Component[matchSize];
		System.arraycopy(matchArray,0,back,0,matchSize);
		return back;
	}

	/**
	 * removes all the components that equal the filter identifier
	 */
 	public void removeAll(String filter) {
   		// Takes the matches as a snapshot before removing anything, so removing children does not
   		// disturb the array being walked.
   		Component[] comp = getComponents(filter);

   		for (int i=0; i<comp.length; i++) {
   			remove(comp[i]);
   		}
   	}

	/*
	 * Print information for the node to a String
	 */
	private String ComponentInfo(int i) {
		String back = "";
		Component m = getComponent(i);
		back += "{identifier["+i+"]="+getIdentifier(m)+" Name:"+m.getName();
		return back;
	}

	/**
	 * Gets the name of this object.
	 * @return the string name of this cfContainer
	 */
	public String toString() {
		int n = getComponentCount();
		String back = getClass().getName() + "[";

		for (int i=0; i<n; i++) {
			back += "Nr:"+i+":"+ComponentInfo(i)+"\n";
			if (i+1 <n) {
				back += ",";
			}
		}

		back += "]";
		return back;
	}
}
