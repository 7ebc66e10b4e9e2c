/*
 * Tests the four pages of the Nvcte1 plug-in by saving each page's block into a task file in the
 * shared temporary task folder and reading it back. Each read goes into a freshly built host or a
 * page that was reset first, and the test then checks the widget states and the modified flag.
 * ProgramTest.settings runs once per class, and after each test every window is disposed and any
 * exception thrown on the event thread fails the test. The helpers drive AWT widgets by
 * dispatching events straight to them, and output captures printed messages so that logged errors
 * such as a too-long string or a missing block can be asserted.
 */
import static org.junit.Assert.*;

import de.valvaza.util.StateComponent;

import java.awt.Checkbox;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;

import norman.ndf.NDFInputStream;
import norman.ndf.NDFOutputStream;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The four pages of Nvcte1, each saving and opening its block of a task file. */
public class PagesTest
{
	@BeforeClass
	public static void settings() throws Exception
	{
		// Creates the task folder and a drive C: on a temporary folder holding subfolders x and y,
		// which child and check rely on.
		ProgramTest.settings();
	}

	@After
	public void closeWindows()
	{
		new ProgramTest().closeWindows();
	}

	static Directory child(Directory dir, String name)
	{
		// The loop below needs the folder's children, so a folder with none gets setState(false)
		// first; the tests rely on that to list its subfolders.
		if (dir.childVector.isEmpty())
			dir.setState(false);
		for (Object child : dir.childVector)
			if (((Directory) child).getFileComponent().getText().equals(name))
				return (Directory) child;
		throw new AssertionError(name);
	}

