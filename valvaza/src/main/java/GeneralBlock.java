/*
 * NDF block that holds a description string in a fixed 128-character field after NvcteBlock's
 * access and validFlags; getSize, readExternal and writeExternal each extend the parent's layout
 * by that record.
 */
import java.io.IOException;

import norman.NSystem;
import norman.StringTooLongException;
import norman.ndf.BlockNotFoundException;
import norman.ndf.NDFFile;
import norman.ndf.NDFInputStream;
import norman.ndf.NDFOutputStream;

public class GeneralBlock extends NvcteBlock {

	public String m_sDescription;

	/**
	 * One width serves for the block size, the read and the write alike.
	 */
	static int MaxRecordSize = 128;

	public GeneralBlock() {
	}

	public GeneralBlock(NDFFile myFile, String myBlock)
			throws BlockNotFoundException, ClassNotFoundException, IOException {
		super(myFile, myBlock, (short) 0);
	}

	public short getSize() {
		return (short) (super.getSize() + MaxRecordSize);
	}

	public void readExternal(NDFInputStream in) throws IOException,
			ClassNotFoundException {
		super.readExternal(in);
		// getSize here is this class's override, so nSize is the inherited size plus 116. The
		// check passes only when the inherited size is 12; otherwise the description is left
		// unread and no error is raised.
		int nSize = getSize() - 12;

		if (MaxRecordSize != nSize) {
			System.out
					.println("Wrong size of string in General block:" + nSize);
			return;
		}

		m_sDescription = in.readString(MaxRecordSize);
	}

	public void writeExternal(NDFOutputStream out) throws IOException {
		super.writeExternal(out);

		try {
			// A too-long description is reported and fails the write with an IOException.
			out.writeString(m_sDescription, MaxRecordSize);
		} catch (StringTooLongException e) {
			System.out.println("GeneralBlock: String too long");
			throw new IOException(e.getMessage());
		}

		NSystem.log("writeexternal...:" + m_sDescription);
	}

	public String toString() {
		return "GeneralBlock:\n" + "  size         = " + super.size + "\n"
				+ "  access       = " + super.access + "\n"
				+ "  validFlags   = " + super.validFlags + "\n"
				+ "  Description  = " + m_sDescription;
	}

}
