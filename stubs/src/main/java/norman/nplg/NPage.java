package norman.nplg;

import java.awt.LayoutManager;
import java.awt.Panel;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the norman.nplg page: one page of a plug-in, shown by the host under its name.
 */
public abstract class NPage extends Panel
{
	public NPage(LayoutManager layout)
	{
		super(layout);
	}

	public abstract void openFile(File f, InputStream is);

	public abstract void saveFile(File f, OutputStream os);

	public abstract boolean getModified();

	public abstract void reset(int mode);
}
