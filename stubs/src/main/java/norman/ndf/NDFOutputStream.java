package norman.ndf;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import norman.StringTooLongException;

/**
 * Stand-in for the norman.ndf output stream: the data stream's ints and shorts, and texts in
 * fixed-width, zero-padded fields.
 */
public class NDFOutputStream extends DataOutputStream
{
	public NDFOutputStream(OutputStream out)
	{
		super(out);
	}

	/**
	 * Writes the text and zeros up to width bytes; the text and its closing zero must fit.
	 */
	public void writeString(String s, int width) throws IOException, StringTooLongException
	{
		byte[] text = s.getBytes(StandardCharsets.ISO_8859_1);
		if (text.length + 1 > width)
			throw new StringTooLongException(text.length + " bytes do not fit a field of " + width);
		write(text);
		write(new byte[width - text.length]);
	}
}
