package de.valvaza.awtnode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;

/**
 * A special layout manager class for a special tree containment. It is
 * similar to a normal top-bottom layout. The containers have to be of the
 * class NodeContainer.
 */
public class TreeTBLayout implements LayoutManager {
	/***	
	* The gap between a root and its description
	*/
    int vgapRoot;	
	
	/***
	* The gap between a node and its subtree
	*/
    int vgap1;

	/***
	* The gap between a node and its son vertex
	*/
	int vgap2;

	/***
	* The gap between a the node of one vertex and its head
	*/
	int vgap3;
	
	/***
	* The gap between two son nodes
	*/
    int hgap1;
	
	/**
	 * Constructs a new TreeTBLayout with 
	 * vgapRoot = vgap1 = 10, vgap2 = vgap3 = 5 and hgap1 = 0.
	 */
	public TreeTBLayout() {
		this(10, 10, 5, 5, 0);
	}

	/**
	 * This constructor sets the vertical and horizontal gaps between 
	 * two vertices.
	 *
	 * @param vgapRoot is an int specifying the vertical gap in pixels between a root and its description
	 * @param vgap1 is an int specifying the vertical gap in pixels between a rhomb and its subtree.
	 * @param vgap2 is an int specifying the vertical gap in pixels between a rhomb and its son
	 * @param vgap3 is an int specifying the vertical gap in pixels between a son node and its head
	 * @param hgap1 is an int specifying the horizontal gap in pixels between two son nodes.
	 */
	public TreeTBLayout(int vgapRoot, int vgap1, int vgap2, int vgap3, int hgap1) {
		this.vgapRoot = vgapRoot;
		this.vgap1 = vgap1;
		this.vgap2 = vgap2;
		this.vgap3 = vgap3;
		this.hgap1 = hgap1;
	}

	/**
	 * Has no effect, since this layout manager does not use a per-component string.
	 */
	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	/**
	 * Has no effect, since this layout manager does not use a per-component string.
	 */
	@Override
	public void removeLayoutComponent(Component comp) {
	}

	/**
	 * Determines the preferred size of the container argument using 
	 * this layout.
	 *
	 *
	 * The height of the container is calculated by taking the preferred 
	 * height of the description of the node, the height of the rhomb, the 
	 * height of the subtree and the height of the vertex.
	 * Then the width of the container is calculated by taking the maximum of
	 * the description width and the subtree width (plus horizontal gaps).
	 * @param target the container in which to do the layout.
	 * @return  the preferred dimensions to lay out the 
	 *                          subcomponents of the specified container.
	 * @see #minimumLayoutSize
	 * @see java.awt.Container#getPreferredSize
	 */
	@Override
	public Dimension preferredLayoutSize(Container target) {
		Dimension dim = new Dimension(0, 0);
		int tmphgapRoot = 0;
		int nmembers = target.getComponentCount();

		/*
		 * Only works with NodeContainer
		 */
		if (!(target instanceof NodeContainer)) {
			System.out.println("Sorry only works with NodeContainers!");
			System.out.println("call to  preferredLayoutSize");
			System.exit(-1);
		}
		NodeContainer node = (NodeContainer) target;
		target = null;
		Component description = node.getDescription();
		pmCheckbox thischeck = node.getCheckbox();

		// The root's own checkbox adds a row only when it is painted and visible. Height is
		// assigned rather than added because dim is still zero here; the vgapRoot gap is counted
		// with that row.
		if ((node.isRoot()) && (thischeck.getPaint()) && (thischeck.isVisible())) {
			Dimension checkdim = thischeck.getPreferredSize();
			dim.width += checkdim.width;
			dim.height = checkdim.height + vgapRoot;
		}

		if ((description != null) && (description.isVisible())) {
			Dimension desdim = description.getPreferredSize();
			dim.width = Math.max(dim.width, desdim.width);
			dim.height += desdim.height;
		}

		/*
		 * Get the preferred size of the node
		 */
		if ((node.hasSons()) && (!node.getState())) {
			// The subtree is measured only when the node has sons and getState() is false;
			// otherwise the size is just checkbox plus description.
			dim.height += vgap1;

			/*
			 * Get the preferred size of all son nodes
			 */
			Dimension sonSize = getSonDim(node);
			// Rows stack vertically: son nodes, then son checkboxes, then the vgap2 + vgap3 gap.
			// The width is the widest of all rows.
			dim.height += sonSize.height;
			dim.width = Math.max(dim.width, sonSize.width);
			/*
			* Get the preferred size of all son checkboxes
			*/
			Dimension checkSize = getCheckDim(node);
			dim.height += checkSize.height;
			dim.width = Math.max(dim.width, checkSize.width);

			/*
			 * Calculate the total height
			 */
			dim.height += vgap2 + vgap3;

			/*
			 * Take the insets into account
			 */
			Insets insets = node.getInsets();
			// Insets are added only in this branch, so a node without shown sons reports its size
			// without insets.
			dim.width += insets.left + insets.right;
			dim.height += insets.top + insets.bottom;

		}
		return dim;
	}

