package norman.nplg;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import norman.NSystem;

/**
 * Stand-in for the norman.nplg plug-in host, which can't be had. A window with a row of buttons,
 * a button for each page of the loaded plug-ins and a page area that shows one page at a time.
 * Plug-ins are the archives <mask>*.plg in the plug-in folder; each holds the class named like
 * the archive.
 */
public class NPluginHost extends Frame implements ActionListener
{
	private final Panel buttonRow = new Panel(new FlowLayout(FlowLayout.LEFT));
	private final Panel pageButtons = new Panel(new FlowLayout(FlowLayout.LEFT));
	private final CardLayout pageCards = new CardLayout();
	private final Panel pageArea = new Panel(pageCards);
	private final List<NPlugin> plugins = new ArrayList<>();
	private final List<NPage> pages = new ArrayList<>();

	public NPluginHost(String title)
	{
		super(title);
		Panel top = new Panel(new BorderLayout());
		top.add(buttonRow, BorderLayout.NORTH);
		top.add(pageButtons, BorderLayout.SOUTH);
		add(top, BorderLayout.NORTH);
		add(pageArea, BorderLayout.CENTER);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				destroyPlugins();
			}
		});
	}

	public Button addButton(String label, ActionListener listener)
	{
		Button button = new Button(label);
		button.addActionListener(listener);
		buttonRow.add(button);
		return button;
	}

	public void loadPlugins(String mask, int type)
	{
		File[] files = new File(NSystem.queryNormanPath(NSystem.NPATH_NVC_BIN)).listFiles(
				(dir, name) -> name.startsWith(mask) && name.endsWith(".plg"));
		if (files == null)
			return;
		Arrays.sort(files);
		for (File file : files)
		{
			String className = file.getName().substring(0, file.getName().length() - 4);
			try
			{
				ClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() },
						getClass().getClassLoader());
				NPlugin plugin = (NPlugin) loader.loadClass(className).getDeclaredConstructor().newInstance();
				if (plugin.getPluginType() == type)
					plugins.add(plugin);
			}
			catch (Exception e)
			{
				System.out.println("Plug-in " + file + " not loaded: " + e);
			}
		}
		plugins.sort(Comparator.comparingInt(NPlugin::getLoadOrder));
	}

	public int getNumberOfPlugins()
	{
		return plugins.size();
	}

	public void createPlugins()
	{
		for (NPlugin plugin : plugins)
		{
			for (int i = 0; i < plugin.getNumberOfPages(); i++)
			{
				NPage page = plugin.createPage(i);
				pages.add(page);
				pageArea.add(page, page.getName());
				Button button = new Button(page.getName());
				button.addActionListener(this);
				pageButtons.add(button);
			}
		}
		pack();
	}

	/**
	 * A page button shows its page.
	 */
	public void actionPerformed(ActionEvent e)
	{
		pageCards.show(pageArea, e.getActionCommand());
	}

	public void openFile(File f, InputStream is)
	{
		for (NPage page : pages)
			page.openFile(f, is);
	}

	public void saveFile(File f, OutputStream os)
	{
		for (NPage page : pages)
			page.saveFile(f, os);
	}

	public void newFile()
	{
		for (NPage page : pages)
			page.reset(0);
	}

	public boolean getModified()
	{
		for (NPage page : pages)
			if (page.getModified())
				return true;
		return false;
	}

	/**
	 * A file dialog for saving or loading, starting in getDirectory(); the chosen path, or null.
	 */
	public String queryFileName(boolean save)
	{
		FileDialog dialog = new FileDialog(this, save ? "Save As" : "Open", save ? FileDialog.SAVE : FileDialog.LOAD);
		dialog.setDirectory(getDirectory());
		dialog.setVisible(true);
		if (dialog.getFile() == null)
			return null;
		return new File(dialog.getDirectory(), dialog.getFile()).getPath();
	}

	public String getDirectory()
	{
		return System.getProperty("user.dir");
	}

	/**
	 * Called when the window is closed; a host that ends then disposes the window itself.
	 */
	public void destroyPlugins()
	{
	}

	public Frame getFrame()
	{
		return this;
	}
}
