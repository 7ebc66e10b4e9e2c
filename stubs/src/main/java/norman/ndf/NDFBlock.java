package norman.ndf;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Stand-in for the norman.ndf base block. Its own part is the size and the object type, two
 * shorts with their bytes swapped like the ints of the blocks built on it.
 */
public class NDFBlock
{
	public short size;
	protected short objType;
	protected String blockName;

	public NDFBlock()
	{
	}

	public NDFBlock(String blockName, short objType)
	{
		this.blockName = blockName;
		this.objType = objType;
	}

	public short getSize()
	{
		return 4;
	}

	/**
	 * Reads the block under its own name and hands it to readExternal.
	 */
	public void readFromFile(NDFFile file) throws BlockNotFoundException, ClassNotFoundException, IOException
	{
		readExternal(new NDFInputStream(new ByteArrayInputStream(file.readBlock(blockName, 0))));
	}

	public void readExternal(NDFInputStream in) throws IOException, ClassNotFoundException
	{
		size = Short.reverseBytes(in.readShort());
		objType = Short.reverseBytes(in.readShort());
	}

	public void writeExternal(NDFOutputStream out) throws IOException
	{
		out.writeShort(Short.reverseBytes(size));
		out.writeShort(Short.reverseBytes(objType));
	}
}
