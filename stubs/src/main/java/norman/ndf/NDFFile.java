package norman.ndf;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the norman.ndf block file, which can't be had. A file of named blocks, each stored
 * as its name, its access, its length and its bytes.
 */
public class NDFFile
{
	private final File file;

	public NDFFile(int mode, String path)
	{
		file = new File(path);
	}

	public byte[] readBlock(String name, int access) throws BlockNotFoundException, IOException
	{
		Block block = readBlocks().get(name);
		if (block == null)
			throw new BlockNotFoundException(name);
		return block.data;
	}

	/**
	 * Replaces the named block or adds it; the file's other blocks are kept.
	 */
	public void writeBlock(String name, int access, byte[] data) throws IOException
	{
		if (!file.exists())
			throw new FileNotFoundException(file.getPath());
		Map<String, Block> blocks = readBlocks();
		blocks.put(name, new Block(access, data));
		writeBlocks(blocks);
	}

	public void createFile(int mode) throws IOException
	{
		writeBlocks(new LinkedHashMap<String, Block>());
	}

	private Map<String, Block> readBlocks() throws IOException
	{
		Map<String, Block> blocks = new LinkedHashMap<>();
		try (DataInputStream in = new DataInputStream(new FileInputStream(file)))
		{
			while (true)
			{
				String name;
				try
				{
					name = in.readUTF();
				}
				catch (EOFException end)
				{
					return blocks;
				}
				int access = in.readInt();
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				blocks.put(name, new Block(access, data));
			}
		}
	}

	private void writeBlocks(Map<String, Block> blocks) throws IOException
	{
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file)))
		{
			for (Map.Entry<String, Block> entry : blocks.entrySet())
			{
				out.writeUTF(entry.getKey());
				out.writeInt(entry.getValue().access);
				out.writeInt(entry.getValue().data.length);
				out.write(entry.getValue().data);
			}
		}
	}

	private static class Block
	{
		final int access;
		final byte[] data;

		Block(int access, byte[] data)
		{
			this.access = access;
			this.data = data;
		}
	}
}
