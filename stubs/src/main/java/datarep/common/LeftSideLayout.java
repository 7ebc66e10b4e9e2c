package datarep.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stand-in for the datarep.common layout, which can't be had. Places the components one below
 * the other at the left, vgap apart, shifted by xOffset but never left of the inset; with fill
 * each takes the container's width. Constraints are ignored.
 */
public class LeftSideLayout implements LayoutManager
{
	private final int xOffset;
	private final int vgap;
	private final boolean fill;

	public LeftSideLayout(int xOffset, int vgap, boolean fill)
	{
		this.xOffset = Math.max(0, xOffset);
		this.vgap = vgap;
		this.fill = fill;
	}

	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		Insets insets = parent.getInsets();
		Dimension size = new Dimension(0, 0);
		for (Component comp : parent.getComponents())
		{
			if (!comp.isVisible())
				continue;
			Dimension d = comp.getPreferredSize();
			size.width = Math.max(size.width, d.width);
			size.height += (size.height > 0 ? vgap : 0) + d.height;
		}
		size.width += xOffset + insets.left + insets.right;
		size.height += insets.top + insets.bottom;
		return size;
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent)
	{
		Insets insets = parent.getInsets();
		int x = insets.left + xOffset;
		int y = insets.top;
		for (Component comp : parent.getComponents())
		{
			if (!comp.isVisible())
				continue;
			Dimension d = comp.getPreferredSize();
			int width = fill ? parent.getWidth() - x - insets.right : d.width;
			comp.setBounds(x, y, width, d.height);
			y += d.height + vgap;
		}
	}
}
