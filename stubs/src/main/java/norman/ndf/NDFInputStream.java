package norman.ndf;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the norman.ndf input stream: the data stream's ints and shorts, and texts in
 * fixed-width, zero-padded fields.
 */
public class NDFInputStream extends DataInputStream
{
	public NDFInputStream(InputStream in)
	{
		super(in);
	}

	/**
	 * Reads a field of width bytes; the text is what stands before its first zero byte.
	 */
	public String readString(int width) throws IOException
	{
		byte[] field = new byte[width];
		readFully(field);
		int length = 0;
		while (length < width && field[length] != 0)
			length++;
		return new String(field, 0, length, StandardCharsets.ISO_8859_1);
	}
}
