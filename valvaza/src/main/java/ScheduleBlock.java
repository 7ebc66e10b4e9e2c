/*
 * Holds a schedule record: a flag word, a mode, an interval, and next and previous times. These
 * are stored as five ints after the data of the parent block. The is/set flag accessors all work
 * on the single m_nFlags word through setFlag, while the remaining values have plain getters and
 * setters. readExternal and writeExternal move the five ints in one fixed order, and getSize
 * counts them, so the three must change together.
 */
import java.io.IOException;

import norman.NSystem;
import norman.ndf.BlockNotFoundException;
import norman.ndf.NDFFile;
import norman.ndf.NDFInputStream;
import norman.ndf.NDFOutputStream;

//-------------------------------------------------------------------------------------------------------------------
// ScheduleBlock
//-------------------------------------------------------------------------------------------------------------------

public class ScheduleBlock extends NvcteBlock
{
	private boolean		bDelete 			= false;						// Schedule Data
	private boolean		bCustomInterval 	= false;
	private boolean		bLocalTime 			= false;
	private boolean		bScheduled 			= false;
	private int			m_nScheduleMode;
									
	/**
	 * Each flag is one distinct bit of m_nFlags, so any mix of the four can be set at once; a new
	 * flag needs a bit not yet used here.
	 */
	private static int FLAG_DELETE 		= 0x0001;
	private static int FLAG_CUSTOM 		= 0x0002;
	private static int FLAG_LOCALTIME 	= 0x0004;
	private static int FLAG_SCHEDULED 	= 0x0008;
	
	/**
	 * The schedule mode is stored as a plain int; setScheduleMode does not check it against these
	 * values.
	 */
	public static int	MODE_NEVER 		= 0;
	public static int	MODE_ONCE 		= 1;
	public static int	MODE_HOURLY 	= 2;
	public static int	MODE_DAILY 		= 3;
	public static int	MODE_WEEKLY 	= 4;
	public static int	MODE_MONTHLY 	= 5;
	
	private int			m_nInterval;
	private int			m_nTimeNext;
	private int			m_nTimePrev;
	private int			m_nFlags;
		

	public boolean isDelete ()
		{return ((m_nFlags & FLAG_DELETE) != 0);}


	public boolean isCustomInterval ()
		{return ((m_nFlags & FLAG_CUSTOM) != 0);}
		

	public boolean isLocalTime ()
		{return ((m_nFlags & FLAG_LOCALTIME) != 0);}
		

	public boolean isScheduled ()
		{return ((m_nFlags & FLAG_SCHEDULED) != 0);}
		

	public void setDelete (boolean b)
		{setFlag(FLAG_DELETE, b);}


	public void setCustomInterval (boolean b)
		{setFlag(FLAG_CUSTOM, b);}
		

	public void setLocalTime (boolean b)
		{setFlag(FLAG_LOCALTIME, b);}
		

	public void setScheduled (boolean b)
		{setFlag(FLAG_SCHEDULED, b);}
		

	/**
	 * Sets or clears only the given bit and leaves the others as they are: from 0x0005, clearing
	 * FLAG_LOCALTIME (0x0004) gives 0x0001, and setting FLAG_SCHEDULED then gives 0x0009.
	 */
	private void setFlag (int nFlag, boolean b)
	{
		if (b)		
			m_nFlags |= nFlag;
		else
			m_nFlags &= ~nFlag;
	}
					
	public int getScheduleMode()
		{return m_nScheduleMode;}
	
	public int getInterval()
		{return m_nInterval;}
	
	public int getTimeNext()
		{return m_nTimeNext;}
	
	public int getTimePrev()
		{return m_nTimePrev;}
	
	
	public void setScheduleMode(int n)
		{m_nScheduleMode = n;}
	
	public void setInterval(int n)
		{m_nInterval = n;}
	
	public void setTimeNext(int n)
		{m_nTimeNext = n;}
	
	public void setTimePrev(int n)
		{m_nTimePrev = n;}
	
	
	//-----------------------------------------------------------------
	// ScheduleBlock::constructor -- used to read existing block
	//-----------------------------------------------------------------

	public ScheduleBlock ()
	{
	}


	public ScheduleBlock (NDFFile myFile, String myBlock) throws BlockNotFoundException, ClassNotFoundException, IOException
	{
		super(myFile, myBlock, (short)0); 
	}


	//-----------------------------------------------------------------
	// ScheduleBlock::getSize
	//-----------------------------------------------------------------

	public short getSize ()
	{
		// Adds 20 bytes, four for each of the five ints written by writeExternal.
		return (short) (super.getSize() + 5*4);
	}
	
	
	//--------------------------------------------------------------------
	// ScheduleBlock::readExternal
	//--------------------------------------------------------------------

	public void readExternal (NDFInputStream in) throws IOException, ClassNotFoundException
	{
		// The parent's fields come first in the stream, so this call must precede the five reads.
		super.readExternal(in);
		
		// All five values are read into locals before any field is set, so if a read throws, the
		// block keeps its previous values rather than a partial mix.
		int nFlags 			= NSystem.btol(in.readInt());
		int nScheduleMode 	= NSystem.btol(in.readInt());
		int nInterval 		= NSystem.btol(in.readInt());
		int nTimeNext 		= NSystem.btol(in.readInt());
		int nTimePrev 		= NSystem.btol(in.readInt());
		
		m_nFlags 			= nFlags;
		m_nScheduleMode 	= nScheduleMode;
		m_nInterval 		= nInterval;
		m_nTimeNext 		= nTimeNext;
		m_nTimePrev 		= nTimePrev;
	}


	//-----------------------------------------------------------------
	// ScheduleBlock::writeExternal
	//-----------------------------------------------------------------

	public void writeExternal (NDFOutputStream out) throws IOException
	{
		super.writeExternal(out);
					
		// Written in the same order readExternal reads them, each passed through NSystem.btol as
		// on reading.
		out.writeInt(NSystem.btol(m_nFlags)); 			
		out.writeInt(NSystem.btol(m_nScheduleMode)); 			
		out.writeInt(NSystem.btol(m_nInterval)); 				
		out.writeInt(NSystem.btol(m_nTimeNext)); 		
		out.writeInt(NSystem.btol(m_nTimePrev));
	}


	//-----------------------------------------------------------------
	// ScheduleBlock::toString
	//-----------------------------------------------------------------

	public String toString()
	{
		// Shows only the inherited size, access and validFlags, not the schedule values.
		return new StringBuffer()
			.append("NvcteScheduleBlock:\n")
			.append("  size         = ").append(size).append("\n")
			.append("  access       = ").append(access).append("\n")
			.append("  validFlags   = ").append(validFlags)
			.toString();
	}
	
	
}	// class ScheduleBlock
