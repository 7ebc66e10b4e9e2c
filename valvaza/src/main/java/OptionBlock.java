/*
 * NDF block with three settings after the NvcteBlock fields: a flags bitmask, a show mode and an
 * automatic start mode, each an int passed through NSystem.btol. The is- predicates compare the
 * modes by equality and test the flag by mask, the set- methods write them, and reset returns all
 * three to zero.
 */
import java.io.IOException;

import norman.NSystem;
import norman.ndf.BlockNotFoundException;
import norman.ndf.NDFFile;
import norman.ndf.NDFInputStream;
import norman.ndf.NDFOutputStream;

public class OptionBlock extends NvcteBlock
{
	/**
	 * Show modes are single values compared with ==, unlike FLAG_BACKGROUND, which is one bit of
	 * m_nFlags.
	 */
	public static int SHOW_MODE_OPEN = 0;
	public static int SHOW_MODE_MINIMIZED = 0x01;
	public static int SHOW_MODE_HIDDEN = 0x02;

	public static int AUTO_MODE_MANUAL = 0;
	public static int AUTO_MODE_START_SCANNING = 1;
	public static int AUTO_MODE_START_CLEANING = 2;

	public static int FLAG_BACKGROUND = 0x01;

	public int m_nFlags;
	public int m_nShowMode;
	public int m_nAutoMode;

	public boolean isOpened()
	{
		return m_nShowMode == SHOW_MODE_OPEN;
	}

	public boolean isHidden()
	{
		return m_nShowMode == SHOW_MODE_HIDDEN;
	}

	public boolean isMinimized()
	{
		return m_nShowMode == SHOW_MODE_MINIMIZED;
	}

	public boolean isStartCleaning()
	{
		return m_nAutoMode == AUTO_MODE_START_CLEANING;
	}

	public boolean isStartScanning()
	{
		return m_nAutoMode == AUTO_MODE_START_SCANNING;
	}

	public boolean isManual()
	{
		return m_nAutoMode == AUTO_MODE_MANUAL;
	}

	public boolean isBackground()
	{
		return ((m_nFlags & FLAG_BACKGROUND) != 0) ? true : false;
	}

	/**
	 * Leaves all three fields at 0, which already means open, manual and no flags.
	 */
	public OptionBlock()
	{
	}

	public OptionBlock(NDFFile myFile, String myBlock)
			throws BlockNotFoundException, ClassNotFoundException, IOException
	{
		super(myFile, myBlock, (short) 0);
	}

	public short getSize()
	{
		return (short) (super.getSize() + 12);
	}

	public void readExternal(NDFInputStream in) throws IOException,
			ClassNotFoundException
	{
		super.readExternal(in);

		m_nFlags = NSystem.btol(in.readInt());
		m_nShowMode = NSystem.btol(in.readInt());
		m_nAutoMode = NSystem.btol(in.readInt());
	}

	public void setHidden()
	{
		m_nShowMode = SHOW_MODE_HIDDEN;
	}

	public void setMinimized()
	{
		m_nShowMode = SHOW_MODE_MINIMIZED;
	}

	public void setStartCleaning()
	{
		m_nAutoMode = AUTO_MODE_START_CLEANING;
	}

	public void setStartScanning()
	{
		m_nAutoMode = AUTO_MODE_START_SCANNING;
	}

	public void setManual()
	{
		m_nAutoMode = AUTO_MODE_MANUAL;
	}

	/**
	 * Sets only the background bit and keeps any others; only reset clears it.
	 */
	public void setBackGround()
	{
		m_nFlags = m_nFlags | FLAG_BACKGROUND;
	}

	public void reset()
	{
		m_nFlags = 0;
		m_nShowMode = SHOW_MODE_OPEN;
		m_nAutoMode = AUTO_MODE_MANUAL;
	}

	public void writeExternal(NDFOutputStream out) throws IOException
	{
		super.writeExternal(out);

		// Order flags, show mode, auto mode must match readExternal.
		out.writeInt(NSystem.btol(m_nFlags));
		out.writeInt(NSystem.btol(m_nShowMode));
		out.writeInt(NSystem.btol(m_nAutoMode));
	}

	public String toString()
	{
		return "NvcteOptionBlock:\n" + "  size         = " + super.size + "\n"
				+ "  access       = " + super.access + "\n"
				+ "  validFlags   = " + super.validFlags;
	}

}
