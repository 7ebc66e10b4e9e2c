/*
 * Builds a collapsible tree of AWT containers in which each node owns a checkbox, two
 * connection-line components and a description. Adding a son node moves the son's checkbox and
 * checkbox line into this node under the identifiers "check" and "checkLine" and tags the son
 * "stdNode". Removing the son moves them back, so a node whose checkbox still sits inside it is a
 * root. The checkbox state drives visibility: true hides the sons and lines, and false shows them.
 * Every state change ends in repaintTree, which resizes the tree from its topmost node.
 */
package de.valvaza.awtnode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The node listens to its own checkbox, so ticking it collapses the node and unticking it expands
 * it.
 */
public abstract class NodeContainer extends cfContainer implements ItemListener {
    
    /**
     * Set only through setDescription, stored under the identifier "description", and never hidden
     * or shown by hideSons or showSons.
     */
    Component 				description;
    /**
     * State true means collapsed. It is a child of this node while the node is a root, and a child
     * of the parent once the node is adopted.
     */
    pmCheckbox 				CheckboxComponent;
    /**
     * Stays in this node and is hidden and shown together with the sons.
     */
    ConnectionLinePoints 	connPoints;
    /**
     * Travels with the checkbox into the parent on adoption. resetComponent keeps it visible even
     * while the owning node is collapsed.
     */
    ConnectionLinePoints	checkboxLine;
    /**
     * Applied to the checkbox only while this node is a root. It is kept so that remove can apply
     * it again when the node becomes a root.
     */
    boolean					lrootCheckboxPaint= true;
    /**
     * Counterpart of lrootCheckboxPaint, applied only while this node sits under a parent node.
     */
    boolean					lCheckboxPaint = true;

    /**
     * resetCheckbox acts only when this node and its parent node both have this set, and setState
     * calls emptyScan only when it is set.
     */
    boolean					lemptyScan = true;
    
	private static final String base = "nodecontainer";
	/**
	 * Shared by all instances, so names run nodecontainer0, nodecontainer1 and so on in
	 * construction order.
	 */
	private static int nameCounter = 0;


    /**
     * The checkbox is created and set to true before the lines are added, because add runs
     * resetComponent, which reads that state. As a result connPoints starts hidden and
     * checkboxLine starts visible. The checkbox and the description go through super.add, so they
     * skip resetComponent.
     */
    public NodeContainer(Component description) {
		
    	setName(base + (nameCounter++));
        CheckboxComponent = new pmCheckbox();
        super.add("thischeck", CheckboxComponent);
        CheckboxComponent.setState(true);
        CheckboxComponent.addItemListener(this);
        connPoints = new ConnectionLinePoints();
        add("ConnPoints", connPoints);
        checkboxLine = new ConnectionLinePoints();
        add("thisCheckLine", checkboxLine);
        setDescription(description);
        
        setLayout (new FileNodeLayout ());
    }
    
    /**
     * Son nodes go through registerNodeContainer with their checkbox. Any other component is also
     * tagged "stdNode", so hasSons counts it as a son.
     */
    public Component add(Component comp) {
        
        if (comp instanceof NodeContainer){
            registerNodeContainer((NodeContainer)comp, -1);
            resetComponent(comp);
            return comp;
        }
        
        Component back = super.add("stdNode",comp);
        resetComponent(comp);
        return back;
    }
    
    /**
     * A NodeContainer is adopted together with its checkbox only under the name "stdNode". Under
     * any other name it becomes a plain child that keeps its own checkbox.
     */
    public Component add(String name, Component comp) {
       
        if ((comp instanceof NodeContainer)  && (name.equals("stdNode"))) {
            
            registerNodeContainer((NodeContainer)comp, -1);
            resetComponent(comp);
            return comp;
        }
        
        if (name.equals("description")){
            System.err.println("descriptions can only set in Constructor OR");
            System.err.println("in method setDescription!\n\n");
            System.out.println("current Node: " + toString());
            System.err.println("added Component: " + comp.toString());
            System.err.println("add is ***** ignored *****");
        }
        Component back = super.add(name,comp);
        resetComponent(comp);
        return back;
    }
    
