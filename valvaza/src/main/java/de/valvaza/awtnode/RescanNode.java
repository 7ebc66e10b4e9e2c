/*
 * Adds a rescan hook that runs when a collapsed node is expanded, and passes mouse releases on the
 * node to a checkbox near the pointer.
 */
package de.valvaza.awtnode;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public abstract class RescanNode extends NodeContainer implements MouseListener {

	boolean lRescan;
	int nearValue = 4;
	
	public RescanNode(Component desc) { 
		super(desc);
		lRescan 		= false;
		addMouseListener(this);
	}
	
	/**
	 * Rescan runs only on a change from true to false with lRescan set. It runs before
	 * super.setState, so any sons it adds are then shown.
	 */
	public void setState(boolean check){
		boolean state = getState();
		if(state) if(!check) if (lRescan) Rescan();
		super.setState(check);
	}
	
	public void Rescan(){}
	
	public boolean getRescan(){ 
		return lRescan;
	}
	
	public void setRescan(boolean lRescan){
		this.lRescan = lRescan;
	}
	
	/**
	 * getBounds returns a copy, so growing it leaves the component unchanged. Bounds (10,10,12,12)
	 * with nearValue 4 give the test box (6,6,20,20).
	 */
	private boolean isNearComponent(Point point, Component comp){
		Rectangle bounds = comp.getBounds();
		bounds.x -= nearValue;
		bounds.y -= nearValue;
		bounds.width += 2*nearValue;
		bounds.height += 2*nearValue;
		if (bounds.contains(point)) return true;
		return false;
	}
	
	public int getNearValue(){
		return nearValue;
	}
	
	public void setNearValue(int nearValue){
		this.nearValue = nearValue;	
	}
	
	public void mouseClicked(MouseEvent e){
	}
	
	public void mousePressed(MouseEvent e){
	}
	
	/**
	 * Son checkboxes are tried first, and the first nearby one that is a MouseListener takes the
	 * event. The node's own checkbox gets it only if none did.
	 */
	public void mouseReleased(MouseEvent e){
			Component[] comp = this.getComponents("check");
			Component rootCheck = this.getCheckbox();
			Point p=new Point(e.getX(), e.getY());
			int n = comp.length;
			for(int i=0; i<n; i++){
				if (isNearComponent(p, comp[i])){
					if (comp[i] instanceof MouseListener){
						MouseListener ml = (MouseListener) comp[i];
						ml.mouseReleased(e);
						return;
					}	
				}
			}
			
			if (isNearComponent(p, rootCheck)){
				if (rootCheck instanceof MouseListener){
					MouseListener ml = (MouseListener) rootCheck;
					ml.mouseReleased(e);
				}
			}
	}
	
	public void mouseEntered(MouseEvent e){
	}
	
	public void mouseExited(MouseEvent e){
	}


}
