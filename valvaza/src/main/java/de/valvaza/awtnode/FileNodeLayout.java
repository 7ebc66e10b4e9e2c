/*
 * Lays out a NodeContainer as one level of a tree: an optional root checkbox, the description at
 * the top left, then each visible "stdNode" son stacked below and indented by hgap1 + hgap2. While
 * placing the sons it positions their checkboxes and records the connector segments into the
 * node's ConnectionLinePoints and the sons' checkbox lines, resetting them first.
 * preferredLayoutSize computes the matching size, and both methods end the JVM for any other
 * container type.
 */
package de.valvaza.awtnode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;

public class FileNodeLayout implements LayoutManager
{
    /**
     * Sons are indented by hgap1 + hgap2, and the vertical connector runs at hgap1 from the
     * description's left edge, i.e. hgap2 left of the sons.
     */
    int hgap1;
    int hgap2;
    /**
     * Space between the root checkbox and the description to its right.
     */
    int hgapRoot;
    /**
     * Vertical gap below the description and below every son.
     */
    int vgap1;
    
    /**
     * Argument order is hgap1, hgap2, vgap1, hgapRoot, giving an indent of 8 + 11 = 19 pixels and
     * a gap of 2.
     */
    public FileNodeLayout() {
        this(8,11,2,10);
    }

    public FileNodeLayout(int hgap1, int hgap2, int vgap1, int hgapRoot) {
        this.hgap1 = hgap1;
        this.hgap2 = hgap2;
        this.vgap1 = vgap1;
        this.hgapRoot = hgapRoot;
    }

    public void addLayoutComponent(String name, Component comp)
    { }

    public void removeLayoutComponent(Component comp)
    { }