    /**
     * Same as add(Component) but inserts at pos; the other two add methods pass -1.
     */
    public Component add(Component comp, int pos) {
        
        if (comp instanceof NodeContainer) {
            registerNodeContainer((NodeContainer)comp,pos);
            resetComponent(comp);
            return comp;
        }
        
        Component back = super.add(comp,pos);
        resetComponent(comp);    
        return back;
    }    
    
    /**
     * In a collapsed node (checkbox true) a new component is hidden, except checkboxLine. In an
     * expanded node it is shown, and a son node also refreshes its checkbox. An invisible node
     * hides everything added to it, whatever its state.
     */
    private void resetComponent(Component newComp) {

        if (newComp == null) return;
        
        if (newComp == description) return;
        
        if (!this.isVisible()) {
            newComp.setVisible(false);
            return;
        }

        resetCheckbox();
        
        boolean lstate = CheckboxComponent.getState();
        if (lstate && (newComp != checkboxLine)) {
            newComp.setVisible(false);
        }
        else{
            newComp.setVisible(true);
            if (newComp instanceof NodeContainer) {
                NodeContainer node = (NodeContainer)newComp;
                node.resetCheckbox();
            }
        }
        
    }  
    
    /**
     * A node that is already contained is left alone, so its checkbox is never moved twice. The
     * son's checkbox and line are added before the son and are reset here so they match this
     * node's state. The caller resets the son itself.
     */
    private void registerNodeContainer(NodeContainer node, int pos) {

        if (isContained(node)) return;
        
        
        pmCheckbox soncheck 	= node.getCheckComponent();
        ConnectionLinePoints cp = node.getCheckboxLine();

        node.remove(soncheck);
        super.add("check",soncheck);
        node.remove(cp);
        super.add("checkLine",cp);
        super.add(node,pos);
        setIdentifier("stdNode",node);
        
        resetComponent(cp);
        resetComponent(soncheck);
    } 
    
    /**
     * Reverses registerNodeContainer. The checkbox and line go back into the son at index 0 with
     * their own identifiers, which makes the son a root again. setRootCheckboxPaint then applies
     * the stored root flag to the checkbox. Any other component is simply removed.
     */
    public void remove(Component comp) {
        
        if (comp instanceof NodeContainer) {
            
            NodeContainer node = (NodeContainer)comp;
            
            pmCheckbox check = node.getCheckComponent();
            super.remove(check);
            node.add(check,0);
            node.setIdentifier("thischeck",check);
			node.setRootCheckboxPaint(node.getRootCheckboxPaint());
            
            ConnectionLinePoints cp = node.getCheckboxLine();
            super.remove(cp);
            node.add(cp,0);
            node.setIdentifier("thisCheckLine",cp);
            
            
            node.resetCheckbox();
        }
        super.remove(comp);
        resetCheckbox();
    }

    public void removeAll(){
    	
    	// work on a snapshot, removing a son node also takes its checkbox and line with it
    	Component[] comps = getComponents();
		for(int i=0; i<comps.length; i++) {
			Component m = comps[i];
			// Entries already moved back into a removed son no longer have this node as parent and
			// must not be removed a second time. The node's own checkbox, lines and description stay.
			if (m.getParent() == this && m != CheckboxComponent && m != checkboxLine && m != connPoints && m != description)
				remove(m);
		}
	}
    
    /**
     * The flag is always stored but reaches the checkbox only while this node is a root.
     */
    public final void setRootCheckboxPaint(boolean lpaint){
    	lrootCheckboxPaint = lpaint;
		if (this.isRoot())
			CheckboxComponent.setPaint(lpaint);
    }
    
    public final boolean getRootCheckboxPaint(){
    	return lrootCheckboxPaint;
    }
    
    public ConnectionLinePoints getCheckboxLine(){
    	return checkboxLine;
    }
    
    public boolean getCheckboxLinePaint(){
		return checkboxLine.getPaint();    	
    }
    
    public void setCheckboxLinePaint(boolean lpaint){
	    checkboxLine.setPaint(lpaint);
	    invalidate();
    }
    
    public pmCheckbox getCheckComponent(){
	   return getCheckbox();
    }
    
    public pmCheckbox getCheckbox() {
        return CheckboxComponent;
    }
    
