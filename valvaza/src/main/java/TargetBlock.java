/*
 * Holds a list of target strings and a flag word, stored after the parent block's data as a flags
 * int, a count int and that many strings of length 260. readExternal fills aTargets and decodes
 * bits of m_nFlags into the private booleans read by the is* methods. writeExternal writes
 * m_nFlags and the first m_nTargets entries of aTargets, so callers that change aTargets must keep
 * m_nTargets in step.
 */
import java.io.IOException;
import java.util.Vector;

import norman.NSystem;
import norman.StringTooLongException;
import norman.ndf.BlockNotFoundException;
import norman.ndf.NDFFile;
import norman.ndf.NDFInputStream;
import norman.ndf.NDFOutputStream;

//-------------------------------------------------------------------------------------------------------------------
// TargetBlock
//-------------------------------------------------------------------------------------------------------------------

public class TargetBlock extends NvcteBlock
{
	/**
	 * Count of target strings; readExternal sets it from the stream and writeExternal uses it as
	 * the number of entries to write.
	 */
	public int	m_nTargets;							// Target Data
	public String	m_sTargets;
	public int		m_nFlags;
	/**
	 * Holds String entries; readExternal empties it before refilling, so earlier contents do not
	 * survive a read.
	 */
	public Vector	aTargets = new Vector();		// Dynamically resizing array for targets
	
	/**
	 * Set only by readExternal from m_nFlags; nothing else in this class changes them.
	 */
	private	boolean	bGeneric				= false;
	private boolean	bSubfolders				= false;
	private	boolean	bArchives				= false;
	private	boolean	bMemory					= false;
	private	boolean	bBoot					= false;
	private	boolean	bRemovable				= false;
	private	boolean	bFixed					= false;
	private	boolean	bRemote					= false;
	
	public boolean isGeneric 				()	{return bGeneric;}
	public boolean isSubfolders 			()	{return bSubfolders;}
	public boolean isArchives 				()	{return bArchives;}
	public boolean isMemory 				()	{return bMemory;}
	public boolean isBoot 					()	{return bBoot;}
	public boolean isRemovable 				()	{return bRemovable;}
	public boolean isFixed 					()	{return bFixed;}
	public boolean isRemote				 	()	{return bRemote;}
	
	//-----------------------------------------------------------------
	// TargetBlock::constructor -- used to read existing block
	//-----------------------------------------------------------------

	public TargetBlock ()
	{
	}


	public TargetBlock (NDFFile myFile, String myBlock) throws BlockNotFoundException, ClassNotFoundException, IOException
	{
		super(myFile, myBlock, (short)0); 
	}


	//-----------------------------------------------------------------
	// TargetBlock::getSize
	//-----------------------------------------------------------------

	public short getSize ()
	{
		// Adds a fixed 260 bytes (65*4), the same whatever the value of m_nTargets.
		return (short) (super.getSize() + 65*4);
	}
	
	
	//--------------------------------------------------------------------
	// TargetBlock::readExternal
	//--------------------------------------------------------------------

	public void readExternal (NDFInputStream in) throws IOException, ClassNotFoundException
	{
		// The parent's data precedes the flags and count in the stream, so it must be read first.
		super.readExternal(in);
		
		m_nFlags 		= NSystem.btol(in.readInt());
		m_nTargets 		= NSystem.btol(in.readInt());
		
		aTargets.removeAllElements();
		
		// A count of zero or below reads no strings and leaves aTargets empty.
		for (int i = 0; i < m_nTargets;	i++)
		{
			String sTmp = in.readString(260); 		
			aTargets.addElement(sTmp);
			NSystem.log("TargetBlock.. target: " + sTmp);
		}
				
// 		decode flags
// 		-----------------------------------------

		bSubfolders = bArchives = bMemory = bBoot = bRemovable = bFixed = bRemote = bGeneric = false;
		// Bits 0 to 3 and 8 to 10 map to one boolean each; for m_nFlags 0x00000201, only
		// bSubfolders and bFixed become true.
		if ((m_nFlags & 0x00000001) != 0) bSubfolders = true;
		if ((m_nFlags & 0x00000002) != 0) bArchives = true;
		if ((m_nFlags & 0x00000004) != 0) bMemory = true;
		if ((m_nFlags & 0x00000008) != 0) bBoot = true;
		if ((m_nFlags & 0x00000100) != 0) bRemovable = true; 
		if ((m_nFlags & 0x00000200) != 0) bFixed = true; 
		if ((m_nFlags & 0x00000400) != 0) bRemote = true; 
			
		// 0x80000000 is the sign bit, so any negative m_nFlags marks the block as generic.
		if ((m_nFlags & 0x80000000) != 0) bGeneric = true;
	}


	//-----------------------------------------------------------------
	// TargetBlock::writeExternal
	//-----------------------------------------------------------------

	public void writeExternal (NDFOutputStream out) throws IOException
	{
		super.writeExternal(out);
		
		// The is* flags are not written back. m_nFlags is written as it stands. m_nTargets must
		// not exceed aTargets.size(), or elementAt throws. A string longer than 260 is printed and
		// fails the write with an IOException.
		try {
		out.writeInt(NSystem.btol(m_nFlags)); 			
		out.writeInt(NSystem.btol(m_nTargets)); 			
		for (int i = 0; i < m_nTargets; i++)
			{
			out.writeString((String)aTargets.elementAt(i), 260); 		
			}			
			
		}
		catch	(StringTooLongException e) {System.out.println("TargetBlock: String too long"); throw new IOException(e.getMessage());}
	}


	//-----------------------------------------------------------------
	// TargetBlock::toString
	//-----------------------------------------------------------------

	public String toString()
	{
		// aTargets is printed through Vector.toString, which lists the entries in order.
		return new StringBuffer()
			.append("NvcteGeneralBlock:\n")
			.append("  size         = ").append(size).append("\n")
			.append("  access       = ").append(access).append("\n")
			.append("  validFlags   = ").append(validFlags).append("\n")
			.append("  Description  = ").append(aTargets.toString())
			.toString();
	}
	
	
}	// class TargetBlock
