/*
 * Runs the Nvcte host with its Nvcte1 plug-in as a whole. The tests cover building it as main
 * does, a file named on the command line, saving and reopening the page blocks, the New button,
 * the file dialogs and the prompt on close. settings runs once per class: it creates a temporary
 * task folder and a folder that serves as drive C:, and routes uncaught exceptions into thrown,
 * which closeWindows checks after each test. Buttons are pressed by dispatching action events.
 * Modal dialogs are answered by posting work to the event queue and polling from the test thread,
 * and a Robot types into file dialogs.
 */
import static org.junit.Assert.*;

import de.valvaza.util.ImageServer;

import datarep.common.MessageBox;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Robot;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import norman.ndf.NDFFile;
import norman.nplg.NPage;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The program Nvcte with the plug-in Nvcte1 loaded from Nvcte1.plg: start, open, save, new and close. */
public class ProgramTest
{
	/**
	 * The task folder made by settings, shared with PagesTest.
	 */
	static File tasks;
	/** What the event thread threw during a test. */
	static Throwable thrown;

	@BeforeClass
	public static void settings() throws Exception
	{
		tasks = Files.createTempDirectory("tasks.").toFile();
		File drive = Files.createTempDirectory("drive").toFile();
		new File(drive, "x").mkdir();
		new File(drive, "y").mkdir();
		System.setProperty("task.dir", tasks.getPath());
		// The value has the form letter:type:folder, so C: is a hard drive standing on the
		// temporary folder with its subfolders x and y.
		System.setProperty("drives", "C:hd:" + drive);
		// Records the last exception thrown on any thread, mainly the event thread, so
		// closeWindows can fail the test with it.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown = e);
	}

	@After
	public void closeWindows()
	{
		// Windows are disposed before the assert, so a failed test still leaves none open for the
		// next one.
		for (Window window : Window.getWindows())
			window.dispose();
		Throwable e = thrown;
		// Cleared before asserting, so one failure is not reported again by later tests.
		thrown = null;
		assertNull("thrown on the event thread", e);
	}

	/** The host as main builds it, before it is shown. */
	static Nvcte host()
	{
		Nvcte host = new Nvcte();
		// Pages exist only after createPlugins, which packs the window without showing it.
		host.loadPlugins(host.pluginMask, host.pluginType);
		host.createPlugins();
		return host;
	}

	/**
	 * Searches depth first, each component before its children, in component order, so a match
	 * nested inside another match is found too.
	 */
	static <T> List<T> all(Container container, Class<T> type)
	{
		List<T> found = new ArrayList<>();
		for (Component comp : container.getComponents())
		{
			if (type.isInstance(comp))
				found.add(type.cast(comp));
			if (comp instanceof Container)
				found.addAll(all((Container) comp, type));
		}
		return found;
	}

	static <T> T find(Container container, Class<T> type)
	{
		// The first match in that order; with no match, get(0) throws IndexOutOfBoundsException.
		return all(container, type).get(0);
	}