    public boolean getCheckboxPaint(){
    	return lCheckboxPaint;
    }
    
    /**
     * Stored always and applied only while the node is not a root, the opposite of
     * setRootCheckboxPaint.
     */
    public void setCheckboxPaint(boolean lpaint){
    	lCheckboxPaint = lpaint;
		if (!isRoot())
			CheckboxComponent.setPaint(lpaint);
    }
    
    public final ConnectionLinePoints getConnectionLinePoints() {
        return connPoints;
    }
 
    public final ConnectionLinePoints getConnectionLine(){
    	return connPoints;
    }
    
    public boolean getConnectionLinePaint(){
    	return connPoints.getPaint();
    }
    
    public void setConnectionLinePaint(boolean lpaint){
			connPoints.setPaint(lpaint);
    }
    
    /**
     * True until a parent node adopts the checkbox. Compare getRoot, which walks up to the topmost
     * node.
     */
    public boolean isRoot() {
        return (CheckboxComponent.getParent() == this);
    }
    
    public final Component getDescription() { return description; }
    
    /**
     * The old description leaves through the overridable remove. The new one enters through
     * super.add, which skips the warning in add(String, Component) and skips resetComponent.
     * Passing null leaves the node without a description.
     */
    public void setDescription(Component newDesc) {
        
        if (description != null) remove(description);
        description = newDesc;
        if (description != null) super.add("description",description);
        invalidate();
    }
    
    /**
     * Son checkboxes live in this node after adoption, so this maps a checkbox found here back to
     * the son that owns it. It returns null when no son matches.
     */
    public NodeContainer getSonNodeContainer(pmCheckbox check) {
		
        int n = getComponentCount();
        for(int i=0; i<n; i++) {
            Component m = getComponent(i);
            
            if (m instanceof NodeContainer) {
                
                NodeContainer node = (NodeContainer)m;
                pmCheckbox aCheckBox = node.getCheckComponent();
                if (aCheckBox == check) return node;
            }
        }
        return null;
    }
    
    /**
     * The checkbox is set first, because hideSons and showSons do nothing unless the checkbox
     * state matches. true collapses the node; false expands it and runs emptyScan when lemptyScan
     * is set.
     */
    public void setState(boolean check) { 
        CheckboxComponent.setState(check); 
        if (check) {
            hideSons();
        }
        else {
            showSons();
            if (lemptyScan) emptyScan();
        }
        
        repaintTree();
    }
    
    public boolean getState() { return CheckboxComponent.getState(); }
    
    /**
     * Recurses up while the parent is a NodeContainer; the first node whose parent is not one
     * returns itself.
     */
    public NodeContainer getRoot() {
        
        Component tmp = getParent();
        if (tmp instanceof NodeContainer == false) {
            return this;
        }
        
        NodeContainer node 	= (NodeContainer)tmp;
        return node.getRoot();
    }
    
    public boolean isEmpty() {
        return (hasSons() == false);
    }
    
    /**
     * True as soon as any child carries the identifier "stdNode", and that includes plain
     * components added through add(Component).
     */
    public final boolean hasSons() {
        
        int n = getComponentCount();
        for(int i=0; i<n; i++) {
            Component m = getComponent(i);
            String identifier = this.getIdentifier(m);
            if (identifier.equals("stdNode")) {
                return true;
            }
        }
        return false;
    }
    
    public void setEmptyScan(boolean lemptyScan){
    	this.lemptyScan = lemptyScan;
    }
    
    public boolean getEmptyScan(){
    	return lemptyScan;
    }
    
    private final void emptyScan(){
    }
    
    /**
     * When both this node and its parent have lemptyScan set, the checkbox is painted, made
     * visible and repainted. lisEmpty is fixed at false here.
     */
    public void resetCheckbox() {
        
        if (lemptyScan){
            Container parent = getParent();
            if (parent instanceof NodeContainer) {
                NodeContainer pnode = (NodeContainer)parent;
                if (pnode.getEmptyScan()){
                    boolean lisEmpty = false;
                    setCheckboxPaint(!lisEmpty);
                    CheckboxComponent.setVisible(!lisEmpty);
                    CheckboxComponent.repaint();
                }
            }
        }
    }
    
