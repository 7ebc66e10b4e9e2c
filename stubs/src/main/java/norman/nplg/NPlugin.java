package norman.nplg;

/**
 * Stand-in for the norman.nplg plug-in: the host loads it from its archive and asks it for its
 * pages.
 */
public abstract class NPlugin
{
	protected String name;
	protected String iconFile;

	public void setName(String name)
	{
		this.name = name;
	}

	public void setIconFile(String iconFile)
	{
		this.iconFile = iconFile;
	}

	public abstract int getPluginType();

	public abstract int getLoadOrder();

	public abstract int getNumberOfPages();

	public abstract NPage createPage(int page);
}
