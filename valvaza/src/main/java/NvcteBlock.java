/*
 * Base NDF block for the task editor that appends two ints, access and validFlags, to NDFBlock's
 * layout, converting each through NSystem.btol on both read and write; subclasses add their own
 * fields after these.
 */
import java.io.IOException;

import norman.NSystem;
import norman.ndf.BlockNotFoundException;
import norman.ndf.NDFBlock;
import norman.ndf.NDFFile;
import norman.ndf.NDFInputStream;
import norman.ndf.NDFOutputStream;

public class NvcteBlock extends NDFBlock
{

	public static final int ACCESS_READWRITE = 0x1000;    // flags
	public static final int ACCESS_READONLY = 0x2000;
	public static final int ACCESS_NONE = 0x3000;

	public int access;
	public int validFlags;

	public NvcteBlock()
	{
		// getSize dispatches to the subclass override even here, so a GeneralBlock or OptionBlock
		// records its full size.
		super.size = getSize();
		this.access = 0;
		this.validFlags = 0;
	}

	public NvcteBlock(NDFFile myFile, String myBlock, short objType)
			throws BlockNotFoundException, ClassNotFoundException, IOException
	{
		super(myBlock, objType);
		// The block's contents are read from myFile during construction.
		readFromFile(myFile);
	}

	public short getSize()
	{
		return (short) (super.getSize() + 8);
	}

	public void readExternal(NDFInputStream in) throws IOException,
			ClassNotFoundException
	{
		super.readExternal(in);

		this.access = NSystem.btol(in.readInt());
		this.validFlags = NSystem.btol(in.readInt());
	}

	public void writeExternal(NDFOutputStream out) throws IOException
	{
		super.writeExternal(out);

		// Written in the same order readExternal reads them.
		out.writeInt(NSystem.btol(access));
		out.writeInt(NSystem.btol(validFlags));
	}
}
