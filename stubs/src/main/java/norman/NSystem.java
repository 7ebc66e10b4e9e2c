package norman;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the norman system library, which can't be had. The install folders come from the
 * settings (system properties) plugin.dir and task.dir; the drives from the setting drives, a
 * comma-separated list of letter:type:folder, e.g. "C:hd:/,A:floppy:/tmp/a" (types floppy, hd,
 * cd, netw), each drive standing on that folder.
 */
public class NSystem
{
	public static final int NPATH_NVC_BIN = 1;
	public static final int NPATH_NVC_TASKS = 2;

	public static final int DRTYP_FLOPPY = 1;
	public static final int DRTYP_HD = 2;
	public static final int DRTYP_CD = 3;
	public static final int DRTYP_NETW = 4;

	private static final List<String> TYPE_NAMES = Arrays.asList("floppy", "hd", "cd", "netw");

	/**
	 * Swaps the byte order; the same call on write and on read gives the value back.
	 */
	public static int btol(int n)
	{
		return Integer.reverseBytes(n);
	}

	public static void log(String s)
	{
		System.out.println(s);
	}

	public static String queryNormanPath(int which)
	{
		return System.getProperty(which == NPATH_NVC_BIN ? "plugin.dir" : "task.dir", ".");
	}

	public static DriveInfo[] getDriveInfo()
	{
		List<String[]> drives = drives();
		DriveInfo[] infos = new DriveInfo[drives.size()];
		for (int i = 0; i < infos.length; i++)
			infos[i] = new DriveInfo(drives.get(i)[0].charAt(0), TYPE_NAMES.indexOf(drives.get(i)[1]) + 1);
		return infos;
	}

	/**
	 * Names of the subfolders of a path "X:" or "X:/rest", sorted; empty when there are none.
	 */
	public static String[] getFolders(String path)
	{
		File[] files = folderOf(path).listFiles(File::isDirectory);
		if (files == null)
			return new String[0];
		String[] names = new String[files.length];
		for (int i = 0; i < files.length; i++)
			names[i] = files[i].getName();
		Arrays.sort(names);
		return names;
	}

	public static boolean isEmpty(String path)
	{
		return getFolders(path).length == 0;
	}

	/**
	 * The folder that a drive path stands for: the drive's folder, then the rest of the path.
	 */
	private static File folderOf(String path)
	{
		for (String[] drive : drives())
			if (path.length() > 1 && drive[0].charAt(0) == path.charAt(0))
				return new File(drive[2], path.substring(2));
		return new File(path);
	}

	/**
	 * The drives setting split into letter, type and folder.
	 */
	private static List<String[]> drives()
	{
		List<String[]> drives = new ArrayList<>();
		for (String drive : System.getProperty("drives", "").split(","))
		{
			String[] parts = drive.split(":", 3);
			if (parts.length == 3)
				drives.add(parts);
		}
		return drives;
	}
}