	/**
	 * Determines the minimum size of the container argument using
	 * this layout. 
	 * This methods behaves exactly like the preferredLayoutSize method.
	 * @param target the container in which to do the layout.
	 * @return the minimum dimensions needed 
	 *                          to lay out the subcomponents of the specified 
	 *                          container.
	 * @see #preferredLayoutSize
	 * @see java.awt.Container#doLayout
	 */
	@Override
	public Dimension minimumLayoutSize(Container target) {
		// Minimum equals preferred, so a parent layout is never told this node can be smaller than
		// its preferred size.
		return preferredLayoutSize(target);
	}

	/**
	 * This method takes the node arguments to determine the width
	 * and height needed for the subtree of the node.
	 * A Dimension is returned holding the subtree width and height.
	 */
	private Dimension getSonDim(NodeContainer node) {
		int nmembers = 0;
		int nall = node.getComponentCount();
		Component m;
		Dimension back = new Dimension(0, 0);
		Dimension d;
		String s;
		for (int i = 0; i < nall; i++) {
			m = node.getComponent(i);
			s = node.getIdentifier(m);
			// Only visible children with identifier "stdNode" count. Every child needs a non-null
			// identifier, or equals throws a NullPointerException.
			if (m.isVisible() &&
				s.equals("stdNode")) {
				d = m.getPreferredSize();
				nmembers++;
				back.width += d.width;
				back.height = Math.max(back.height,d.height);
			}
		}
		// n sons need n - 1 gaps. For example, widths 40, 60 and 20 with hgap1 5 give 120 + 2*5 =
		// 130. layoutContainer relies on this same total to find the left edge of the son row.
		if (nmembers > 1) {
			back.width += (nmembers - 1) * hgap1;
		}
		return back;
	}

	/**
	 * Determines the width and height needed for the visible checkboxes
	 * of the node.
	 */
	private Dimension getCheckDim(NodeContainer node) {
		int nall = node.getComponentCount();
		Component m;
		Dimension back = new Dimension(0, 0);
		Dimension d;
		String s;
		for (int i = 0; i < nall; i++) {
			m = node.getComponent(i);
			s = node.getIdentifier(m);
			if (m.isVisible() &&
				s.equals("check")) {
				d = m.getPreferredSize();
				back.width += d.width;
				back.height = Math.max(back.height,d.height);
			}
		}
		return back;
	}

