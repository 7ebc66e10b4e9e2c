import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.Date;

/**
 * Date and time picker bound to m_Calendar. The index of each choice maps to its value: day
 * index+1, month index, year index+m_nThisYear, and hour and minute index.
 */
public class TimePanel extends Panel implements ItemListener
{
	private Choice 	day = new Choice();
	private Choice 	month = new Choice();
	private Choice 	year = new Choice();
	private Choice 	hour = new Choice();
	private Choice	minute = new Choice();
	
	private TextField DayName = new TextField();
	
	protected Calendar m_Calendar;
	
	private int		m_nThisYear;
	private boolean	m_bUTC;
	private float	m_ZoneOffset;
	private float 	m_DSTOffset;
	
	// Adjust UTC flag
	public void setUTCFlag(boolean b)
	{
		m_bUTC = b;
	}
	
	// Set time with UTC conversion/off (UTC = true)
	//
	public void setTimeAsSeconds(long n, boolean  bUTC)
	{
		// Convert seconds into milliseconds
		
		long m = 0;
		
		if (bUTC == true)
		{
			// The offsets are in hours and may be fractional. For zone +1 and DST +1, m =
			// 7,200,000 ms, and the shown time moves two hours earlier. getTimeAsSeconds adds the
			// same amount back.
			m = (long) (m_DSTOffset*3600*1000) + (long) (m_ZoneOffset*3600*1000);
		}
		
		// n is in seconds, and Date takes milliseconds.
		Date dt = new Date(n*1000 - m); 
		m_Calendar.setTime(dt);
		
		updateFields(true);
	}
	
	// Get time with UTC conversion/off (UTC = true)
	//
	public long getTimeAsSeconds(boolean bUTC)
	{
		long m = 0;		// Compensate the time we're in for the offset
						// That way GMT +2 in summer will give GMT with no DST even in summer
		if (bUTC == true)
			m = (long) (m_DSTOffset*3600) + (long) (m_ZoneOffset*3600);
			
		Date dt = m_Calendar.getTime();
		long n =  dt.getTime();
				
		// Mirrors setTimeAsSeconds, adding the offset in seconds.
		return (n/1000 + m);
	}
	
	/**
	 * Only the five choices are toggled. The panel itself and DayName are not.
	 */
	public void setEnabled(boolean bEnable)
	{
		year.setEnabled(bEnable);
		month.setEnabled(bEnable);
		day.setEnabled(bEnable);
		hour.setEnabled(bEnable);
		minute.setEnabled(bEnable);
	}
	
	Label colon = new Label(":");
	Label space = new Label(" ");
	
	public TimePanel()
	{
		setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
	
		// Init time fields
		
		m_bUTC = false;
		m_Calendar = Calendar.getInstance();
		// Stored in hours, with their fraction. A +5:30 zone (19,800,000 ms) is stored as 5.5.
		m_ZoneOffset = m_Calendar.get(Calendar.ZONE_OFFSET) / (60*60*1000f);
		m_DSTOffset = m_Calendar.get(Calendar.DST_OFFSET) / (60*60*1000f);
		
		// Add listener to process pop up menu events
		
        month.addItemListener(this);
        year.addItemListener(this);
		day.addItemListener(this);
		hour.addItemListener(this);
		minute.addItemListener(this);
			
		// Get the current system year
		Calendar cal = Calendar.getInstance();
		m_nThisYear = cal.get(Calendar.YEAR);	
		
		updateFields(false);
	}
	
	public void reset()
	{
		m_bUTC = false;
		m_Calendar = Calendar.getInstance();
		m_ZoneOffset = m_Calendar.get(Calendar.ZONE_OFFSET) / (60*60*1000f);
		m_DSTOffset = m_Calendar.get(Calendar.DST_OFFSET) / (60*60*1000f);
	
		// Get the current system year
		Calendar cal = Calendar.getInstance();
		m_nThisYear = cal.get(Calendar.YEAR);	
		
		updateFields(false);
	}
			