	static void press(Container container, String label)
	{
		for (Button button : all(container, Button.class))
			if (button.getLabel().equals(label))
			{
				// dispatchEvent runs the button's listeners on the calling thread before
				// returning.
				button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, label));
				return;
			}
		fail("no button " + label);
	}

	static void waitFor(BooleanSupplier condition) throws Exception
	{
		// Polls for up to 200 × 50 ms = 10 s, then checks once more so that a timeout fails the
		// test.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean());
	}

	static List<String> names(List<? extends Component> comps)
	{
		List<String> names = new ArrayList<>();
		for (Component comp : comps)
			names.add(comp instanceof Button ? ((Button) comp).getLabel() : comp.getName());
		return names;
	}

	@Test
	public void startShowsTheButtonsAndThePluginsFourPagesOneAtATime() throws Exception
	{
		Nvcte host = host();
		host.setVisible(true);
		assertTrue(host.getTitle().endsWith("Task Editor"));
		assertEquals(1, host.getNumberOfPlugins());
		// The host's own buttons come before the page buttons, which sit in a row below them.
		assertEquals(Arrays.asList("Save As..", "Save", "Open..", "New", "Targets", "General", "Options", "Schedule"),
				names(all(host, Button.class)));
		List<NPage> pages = all(host, NPage.class);
		assertEquals(Arrays.asList("Targets", "General", "Options", "Schedule"), names(pages));
		assertNotNull("icons served from the plug-in archive", ImageServer.getImage("checked.gif", host));

		press(host, "Options");
		// Waits for the card switch to show the Options page, then checks that the first page is
		// hidden.
		waitFor(() -> pages.get(2).isShowing());
		assertFalse(pages.get(0).isShowing());
	}

	@Test
	public void aTaskFileNamedOnTheCommandLineOpensIntoThePages() throws Exception
	{
		File file = new File(tasks, "command.sdf");
		Nvcte writer = host();
		find(writer, Nvcte1.GeneralPage.class).generalfld.setText("from the command line");
		writer.saveFile(file, null);
		writer.dispose();

		// main builds and shows its own host; it is the one Nvcte frame still displayable, since
		// the writer was disposed.
		Nvcte.main(new String[] { file.getPath() });
		Nvcte host = null;
		for (Frame frame : Frame.getFrames())
			if (frame instanceof Nvcte && frame.isDisplayable())
				host = (Nvcte) frame;
		assertTrue(host.getTitle().endsWith("[" + file.getPath() + "]"));
		assertEquals("from the command line", find(host, Nvcte1.GeneralPage.class).generalfld.getText());
	}

	@Test
	public void saveWritesTheFourBlocksAndKeepsTheOthersOpenReadsThemNewResets() throws Exception
	{
		File file = new File(tasks, "save.sdf");
		Nvcte host = host();
		// With taskFile set, Save writes to it without asking for a name.
		host.taskFile = file;
		find(host, Nvcte1.OptionsPanel.class).checkAutoHidden.setState(true);
		press(host, "Save");
		NDFFile ndf = new NDFFile(0, file.getPath());
		for (String block : new String[] { "Targets", "General", "Options", "Schedule" })
			assertTrue(ndf.readBlock(block, 0).length > 0);

		// A foreign block written straight into the file must survive the next Save, which
		// replaces only the page blocks.
		ndf.writeBlock("Other", 0, new byte[] { 7 });
		find(host, Nvcte1.GeneralPage.class).generalfld.setText("saved again");
		press(host, "Save");
		assertArrayEquals(new byte[] { 7 }, ndf.readBlock("Other", 0));

		host.dispose();
		host = host();
		host.openFile(file, null);
		assertEquals("saved again", find(host, Nvcte1.GeneralPage.class).generalfld.getText());
		assertTrue(find(host, Nvcte1.OptionsPanel.class).checkAutoHidden.getState());
		assertFalse(host.getModified());

		// New must return the pages to their defaults: an empty description and manual mode.
		press(host, "New");
		assertEquals("", find(host, Nvcte1.GeneralPage.class).generalfld.getText());
		assertTrue(find(host, Nvcte1.OptionsPanel.class).checkManual.getState());
	}

	/** Closes the window and answers the "Save changes?" box. */
	static void closeAnswering(Nvcte host, String answer) throws Exception
	{
		// Posted to the event queue because closing opens a modal box, which would block the
		// calling thread until it is answered.
		EventQueue.invokeLater(() -> host.dispatchEvent(new WindowEvent(host, WindowEvent.WINDOW_CLOSING)));
		waitFor(() -> Arrays.stream(host.getOwnedWindows()).anyMatch(Window::isShowing));
		MessageBox box = (MessageBox) Arrays.stream(host.getOwnedWindows()).filter(Window::isShowing).findFirst().get();
		assertEquals("Save changes?", box.getTitle());
		// Pressed on the event thread, where the modal box is waiting.
		EventQueue.invokeLater(() -> press(box, answer));
		waitFor(() -> !box.isDisplayable());
		// An empty task run and awaited flushes the events queued before it, so the effects of the
		// answer are done on return.
		EventQueue.invokeAndWait(() -> {});
	}

	/** Presses the button, then answers the file dialog it opens. */
	static void chooseInFileDialog(Nvcte host, String button, String name) throws Exception
	{
		EventQueue.invokeLater(() -> press(host, button));
		answerFileDialog(host, name);
	}

	/** Types the name into the file dialog and confirms it; no name cancels it. */
	static void answerFileDialog(Nvcte host, String name) throws Exception
	{
		// Robot keys go to whatever has focus, so typing waits until a text field, taken as the
		// dialog's, owns it.
		waitFor(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof TextField);
		Robot robot = new Robot();
		robot.setAutoDelay(20);
		for (char c : name == null ? new char[0] : name.toCharArray())
		{
			robot.keyPress(KeyEvent.getExtendedKeyCodeForChar(c));
			robot.keyRelease(KeyEvent.getExtendedKeyCodeForChar(c));
		}
		// Escape cancels the dialog and Enter confirms the typed name.
		int key = name == null ? KeyEvent.VK_ESCAPE : KeyEvent.VK_ENTER;
		robot.keyPress(key);
		robot.keyRelease(key);
		waitFor(() -> Arrays.stream(host.getOwnedWindows()).noneMatch(Window::isShowing));
		EventQueue.invokeAndWait(() -> {});
	}

	@Test
	public void saveAsAndOpenGoThroughTheFileDialogWithTheNameForcedToSdf() throws Exception
	{
		File file = new File(tasks, "task.sdf");
		Nvcte host = host();
		host.setVisible(true);
		find(host, Nvcte1.GeneralPage.class).generalfld.setText("through the dialog");
		// The name is typed as task.txt, yet task.sdf must be written and shown in the title.
		chooseInFileDialog(host, "Save As..", "task.txt");
		assertTrue(file.exists());
		assertTrue(host.getTitle().endsWith("task.sdf]"));
		host.dispose();

		Nvcte opened = host();
		opened.setVisible(true);
		chooseInFileDialog(opened, "Open..", "task.txt");
		assertEquals(file, opened.taskFile);
		assertEquals("through the dialog", find(opened, Nvcte1.GeneralPage.class).generalfld.getText());

		find(opened, Nvcte1.GeneralPage.class).generalfld.setText("edited");
		// Cancelling both dialogs must leave the edited text on the page and the file unchanged.
		chooseInFileDialog(opened, "Open..", null);
		chooseInFileDialog(opened, "Save As..", null);
		assertEquals("edited", find(opened, Nvcte1.GeneralPage.class).generalfld.getText());
		opened = host();
		opened.openFile(file, null);
		assertEquals("through the dialog", find(opened, Nvcte1.GeneralPage.class).generalfld.getText());
	}

	@Test
	public void closingAfterAChangeAsksWhetherToSave() throws Exception
	{
		File file = new File(tasks, "close.sdf");
		Nvcte host = host();
		host.setVisible(true);
		host.taskFile = file;
		// A fresh host already asks on close; "No" closes without writing the task file.
		closeAnswering(host, "No");
		assertFalse(host.isDisplayable());
		assertFalse(file.exists());

		host = host();
		host.setVisible(true);
		closeAnswering(host, "Yes");
		// With no task file, "Yes" opens the save dialog, and cancelling it must keep the window
		// open.
		answerFileDialog(host, null);
		assertTrue("a cancelled file dialog keeps the window", host.isDisplayable());
		host.taskFile = file;
		closeAnswering(host, "Cancel");
		assertTrue(host.isDisplayable());
		assertFalse(file.exists());
		// With a task file set, "Yes" saves there and then closes the window.
		closeAnswering(host, "Yes");
		assertFalse(host.isDisplayable());
		assertTrue(file.exists());
	}
}
