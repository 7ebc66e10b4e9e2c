/*
 * Tests the Directory folder tree against fake drives made from temporary folders. The tree is
 * driven only as a user would drive it: +/- clicks expand a node and fill its children, and clicks
 * on check icons set the check states. The checked paths are then read back. Each test builds its
 * own root, but all of them share the drives set once before any test runs.
 */
import static org.junit.Assert.*;

import de.valvaza.util.StateComponent;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** The folder tree of the Targets page, on drives standing on temporary folders. */
public class DirectoryTest
{
	@BeforeClass
	public static void drives() throws Exception
	{
		File top = Files.createTempDirectory("drives").toFile();
		// Folder c holds a, d and dd, and a holds b and c. The folder d stays empty, and dd starts
		// with d, so a path to dd can be mistaken for one to d.
		for (String folder : new String[] { "c/a/b", "c/a/c", "c/d", "c/dd", "a", "d", "n" })
			new File(top, folder).mkdirs();
		// Each entry gives a drive letter, a type word and the temporary folder that stands for
		// that drive.
		System.setProperty("drives", "C:hd:" + top + "/c,A:floppy:" + top + "/a,D:cd:" + top + "/d,N:netw:" + top + "/n");
	}

	/** The children, listed by expanding the node through its +/- box the first time. */
	static Vector children(Directory dir)
	{
		// A node that already has children is not clicked again, because a second click would
		// collapse it.
		if (dir.childVector.isEmpty())
			TreeLibraryTest.toggle(dir);
		return dir.childVector;
	}

	static Directory child(Directory dir, String name)
	{
		for (Object child : children(dir))
			if (((Directory) child).getFileComponent().getText().equals(name))
				return (Directory) child;
		throw new AssertionError(name + " not under " + dir.getFileComponent().getText());
	}

	static int state(Directory dir)
	{
		return dir.getFileComponent().getStateComponent().getState();
	}

	/** A click on the check icon, as the mouse gives it. */
	static void check(Directory dir)
	{
		StateComponent icon = dir.getFileComponent().getStateComponent();
		icon.dispatchEvent(new MouseEvent(icon, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
	}

	static Vector checkedPaths(Directory root)
	{
		// The root is passed together with an empty path prefix, and the paths collected land in
		// m_PathVector.
		root.getCheckedItems(root, true, "");
		return root.m_PathVector;
	}

	@Test
	public void expandingListsDrivesByTypeAndSubfolders()
	{
		Directory root = new Directory("/", null);
		assertSame(root.getFileComponent(), root.getKey());
		int[] images = new int[4];
		String[] drives = { "C:", "A:", "D:", "N:" };
		for (int i = 0; i < 4; i++)
			images[i] = child(root, drives[i]).getFileComponent().getImageType();
		// The image types are expected in the same order as the hd, floppy, cd and netw entries of
		// the drives property.
		assertArrayEquals(new int[] { 3, 2, 4, 5 }, images);

		Directory c = child(root, "C:");
		assertEquals(3, children(c).size());
		assertEquals(2, children(child(c, "a")).size());
		Directory d = child(c, "d");
		assertTrue(d.isEmpty());
		assertEquals(0, children(d).size());
		// The +/- box of an empty folder is expected to be hidden.
		assertFalse(d.getCheckbox().isVisible());
	}

	@Test
	public void checkStateGoesDownAndUpAndGivesTheCheckedPaths()
	{
		Directory root = new Directory("/", null);
		Directory c = child(root, "C:");
		Directory a = child(c, "a");
		Directory b = child(a, "b");

		check(b);
		// Checking b alone gives b state 1, while each ancestor above it gets 2.
		assertEquals(Arrays.asList(1, 2, 2, 2), Arrays.asList(state(b), state(a), state(c), state(root)));
		assertEquals(Arrays.asList("C:/a/b"), checkedPaths(root));
		check(child(a, "c"));
		// Once both of a's children are checked, a itself turns to 1, but c stays at 2 because d
		// and dd are still unchecked.
		assertEquals(1, state(a));
		assertEquals(2, state(c));

		// A click on the half-checked c clears its whole subtree to 0, and a second click then
		// checks everything below it.
		check(c);
		assertEquals(0, state(b));
		check(c);
		assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(state(b), state(child(c, "d")), state(c)));

		check(root);
		check(root);
		assertEquals(1, state(root));
		// A fully checked node gives only its own path, so a checked root reports just the drive
		// names.
		assertEquals(Arrays.asList("C:", "A:", "D:", "N:"), checkedPaths(root));
	}

	@Test
	public void searchAndExpandChecksTheSavedPathsAgain()
	{
		Directory root = new Directory("/", null);
		assertTrue(root.SearchAndExpand(root, new Vector(Arrays.asList("C:/a/b", "C:/dd"))));
		Directory c = child(root, "C:");
		assertEquals(1, state(child(child(c, "a"), "b")));
		assertEquals(0, state(child(child(c, "a"), "c")));
		assertEquals("d, listed before dd, is not taken for it", 0, state(child(c, "d")));
		assertEquals(1, state(child(c, "dd")));
		assertEquals(2, state(c));
		assertEquals(Arrays.asList("C:/a/b", "C:/dd"), checkedPaths(root));
		// A new String is passed so that the lookup has to match by equals rather than by
		// identity.
		assertSame(child(c, "d"), root.FindItem(c, new String("d"), false));
	}
}