    /**
     * Variant that uses isEmpty: a node without "stdNode" children gets its checkbox unpainted and
     * hidden.
     */
    public void resetCheckbox2() {
        
        if (lemptyScan){
            Container parent = getParent();
            if (parent instanceof NodeContainer) {
                NodeContainer pnode = (NodeContainer)parent;
                if (pnode.getEmptyScan()){
                    boolean lisEmpty = isEmpty();
                    setCheckboxPaint(!lisEmpty);
                    CheckboxComponent.setVisible(!lisEmpty);
                    CheckboxComponent.repaint();
                }
            }
        }
    }
    
    
    /**
     * Acts only while the node is unchecked. It shows every child except the node's own checkbox,
     * checkboxLine and description, which includes connPoints and the adopted son checkboxes and
     * lines.
     */
    public void showSons() {

        if (CheckboxComponent.getState() != true) 	{

			int n = getComponentCount();
			for(int i=0; i<n; i++) {
			    Component m = getComponent(i);
 			    if ((m != CheckboxComponent) && (m != checkboxLine) && (m != null) && (m != description))
					m.setVisible(true);
			}
            return;
        }
        
    }

    /**
     * Mirror of showSons that acts only while the node is checked and hides the same set of
     * children.
     */
    public void hideSons() {
        
        if (CheckboxComponent.getState() == true) {
            
			int n = getComponentCount();
			for(int i=0; i<n; i++) {
			    Component m = getComponent(i);
 			    if ((m != CheckboxComponent) && (m != checkboxLine) && (m != null) && (m != description)) 
					m.setVisible(false);
			    
			}
            return;
        }

    }

    private void info() {
    	
		int n = getComponentCount();
		for( int i=0; i<n; i++ ) {
			Component m = getComponent(i);
			if (m instanceof ConnectionLinePoints) {
				System.out.println("valid bei" + m.getName() + " ist:" + m.isValid());
			}
		}
    }
    
    /**
     * The topmost node is resized to its preferred size, so expanding or collapsing a branch grows
     * or shrinks the whole tree. The topmost node's parent is then validated so its layout takes
     * in the new size. Without a parent, the tree is only resized.
     */
    public void repaintTree() {
    	
    	invalidate();
		Component root 	= getRoot();
		Dimension dim	= root.getPreferredSize();
		root.setSize(dim);
		Component parent = root.getParent();
		if( parent != null )
			parent.validate();
    }
    
    /**
     * Children are painted directly, skipping invisible ones and those outside the clip. A child
     * at (20,5,100,16) draws through a Graphics whose origin is (20,5), clipped to 100x16. The
     * Graphics is disposed even if the paint throws.
     */
    public void paint(Graphics g) {
    
		int ncomponents = getComponentCount();
		
		// get the occuring clipped Rectangle
		Rectangle clip	= g.getClipBounds();
		
		for (int i = 0; i <= ncomponents-1; i++) {
			Component comp = getComponent(i);
			if (comp != null){
				if (comp.isVisible()){
					Rectangle cr = comp.getBounds();
					if (cr.intersects(clip)){
						// get the Clipping for each particular component
						Graphics cg =g.create(cr.x, cr.y, cr.width, cr.height);
						try {
							comp.paint(cg);
						}finally{
							cg.dispose();
						}
					}
				}
			}
		}
    }


    /**
     * Children are validated before super.validate, so nested nodes settle their sizes first.
     */
    public void validate(){
    	
    	int n = getComponentCount();
		for(int i=0; i<n; i++) {
		    Component m = getComponent(i);
		    m.validate();
		}
		super.validate();
    }
    
    /**
     * SELECTED collapses the node and DESELECTED expands it.
     */
    public void itemStateChanged(ItemEvent e) { 
        
        if (e.getStateChange() == ItemEvent.SELECTED)
            setState(true);
        else
            setState(false);
    }
    
    /**
     * Produces ClassName[description,checkbox,container text], with the description part left
     * empty when there is none.
     */
    public String toString() {
       
        String s = "";
        if (description != null){
            s += description.toString();
        }
        
        return new StringBuffer().append(getClass().getName()).append("[").append(s).append(",").append(CheckboxComponent.toString()).append(",").append(super.toString()).append("]").toString();
    }

}
