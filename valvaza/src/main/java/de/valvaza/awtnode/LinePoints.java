/*
 * Holds the two end points, a and b, of one line segment kept by ConnectionLinePoints.
 */
package de.valvaza.awtnode;

import java.awt.Point;

/** supportclass for ConnectionLinePoints
  */

public class LinePoints { 
    
    public Point a;
    public Point b;
    
    LinePoints(Point a, Point b) {
	this.a = a;
	this.b = b;
    }

    public String toString () {
      return a.toString() + b.toString();
    }

}
