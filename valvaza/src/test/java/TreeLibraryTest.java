/*
 * Tests the AWTNode tree and its parts through direct mouse events and layout calls. Covered are
 * lazy filling and showing of sons, placement by the default layout and by TreeTBLayout, and
 * removal. It also tests click and Ctrl-click selection, swapping icons in ImageTextComponent, and
 * repainting in TextComponent. The toggle helper is shared with DirectoryTest.
 */
import static org.junit.Assert.*;

import de.valvaza.awtnode.AWTNode;
import de.valvaza.awtnode.TreeTBLayout;
import de.valvaza.util.ImageTextComponent;
import de.valvaza.util.NodeComponent;
import de.valvaza.util.TextComponent;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import org.junit.Test;

/** The tree-control library de.valvaza: the node tree, its layouts, selection and labels. */
public class TreeLibraryTest
{
	static Label label(String text)
	{
		Label label = new Label(text);
		// Each label gets a fixed preferred size, so node sizes and positions are nonzero and can
		// be compared.
		label.setPreferredSize(new Dimension(40, 10));
		return label;
	}

	/** Expands or collapses a node through its +/- box, as a click on it does. */
	static void toggle(AWTNode node)
	{
		// The +/- box's mouseReleased handler is called directly, with no event queue involved.
		node.getCheckbox().mouseReleased(new MouseEvent(node.getCheckbox(), MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
	}

	@Test
	public void nodeFillsItsSonsOnFirstExpansionAndShowsOrHidesThem()
	{
		// A one-element array lets the anonymous subclass increment a count that it captures.
		int[] rescans = { 0 };
		Label sonLabel = label("son");
		AWTNode node = new AWTNode(label("node"))
		{
			public void Rescan()
			{
				rescans[0]++;
				insert(new AWTNode(sonLabel));
				// Clearing the rescan flag is what keeps later expansions from filling the node
				// again, as the final assertion checks.
				setRescan(false);
			}
		};
		node.setRescan(true);
		assertEquals(0, node.countSons());

		toggle(node);
		assertEquals(1, rescans[0]);
		Component son = node.getSons()[0];
		assertTrue(son.isVisible());
		// The node gets its preferred size first, so that doLayout has room in which to place its
		// children.
		node.setSize(node.getPreferredSize());
		node.doLayout();
		Component description = node.getDescription();
		assertTrue("son below the description", son.getY() >= description.getY() + description.getHeight());
		assertTrue("son indented", son.getX() > description.getX());

		toggle(node);
		assertFalse(son.isVisible());
		toggle(node);
		assertTrue(son.isVisible());
		assertEquals("filled once", 1, rescans[0]);
	}

	@Test
	public void folderNodeShowsTheOpenImageOnceExpanded()
	{
		Directory folder = new Directory(new FileComponent(new java.io.File("/C:/x"), 1, 0), new Directory("/", null));
		assertEquals(1, folder.getFileComponent().getImageType());
		toggle(folder);
		// Expanding the folder switches its image type from 1 to 0, and collapsing it switches the
		// type back to 1.
		assertEquals(0, folder.getFileComponent().getImageType());
		toggle(folder);
		assertEquals(1, folder.getFileComponent().getImageType());
	}

	@Test
	public void treeTBLayoutPlacesTheSonsSideBySideBelowTheParent()
	{
		AWTNode root = new AWTNode(label("root"));
		AWTNode left = new AWTNode(label("left"));
		AWTNode right = new AWTNode(label("right"));
		for (AWTNode node : new AWTNode[] { root, left, right })
			node.setLayout(new TreeTBLayout());
		root.insert(left);
		root.insert(right);
		new Panel().add(root);
		root.setState(false);
		root.setSize(root.getPreferredSize());
		root.doLayout();

		Component description = root.getDescription();
		assertEquals(left.getY(), right.getY());
		assertTrue(left.getY() >= description.getY() + description.getHeight());
		// The right son starts no further left than the left son ends, so the two sons do not
		// overlap.
		assertTrue(left.getX() + left.getWidth() <= right.getX());

		root.setRootCheckboxPaint(false);
		root.setSize(root.getPreferredSize());
		root.doLayout();
		// With the root box unpainted, the node's preferred height still has to cover its sons.
		assertTrue("no room is taken for a checkbox not painted", left.getY() + left.getHeight() <= root.getHeight());
	}

	@Test
	public void removingSonsLeavesEveryNodeWhole()
	{
		AWTNode node = new AWTNode(label("node"));
		AWTNode son = new AWTNode(label("son"));
		son.setEmptyScan(false);
		node.insert(son);
		node.remove(son);
		// A removed son becomes a root again, and its box is expected to show, because empty
		// scanning was turned off.
		assertTrue(son.isRoot() && son.getCheckbox().isVisible());

		node.insert(son);
		node.removeAll();
		assertEquals(0, node.countSons());
		assertTrue(node.isRoot());
		// removeAll drops the sons but keeps the description as the node's own child.
		assertSame(node, node.getDescription().getParent());
	}

	@Test
	public void aClickSelectsOneNodeAndCtrlClickAddsAnother()
	{
		NodeComponent first = new NodeComponent("first", 0);
		NodeComponent second = new NodeComponent("second", 0);
		AWTNode root = new AWTNode(new NodeComponent("root", 0));
		root.insert(new AWTNode(first));
		root.insert(new AWTNode(second));

		click(first, 0);
		assertEquals(selected(root), java.util.Arrays.asList(first));
		click(second, InputEvent.CTRL_MASK);
		assertEquals(selected(root), java.util.Arrays.asList(first, second));
		click(second, 0);
		// A plain click replaces the selection, while a Ctrl-click adds to it.
		assertEquals(selected(root), java.util.Arrays.asList(second));
	}

	static void click(NodeComponent node, int modifiers)
	{
		// The button-1 mask is always set, and the modifiers passed in are added to it.
		node.mouseClicked(new MouseEvent(node, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_MASK | modifiers, 1, 1, 1, false));
	}

	static Vector selected(AWTNode root)
	{
		Vector objects = new Vector();
		root.getSelectedObjects(objects);
		return objects;
	}

	@Test
	public void imageTextComponentShowsTheIconItIsSetTo()
	{
		ImageTextComponent item = new ImageTextComponent("item", "folderc.gif", "foldero.gif");
		Component open = item.getImageComponent()[0], close = item.getImageComponent()[1];
		// Element 1 is the icon shown at first, and setImageTo keeps only one of the two icons
		// attached at a time.
		assertTrue(item.isAncestorOf(close));
		item.setImageTo("open");
		assertTrue(item.isAncestorOf(open) && open.isVisible());
		assertFalse(item.isAncestorOf(close));
		item.setImageTo("close");
		assertTrue(item.isAncestorOf(close) && close.isVisible());
		assertFalse(item.isAncestorOf(open));
	}

	@Test
	public void aNewTextIsRepainted()
	{
		int[] repaints = { 0 };
		TextComponent text = new TextComponent("old")
		{
			// Component's repaint overloads all end in this form, so counting here catches any of
			// them.
			public void repaint(long time, int x, int y, int width, int height)
			{
				repaints[0]++;
			}
		};
		// The count is taken after construction, so repaints made while building the component are
		// not counted.
		int before = repaints[0];
		text.setText("new");
		assertEquals(before + 1, repaints[0]);
	}
}