	/** A click on the check icon of a folder. */
	static void check(Directory dir)
	{
		StateComponent icon = dir.getFileComponent().getStateComponent();
		// A single click at (0,0) is dispatched straight to the icon, so the window need not be
		// showing.
		icon.dispatchEvent(new MouseEvent(icon, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
	}

	static File file(String name)
	{
		File file = new File(ProgramTest.tasks, name);
		// Deleting first makes each test start without a file left over from an earlier test or
		// run.
		file.delete();
		return file;
	}

	/** Clicks a box: its new state, then the item event its listeners get. */
	static void click(Checkbox box, boolean state)
	{
		box.setState(state);
		// Checkbox.setState fires no item event, so the event is dispatched by hand; the page's
		// listeners then enable or disable the dependent controls.
		box.dispatchEvent(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box, state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
	}

	/** What the action prints. */
	static String output(Runnable action)
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush makes each println reach the buffer before toString reads it.
		System.setOut(new PrintStream(printed, true));
		try
		{
			action.run();
		}
		finally
		{
			// Restored in finally, so a throwing action does not leave later tests printing into
			// the buffer.
			System.setOut(out);
		}
		return printed.toString();
	}

	@Test
	public void targetsComeBackInBothModesWithTheirCheckedFolders() throws Exception
	{
		File file = file("targets.sdf");
		Nvcte host = ProgramTest.host();
		host.setVisible(true);
		Nvcte1.TargetPage page = ProgramTest.find(host, Nvcte1.TargetPage.class);
		// Generic targets are the default: the fixed-drive box is enabled and the folder panel is
		// disabled, and clicking specific targets swaps both.
		assertTrue(page.checkFixedDrives.isEnabled());
		assertFalse(page.spanel.isEnabled());
		click(page.checkSpecificTargets, true);
		assertFalse(page.checkFixedDrives.isEnabled());
		assertTrue(page.spanel.isEnabled());
		page.checkMemory.setState(false);
		page.checkArchives.setState(false);
		Directory drive = child(Nvcte1.root, "C:");
		check(child(drive, "x"));
		check(child(drive, "y"));
		// With both subfolders x and y of C: checked, the drive's own icon is expected in state 1.
		assertEquals(1, drive.getFileComponent().getStateComponent().getState());
		page.saveFile(file, null);

		// A new host, so every state asserted below comes from the file alone.
		host = ProgramTest.host();
		host.openFile(file, null);
		page = ProgramTest.find(host, Nvcte1.TargetPage.class);
		assertEquals(Arrays.asList(false, true, false, true), Arrays.asList(page.checkMemory.getState(),
				page.checkBootSectors.getState(), page.checkArchives.getState(), page.checkSpecificTargets.getState()));
		Nvcte1.root.getCheckedItems(Nvcte1.root, true, "");
		// With x and y both checked, only "C:" is expected as the collected path, not the two
		// subfolders.
		assertEquals(Arrays.asList("C:"), Nvcte1.root.m_PathVector);
		assertFalse(page.getModified());

		// Second round in generic mode, overwriting the same file.
		click(page.checkGenericTargets, true);
		assertTrue(page.checkFixedDrives.isEnabled());
		page.checkNetworkDrives.setState(false);
		page.saveFile(file, null);
		host = ProgramTest.host();
		host.openFile(file, null);
		page = ProgramTest.find(host, Nvcte1.TargetPage.class);
		assertEquals(Arrays.asList(true, true, false, true), Arrays.asList(page.checkGenericTargets.getState(),
				page.checkFixedDrives.getState(), page.checkNetworkDrives.getState(), page.checkRemovableMedia.getState()));
		assertFalse(page.spanel.isEnabled());
		assertFalse(page.getModified());
	}

	@Test
	public void aTargetsBlockThatCannotBeWrittenLeavesThePageChangedAndFlagsAreReadAfresh() throws Exception
	{
		Nvcte1.TargetPage page = ProgramTest.find(ProgramTest.host(), Nvcte1.TargetPage.class);
		page.saveFile(file("failed.sdf"), null);
		page.checkMemory.setState(false);
		// The folder "missing" does not exist, so this write must fail, and the unchecked memory
		// box must still count as a change.
		page.saveFile(new File(ProgramTest.tasks, "missing/failed.sdf"), null);
		assertTrue(page.getModified());

		TargetBlock tooLong = new TargetBlock();
		tooLong.aTargets.add("C:/" + "x".repeat(300));
		tooLong.m_nTargets = 1;
		// A 303-character target path is expected to make writeExternal throw IOException.
		assertThrows(IOException.class, () -> tooLong.writeExternal(new NDFOutputStream(new ByteArrayOutputStream())));

		TargetBlock read = new TargetBlock();
		// One block object reads two blocks, the first with flags 4 and then one with flags 0;
		// isMemory must be false afterwards, so nothing the first read set may survive the second.
		for (int flags : new int[] { 4, 0 })
		{
			TargetBlock written = new TargetBlock();
			written.m_nFlags = flags;
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			written.writeExternal(new NDFOutputStream(bytes));
			read.readExternal(new NDFInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		}
		assertFalse(read.isMemory());
	}

	@Test
	public void aDescriptionUnder128CharactersComesBackALongerOneIsRefused() throws Exception
	{
		File file = file("general.sdf");
		Nvcte1.GeneralPage page = ProgramTest.find(ProgramTest.host(), Nvcte1.GeneralPage.class);
		// 127 characters must come back whole; one more, 128, must be refused.
		String description = "d".repeat(127);
		page.generalfld.setText(description);
		page.saveFile(file, null);
		page.reset(0);
		page.openFile(file, null);
		assertEquals(description, page.generalfld.getText());
		assertFalse(page.getModified());

		page.generalfld.setText(description + "d");
		Nvcte1.GeneralPage longer = page;
		// A refused save prints "String too long" and leaves the page modified and the earlier
		// file content in place.
		assertTrue(output(() -> longer.saveFile(file, null)).contains("String too long"));
		assertTrue(page.getModified());
		page.openFile(file, null);
		assertEquals("the file keeps the description saved before", description, page.generalfld.getText());
	}

	@Test
	public void eachScannerWindowModeAndResourceUsageComesBack() throws Exception
	{
		File file = file("options.sdf");
		Nvcte1.OptionsPanel page = ProgramTest.find(ProgramTest.host(), Nvcte1.OptionsPanel.class);
		// The four modes form the scanner_Window group, so setting one clears the others.
		Checkbox[] modes = { page.checkAutoHidden, page.checkAutoCleaning, page.checkAutoScanning, page.checkManual };
		for (int i = 0; i < modes.length; i++)
		{
			modes[i].setState(true);
			(i % 2 == 0 ? page.checkResourceNormal : page.checkResourceLow).setState(true);
			page.saveFile(file, null);
			// Resetting before opening makes sure the selection asserted next came from the file.
			page.reset(0);
			page.openFile(file, null);
			assertEquals(modes[i], page.scanner_Window.getSelectedCheckbox());
			assertEquals(i % 2 == 0, page.checkResourceNormal.getState());
			assertFalse(page.getModified());
		}
	}

	@Test
	public void aScheduleComesBackWithItsFrequencyUtcFlagAndStartTime() throws Exception
	{
		File file = file("schedule.sdf");
		Nvcte1.SchedulePage page = ProgramTest.find(ProgramTest.host(), Nvcte1.SchedulePage.class);
		// The weekly box stays disabled until the scheduled-task box is clicked.
		assertFalse(page.checkEveryWeek.isEnabled());
		click(page.checkScheduledtask, true);
		assertTrue(page.checkEveryWeek.isEnabled());
		page.checkEveryWeek.setState(true);
		page.UTCCheck.setState(true);
		// A start 40 days ahead, in whole seconds, as setTimeAsSeconds takes it.
		long start = System.currentTimeMillis() / 1000 + 40 * 24 * 3600;
		page.m_Timepanel.setTimeAsSeconds(start, true);
		page.saveFile(file, null);

		page = ProgramTest.find(ProgramTest.host(), Nvcte1.SchedulePage.class);
		page.openFile(file, null);
		assertTrue(page.checkScheduledtask.getState() && page.checkEveryWeek.isEnabled());
		assertTrue(page.checkEveryWeek.getState());
		assertTrue(page.UTCCheck.getState());
		assertEquals(start, page.m_Timepanel.getTimeAsSeconds(true));
		assertFalse(page.getModified());
		page.UTCCheck.setState(false);
		assertTrue("the UTC flag alone is a change", page.getModified());
	}

	@Test
	public void aMissingBlockLeavesItsPageAtTheDefaults() throws Exception
	{
		File file = file("partial.sdf");
		Nvcte host = ProgramTest.host();
		ProgramTest.find(host, Nvcte1.TargetPage.class).checkMemory.setState(false);
		// Only the Targets block is written, so the other three pages find no block.
		ProgramTest.find(host, Nvcte1.TargetPage.class).saveFile(file, null);

		Nvcte opened = ProgramTest.host();
		// The opened host is changed first, so the defaults must be restored on open, not merely
		// left in place.
		ProgramTest.find(opened, Nvcte1.GeneralPage.class).generalfld.setText("left over");
		ProgramTest.find(opened, Nvcte1.OptionsPanel.class).checkAutoHidden.setState(true);
		// Each missing block is reported by printing "Block not found".
		assertTrue(output(() -> opened.openFile(file, null)).contains("Block not found"));
		assertFalse(ProgramTest.find(opened, Nvcte1.TargetPage.class).checkMemory.getState());
		assertEquals("", ProgramTest.find(opened, Nvcte1.GeneralPage.class).generalfld.getText());
		assertTrue(ProgramTest.find(opened, Nvcte1.OptionsPanel.class).checkManual.getState());
		assertFalse(ProgramTest.find(opened, Nvcte1.SchedulePage.class).checkScheduledtask.getState());
		assertTrue("a page without its block counts as changed", opened.getModified());
	}
}