    public Dimension preferredLayoutSize(Container target) {
	Dimension dim = new Dimension(0, 0);
	int       tmphgapRoot = 0;

	int nmembers = target.getComponentCount();
	if (!(target instanceof NodeContainer)) {
	    System.out.println("Sorry only works with NodeContainers!");
	    System.out.println("call to  preferredLayoutSize");
	    System.exit(-1);
	}
	NodeContainer node = (NodeContainer)target;
	target = null;
	Component description    = node.getDescription();
	pmCheckbox thischeck      = node.getCheckbox();
	Dimension tmp1 = new Dimension (0,0);

        if ((description != null) && 
	    (description.isVisible()))
	    tmp1 = description.getPreferredSize();
	dim.width  += tmp1.width;
	dim.height += tmp1.height;
        // The checkbox counts only when it is a direct, visible, painted child; its width plus
        // hgapRoot also shifts the sons. With a 100x20 description, a 9x9 checkbox and the
        // defaults, the width becomes 100 + 9 + 10 = 119 and tmphgapRoot 19.
        if (((thischeck.getParent () == node) && (thischeck.isVisible()) &&
            (thischeck.getPaint()))) {
           Dimension  checkdim = thischeck.getPreferredSize ();
	   dim.width += checkdim.width + hgapRoot;
	   dim.height = Math.max (checkdim.height, dim.height);
	   tmphgapRoot =  checkdim.width + hgapRoot;
	}
        // Even a node without description or sons is at least wide enough for the indent; with the
        // defaults and no checkbox that is 19.
        dim.width = Math.max (dim.width, hgap1 + hgap2 + tmphgapRoot);

        for (int i = 0 ; i < nmembers ; i++) {
	    Component m = node.getComponent(i);
	    if (m.isVisible()) {
	        String s = node.getIdentifier(m);
		if (s.equals("stdNode")) {
		    Dimension d = m.getPreferredSize();
		    // Each son needs its width plus the indent; a son 80x20 in the example above needs 80
		    // + 19 + 19 = 118, so the width stays 119 and the height grows by 2 + 20 to 42.
		    dim.width = Math.max(dim.width, d.width + hgap1 + hgap2 + tmphgapRoot);
		    dim.height += vgap1 + d.height;
		} 
	    }
	}
	Insets insets = node.getInsets();
	dim.width += insets.left + insets.right;
	dim.height += insets.top + insets.bottom;
	return dim;
    }
    public Dimension minimumLayoutSize(Container target){
        // The minimum size is the same as the preferred size.
        return preferredLayoutSize(target);
    }
    public void layoutContainer(Container target) {
	Insets insets = target.getInsets();
	Dimension descriptionDim = new Dimension(0,0);

        int nmembers = target.getComponentCount();

	int x = insets.left;
	int y = insets.top;

	/* for sonconnection lines */
	Point         StartPoint;
	Point         EndPoint;
	Dimension     d;

	if (!(target instanceof NodeContainer)) {
	    System.out.println("Sorry only works with NodeContainers!");
	    System.out.println("call to  layoutContainer");
	    System.exit(-1);
	}
	NodeContainer node = (NodeContainer)target;
	target = null;
	Component description    = node.getDescription();
	ConnectionLinePoints ConnPoints = node.getConnectionLine();
	// Resetting before adding moves the previous layout's lines to the old list so the next paint
	// erases them instead of leaving stale lines.
	ConnPoints.resetLines();
	pmCheckbox thischeck      = node.getCheckbox();
	/* position checkbox of root */
        if (node.isRoot()) {
          Dimension dtmp = new Dimension(0,0);
          ConnectionLinePoints checkBoxLine = node.getCheckboxLine();
          checkBoxLine.resetLines();
          // A root with no description is offset by half the checkbox size so the checkbox line
          // starts inside the insets.
          if (description == null) {
              Dimension checkdim = thischeck.getPreferredSize();
              x += checkdim.width/2;
              y += checkdim.height/2;
          }
          if ((thischeck.isVisible()) && (node.getRootCheckboxPaint())) {
            Dimension  checkdim = thischeck.getPreferredSize ();
            Dimension ddesc = new Dimension(0,0);
            Component tmpdesc = description;
            thischeck.setSize (checkdim.width, checkdim.height);
            /* we have to reach the description lying under the checkbox */
            if (description instanceof NodeContainer) {
                NodeContainer nodedesc = (NodeContainer)description;
                tmpdesc = nodedesc.getDescription();
            }
            if (tmpdesc != null)
              ddesc =  tmpdesc.getPreferredSize ();
            // Centres the checkbox on the description's mid-height: at y = 0 with a 20-high
            // description and a 9-high checkbox it goes to 10 - 4 = 6.
            dtmp.height = y+ddesc.height/2-checkdim.height/2;
            dtmp.width = x + checkdim.width/2;
            thischeck.setLocation (dtmp.width, dtmp.height);
            // The description then starts after the checkbox and hgapRoot.
            x = x + checkdim.width + hgapRoot;
            if (description != null)
              checkBoxLine.addElement ( new Point (checkdim.width, ddesc.height/2), new Point(x, ddesc.height/2));
            else
              checkBoxLine.addElement ( new Point(x-hgapRoot, y), new Point(x, y));
	    } 
	}
	 
        if ((description != null) && 
	    (description.isVisible())) {
	    descriptionDim = description.getPreferredSize();
	    description.setSize(descriptionDim.width, descriptionDim.height);
	    description.setLocation(x, y);
	}


	x += hgap1 + hgap2;
	y += descriptionDim.height + vgap1;
	// StartPoint sits just under the description at the connector column: with zero insets, no
	// checkbox and a 20-high description this is x = 19, y = 22 and StartPoint (8, 20).
	StartPoint = new Point( x - hgap2 , y - vgap1 );
	d = new Dimension(0,0); 

	/* position all sons */
	for (int i = 0 ; i < nmembers ; i++) {
	    Component m = node.getComponent(i);
	    if ((m.isVisible ()) &&
		(node.getIdentifier (m).equals ("stdNode"))) {
		d = m.getPreferredSize();
		m.setSize(d.width, d.height);
		m.setLocation(x, y);
		// y is advanced past the son before the lines are built, so later code recovers the son's
		// top as y - d.height - vgap1.
		y += d.height + vgap1;
		int xtmp = x;
		int ytmp = y;
		// For a node son the connector aims at the middle of the son's own description, not of the
		// whole son: a son at top 22 with a 20-high description gives ytmp 32.
		if (m instanceof NodeContainer) {
		    ytmp = y - d.height - vgap1;
		    NodeContainer anode = (NodeContainer)m;
		    Component comp = anode.getDescription ();
		    pmCheckbox check = anode.getCheckbox ();
		    Dimension dcheck   = check.getPreferredSize ();
		    if (comp != null)
			d  = comp.getPreferredSize ();
		    else
			d  = new Dimension(0,0);
		    ytmp = ytmp + d.height/2;
		    EndPoint = new Point(xtmp - hgap2 ,ytmp);
		    /* place the checkboxes */
		    if ((check.isVisible ()) && 
			check.getPaint ()) {
                        EndPoint.y -= dcheck.height/2;
			check.setSize (dcheck.width, dcheck.height);
			check.setLocation (EndPoint.x - dcheck.width/2, EndPoint.y);
		    }
		    ConnPoints.addElement (StartPoint, EndPoint);
		    /* horizontal connectionlines for checkbox-children node relations */
		    if ((check.getPaint()) && (check.isVisible ()))
			StartPoint = new Point (EndPoint.x + dcheck.width/2, EndPoint.y + dcheck.height/2);
		    else
			StartPoint = EndPoint;
		    EndPoint = new Point(xtmp,ytmp);
		    if (anode.getCheckboxLinePaint ()) {
			ConnectionLinePoints cp = anode.getCheckboxLine ();
			cp.resetLines ();
			cp.addElement (StartPoint, EndPoint);
		    }
		    // Moves StartPoint back to the connector column at about the checkbox's bottom (28 + 4
		    // + 4 = 36 for a 9-high box), where the next vertical segment begins.
		    if ((check.getPaint()) && (check.isVisible ()))
			StartPoint = new Point (StartPoint.x - dcheck.width/2, StartPoint.y + dcheck.height/2);
		    /* one vertical connectionline ahead of the next
		     * visible stdNode
		     */ 
		    for (int j = i+1 ; j < nmembers ; j++) {
			m = node.getComponent(j);
			if ((m.isVisible ()) &&
			    (node.getIdentifier (m).equals ("stdNode"))) {
			    EndPoint = new Point (xtmp - hgap2, y);
			    ConnPoints.addElement (StartPoint, EndPoint);
			    break;
			}
		    }
		    StartPoint = EndPoint;
		} else {
		    // For a leaf son, y has already moved past it, so this is its vertical middle: a son
		    // at 22 with height 20 gives 44 - 10 - 2 = 32.
		    ytmp = ytmp - d.height/2 - vgap1;
		    EndPoint = new Point(xtmp - hgap2 ,ytmp);
		    ConnPoints.addElement (StartPoint, EndPoint);
		    /* horizontal connectionlines for leaf-children node relations */
		    StartPoint = EndPoint;
		    EndPoint = new Point(xtmp,ytmp);
		    ConnPoints.addElement (StartPoint, EndPoint);
		    // Resets StartPoint to the connector column at the leaf's middle, so the next son's
		    // vertical segment continues from there.
		    StartPoint = new Point(xtmp - hgap2,ytmp);
		}
	    }
	}
    }
    

    /**
     * hgapRoot is not included.
     */
    public String toString() {
        return (getClass().getName() + "[hgap1=" + hgap1 +
                    ",hgap2=" + hgap2 +
                    ",vgap1=" + vgap1 + "]");
    }

}