	/**
	 * Lays out the container in the specified panel.  This method actually
	 * reshapes the components in the specified container to their desired
	 * sizes. 
	 * <p>
	 * This method calls methods for the description, the checkbox and the sons
	 * to set the position of this container.
	 * At last a ConnectionLine is assembled for the checkbox to the description
	 * container and another one for the son vertices.
	 * @param target the specified component being laid out.
	 * @see java.awt.Container
	 * @see #minimumLayoutSize
	 * @see #preferredLayoutSize
	 */
	@Override
	public void layoutContainer(Container target) {
		Insets insets = target.getInsets();
		int i;
		int nmembers = target.getComponentCount();
		int x = insets.left;
		int y = insets.top;
		Point current = new Point(0, 0);
		Point tmpPoint = new Point(0, 0);
		Component m;

		/*
		 * Only works with NodeContainer
		 */
		if (!(target instanceof NodeContainer)) {
			System.out.println("Sorry only works with NodeContainers!");
			System.out.println("call to  layoutContainer");
			System.exit(-1);
		}
		NodeContainer node = (NodeContainer) target;
		target = null;
		Component description = node.getDescription();
		ConnectionLinePoints connPoints = node.getConnectionLine();
		// Lines are cleared first because layoutContainer runs on every revalidation and would
		// otherwise append duplicates.
		connPoints.resetLines();

		if ((node.isRoot()) && (node.getCheckbox().getPaint()) && (node.getCheckbox().isVisible())) {
			Component parent = node.getParent();
			Dimension parentDim = parent.getSize();
			Dimension d,dCheck;
			d = new Dimension(node.getPreferredSize());
			pmCheckbox thischeck = node.getCheckbox();
			dCheck = thischeck.getPreferredSize();
			ConnectionLinePoints checkboxLine = node.getCheckboxLine();

			thischeck.setSize(dCheck);
			checkboxLine.resetLines();
			// Everything is centred on half the preferred width. For example, width 100 and a 9
			// pixel checkbox give centre 50 and a checkbox at x 46.
			current.x = d.width/2;
			thischeck.setLocation(current.x-dCheck.width/2,0);
			current.y = dCheck.height;
			// This vertical line spans the vgapRoot gap that preferredLayoutSize reserves under
			// the root checkbox.
			checkboxLine.addElement(current.x,current.y,
									current.x,current.y + vgapRoot);
			current.y += vgapRoot;
		} else {
			Dimension d;
			d = new Dimension(node.getPreferredSize());
			// A non-root node, or a root whose checkbox is not painted or not visible, has no
			// checkbox row, so current.y stays 0 and the description starts at the top.
			current.x = d.width / 2;
		}
		
		if ((description != null) && (description.isVisible())) {
			Dimension Dim = description.getPreferredSize();
			description.setSize(Dim.width,Dim.height);
			description.setLocation(current.x - Dim.width/2, current.y);
			current.y += Dim.height;
		}

		/*
		 * If there are no sons - return
		 */
		if ((node.hasSons()) && (!node.getState())) {
			// The stem runs from the description's bottom through the vgap1 gap to the son row.
			connPoints.addElement(current.x, current.y,
					current.x, current.y + vgap1);
			current.y += vgap1;

			/*
			 * Start at the left border of the son group
			 */
			Dimension sonDim = getSonDim(node);
			// This moves from the centre to the left edge of the son row, and the first son then
			// adds half its width to reach its own centre. For example, a centre of 65 and a row
			// of 130 give edge 0; a first son of width 40 then sits centred at 20.
			current.x -= sonDim.width / 2;
			int sons = 0;
			for (i = 0; i < nmembers; i++) {
				m = node.getComponent(i);
				if ((m.isVisible()) &&
					(node.getIdentifier(m).equals("stdNode"))) {
					Dimension dComp = m.getPreferredSize();
					m.setSize(dComp.width, dComp.height);
					// Only the first son is shifted here; later sons' centres are reached by the
					// step taken after each son.
					if (++sons == 1) {
						current.x += dComp.width / 2;
					}

					if (m instanceof NodeContainer) {
						NodeContainer sonNode = (NodeContainer) m;
						pmCheckbox sonCheckBox = sonNode.getCheckbox();
						Dimension dCheck = sonCheckBox.getPreferredSize();
						
						/*
						 * Set the position of the checkbox
						 */
						if ((sonCheckBox.getPaint()) &&
							(sonCheckBox.isVisible())) {
							// With the default 9x9 box this gives x - 4 and, for vgap2 5, y - 4.
							// The box is therefore centred on the point where the horizontal bar
							// meets the son's drop line.
							tmpPoint.x = current.x - dCheck.height / 2;
							tmpPoint.y = current.y-dCheck.width/2;
							tmpPoint.y += vgap2 - dCheck.height/2 -1;
							sonCheckBox.setSize(dCheck);
							sonCheckBox.setLocation(tmpPoint);
						}

						/*
						 * Build the connection line for the main tree
						 */
						connPoints.addElement(current.x, current.y,
								current.x, current.y + vgap2 + vgap3);
						sonNode.setSize(dComp);
						sonNode.setLocation(current.x - dComp.width / 2,
								current.y + vgap2 + vgap3);
						// This finds the next visible "stdNode" to the right and draws the bar to
						// its centre. The step is half this width + hgap1 + half the next width,
						// for example 20 + 0 + 30 = 50 for widths 40 and 60. The last son gets no
						// bar and current.x stays put.
						for (int j = i + 1; j < nmembers; j++) {
							m = node.getComponent(j);
							if ((m.isVisible()) &&
								(node.getIdentifier(m).equals("stdNode"))) {
								Dimension rightSonDim = m.getPreferredSize();
								connPoints.addElement(current.x, current.y,
									current.x + dComp.width / 2 + hgap1 +
										rightSonDim.width / 2,
									current.y);
								current.x += dComp.width / 2 + hgap1 +
									rightSonDim.width / 2;
								break;
							}
						}
					} else { // it is a normal standard Node 
						// A son that is not a NodeContainer gets the same drop line and position,
						// but no checkbox.
						connPoints.addElement(current.x, current.y,
								current.x, current.y + vgap2 + vgap3);
						m.setLocation(current.x - dComp.width/2,
								current.y + vgap2 + vgap3);
								
						for (int j = i+1; j < nmembers; j++) {
							m = node.getComponent(j);
							if ((m.isVisible()) &&
								(node.getIdentifier(m).equals("stdNode"))) {
								Dimension rightSonDim = m.getPreferredSize();
								connPoints.addElement(current.x, current.y,
									current.x + dComp.width / 2 + hgap1 +
									rightSonDim.width / 2, current.y);
								current.x += dComp.width / 2 + hgap1 +
									rightSonDim.width / 2;
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Gets the name of this object.
	 * @return the string name of this TreeTBLayout
	 */
	@Override
	public String toString() {
		return getClass().getName() + "[vgapRoot=" + vgapRoot +
			   ",vgap1=" + vgap1 + ",vgap2=" + vgap2 +
			   ",vgap3=" + vgap3 + ",hgap1=" + hgap1 +
			   "]";
	}
}