	public void updateFields(boolean bTimeIsChanged)
	{
		String s = "";
		
		int nDay 	= m_Calendar.get(Calendar.DAY_OF_MONTH);
		int nMonth 	= m_Calendar.get(Calendar.MONTH);
		int nYear 	= m_Calendar.get(Calendar.YEAR);
		int nHour	= m_Calendar.get(Calendar.HOUR_OF_DAY);
		int nMin	= m_Calendar.get(Calendar.MINUTE);
		
		// Remove all choices from pulldown menus
		day.removeAll();
		month.removeAll();
		year.removeAll();
		minute.removeAll();
		hour.removeAll();
		    	    	        
		// Set the day field with present value
		for (int i = 1; i < 32; i++)
	   	{
			s = String.valueOf(i);
			day.add(s);
	   	}
	    // Here the day list always has 31 entries. itemStateChanged trims it to the length of the
	    // month.
	    day.select(nDay-1);	
	    
		// Set the year field with present value and forward 10 years in advance; an earlier or
		// later calendar year widens the list to it, and an earlier one becomes its first entry.
		m_nThisYear = Math.min(m_nThisYear, nYear);
		for (int i = m_nThisYear; i < Math.max(m_nThisYear+10, nYear+1); i++)
	   	{
			s = String.valueOf(i);
			year.add(s);
	   	}
		year.select(nYear-m_nThisYear);	        
    	        
		for (int i = 0; i < 60; i++)
	   	{
		   	s = i<10 ? "0" : "";
		    s += String.valueOf(i);
			minute.add(s);
	   	}
		minute.select(nMin);
		
	    for (int i = 0; i < 24; i++)
	   	{
	   		s = i<10 ? "0" : "";
	       	s += String.valueOf(i);
			hour.add(s);
	   	}
	    
	    // In UTC mode, the shown hour is shifted by -(DST+zone) and wrapped around 24 hours. For
	    // example, hour 1 with an offset of -2 shows 23. The shift is skipped when the time has
	    // just been set.
	    if ((m_bUTC == true) && !bTimeIsChanged)
		{
			float offset = -m_DSTOffset - m_ZoneOffset;
			int sign = offset < 0 ? -1 : +1;
			
			int offsethour = (int) offset;
			
			int result = nHour + offsethour;
		
			// Wrap around the 24 hour clock
			if (nHour + offset > 23)
				result = nHour + offsethour - 24;
		
			if (nHour + offset < 0)
				result = nHour + offsethour + 24;
			
			hour.select(result);
		}
		else
		{
			hour.select(nHour);
	   	}
	    
	    month.add("January");
	    month.add("February");
	    month.add("March");
	    month.add("April");
	    month.add("May");
	    month.add("June");
	    month.add("July");
	    month.add("August");
	    month.add("September");
	    month.add("October");
	    month.add("November");
	    month.add("December");
		month.select(nMonth);
		
		add(day);
		add(month);
		add(year);
		add(space);
		add(hour);
		add(minute);
    }
        
    public void itemStateChanged(ItemEvent e)
    {
    	Calendar cal = Calendar.getInstance();
    	
    	// better but may cause problems if month changed and day to set doesn't exist, e.g 30/2 ==> 2/2
		// save old values
		int nSelectYear 	= m_nThisYear + year.getSelectedIndex();
		int nSelectMonth 	= month.getSelectedIndex();
		int nSelectDay	 	= day.getSelectedIndex();
		
		// calculate new number of days in month
		cal.set(Calendar.YEAR, nSelectYear);
		cal.set(Calendar.MONTH, nSelectMonth);

		int nMaxDays;

		// February? else 30 or 31 days
		if (nSelectMonth == 1)
		{
			// If month is February go to past month an look in which months it ends.
			cal.set(Calendar.DAY_OF_MONTH, 28);
			// February 28 plus one day is still February only in a leap year. In 2024 it gives the
			// 29th, so nMaxDays is 29.
			cal.add(Calendar.DAY_OF_MONTH, 1);
			
			if(cal.get(Calendar.MONTH) != 1)
				nMaxDays = 28;
			else
				nMaxDays = 29;
		}
		// January to July: even months have 31 days, August to December: odd months
		else if ((nSelectMonth < 7) == (nSelectMonth%2 == 0))
			nMaxDays = 31;
		else
			nMaxDays = 30;

		// fill day pull down menu
		day.removeAll();
		
		String s = "";
		
		for (int i = 1; i < nMaxDays + 1; i++)
		{
			s = String.valueOf(i);
			day.add(s);
		}

		// set new selected day. This is an old value if valid
		// else the last day of the month.
		if (nSelectDay < nMaxDays)
			day.select(nSelectDay);
		else
			day.select(nMaxDays - 1);

		int nSelectedDay 	= day.getSelectedIndex() + 1;
		int nSelectedMonth 	= month.getSelectedIndex();
		int nSelectedYear 	= year.getSelectedIndex() + m_nThisYear;
		int nSelectedHour 	= hour.getSelectedIndex();
		int nSelectedMinute = minute.getSelectedIndex();
		
		// Only these five fields are written. Seconds and milliseconds keep whatever m_Calendar
		// already held.
		m_Calendar.set(Calendar.YEAR, nSelectedYear);
		m_Calendar.set(Calendar.MONTH, nSelectedMonth);
		m_Calendar.set(Calendar.DAY_OF_MONTH, nSelectedDay);
		m_Calendar.set(Calendar.HOUR_OF_DAY, nSelectedHour);
		m_Calendar.set(Calendar.MINUTE, nSelectedMinute);
	}
}
