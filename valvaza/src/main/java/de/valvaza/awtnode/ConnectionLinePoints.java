/*
 * Keeps line segments in two lists so they can be redrawn and later erased. A layout calls
 * resetLines, which moves the current segments to the old list, and then adds fresh ones. paint
 * first overdraws the old segments in the parent's background colour and clears them, then draws
 * the current segments in lineColor only while lpainted is true. getBounds spans the whole parent,
 * so the lines can be anywhere in the parent's coordinate space.
 */
package de.valvaza.awtnode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.util.Vector;

/** a component used to paint lines between the nodes of the FileNode tree
 */

public class ConnectionLinePoints extends Component {
   /**
    * Segments drawn on each paint until the next resetLines.
    */
   Vector  currentLines;
   /**
    * Segments from before the last reset; they are erased and emptied on the next paint.
    */
   Vector  oldLines;
   boolean lpainted;

   private static final String base = "connectionlinepoints";
   private static int nameCounter = 0;

   Color   lineColor = SystemColor.inactiveCaptionBorder.darker ();
   ConnectionLinePoints() {
      lpainted     = true;
      currentLines = new Vector ();
      oldLines     = new Vector ();
      setName(base + nameCounter++);
   }
   
   public void addElement (Point a, Point b) {
      currentLines.addElement(new LinePoints (a, b));
   }
   
   public void addElement (int x1, int y1, int x2, int y2) {
      addElement (new Point (x1, y1), new Point (x2, y2));
   }
   
   public int getLineCount () {
      return currentLines.size ();
   }
   
   /**
    * An index outside 0..getLineCount()-1 prints a report and ends the JVM with status -1 instead
    * of returning null.
    */
   public LinePoints elementAt (int pos) {
      LinePoints back = null;
      try {
	back = (LinePoints)(currentLines.elementAt (pos));
      } catch (ArrayIndexOutOfBoundsException e) {
	System.out.println ("Exception ArrayIndexOutOfBoundsException ");
	System.out.println ("in ConnectionLinePoints :ElementAt");
	System.out.println ("exception: " + e.getMessage());
	e.printStackTrace();
	System.exit (-1);
      }
      return back;
   }
   
   /**
    * Repeated resets without a paint in between keep adding to oldLines, so every line since the
    * last paint is erased at once.
    */
   public void resetLines () {
      LinePoints tmp;
      int        n = currentLines.size ();
      for (int i = 0; i < n; i++) {
	try {
	  tmp = (LinePoints) currentLines.elementAt (i);
	  oldLines.addElement (tmp);
	} catch (ArrayIndexOutOfBoundsException e) {
	  System.out.println ("in ConnectionLinePoints :resetLines");
	  System.out.println ("exception: " + e.getMessage());
	  e.printStackTrace();
	  System.exit (-1);
	}
      }
      currentLines.removeAllElements ();
   }
   
   /**
    * Overridden as a no-op.
    */
   public void setParent(Component parent) {
   }
   
   public boolean getPaint() {
      return lpainted;
   }

   public void setPaint (boolean lpaint) {
      lpainted = lpaint;
   }

   /**
    * setPainted and isPainted are aliases of setPaint and getPaint.
    */
   public void setPainted (boolean lpaint) {
      setPaint (lpaint);
   }

   public boolean isPainted () {
      return getPaint ();
   }
    
   /**
    * Returns the parent's size placed at the origin, for example a parent at (30,40) of size
    * 200x100 gives (0,0,200,100); with no parent the rectangle is empty.
    */
   public Rectangle getBounds () {
      Component parent = getParent ();
      if (parent == null) return new Rectangle (0, 0, 0, 0);
      Rectangle rec1 = parent.getBounds ();
      rec1.x = 0;
      rec1.y = 0;
      return rec1;
   }
   
   /* erases the old lines, then draws the current ones if painting is enabled
    */
   public void paint (Graphics g) {
      int  n = getLineCount ();
      Container parent = getParent ();
      if (parent == null)return;
      if (g == null) return;
      // Erasing happens before the lpainted check, so turning painting off still wipes the
      // previously drawn lines once.
      hideOldLines (g);
      if (!lpainted) return;
      Color oldColor = g.getColor ();
      g.setColor (lineColor);
      for (int i = 0; i < n; i++) {
	LinePoints line = elementAt (i);
	g.drawLine (line.a.x, line.a.y, line.b.x, line.b.y);
      }
      g.setColor (oldColor);
   }
   
   private void hideOldLines (Graphics gparent) {
      LinePoints line;
      int        n = oldLines.size ();
      Container parent = getParent ();
      // The colour restored afterwards is the parent's foreground, not the colour g held on entry.
      Color     oldColor = parent.getForeground ();
      gparent.setColor (parent.getBackground ());
      for (int i = 0; i < n; i++) {
	try {
	  line = (LinePoints)(oldLines.elementAt (i));
	  gparent.drawLine (line.a.x, line.a.y, line.b.x, line.b.y);
	  // A copy shifted one pixel right and down is also overdrawn, so erasing covers that
	  // neighbouring pixel as well.
	  gparent.drawLine (line.a.x + 1, line.a.y + 1, line.b.x + 1, line.b.y + 1);
	} catch (ArrayIndexOutOfBoundsException e) {
	  System.out.println ("ArrayIndexOutOfBoundsException ");
	  System.out.println ("in ConnectionLinePoints :hideOldLines");
	  System.out.println ("exception: " + e.getMessage());
	  e.printStackTrace();
	  System.exit (-1);
	}
      }      
      gparent.setColor (oldColor);
      oldLines.removeAllElements ();
   }
   
   public String toString () {
      String back;
      back = getClass ().getName () + "[";
      back += "lpainted=" + lpainted;
      back = back + "]";
      return back;
   }
}
