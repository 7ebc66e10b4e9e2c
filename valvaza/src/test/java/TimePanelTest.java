/*
 * Tests the day, month and year choices of TimePanel, and its conversion to and from seconds since
 * the epoch. Events are fed in by hand, in the order a user would pick them.
 */
import static org.junit.Assert.*;

import java.awt.Choice;
import java.awt.event.ItemEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.Test;

/** The start date of the Schedule page: the day list follows the month and leap years. */
public class TimePanelTest
{
	static void choose(TimePanel panel, Choice choice, int index)
	{
		choice.select(index);
		// Choice.select fires no ItemEvent, so the panel's listener is called directly.
		panel.itemStateChanged(new ItemEvent(choice, ItemEvent.ITEM_STATE_CHANGED, choice.getItem(index), ItemEvent.SELECTED));
	}

	static int yearIndex(Choice year, boolean leap)
	{
		for (int i = 0; i < year.getItemCount(); i++)
			if (new GregorianCalendar().isLeapYear(Integer.parseInt(year.getItem(i))) == leap)
				return i;
		throw new AssertionError();
	}

	@Test
	public void februaryFollowsLeapYearsAndALateDayFallsBackToTheMonthsLast()
	{
		TimePanel panel = new TimePanel();
		Choice day = (Choice) panel.getComponent(0), month = (Choice) panel.getComponent(1), year = (Choice) panel.getComponent(2);
		choose(panel, year, yearIndex(year, true));
		choose(panel, month, 0);
		// Index 30 is day 31 of January, a day that February cannot hold.
		choose(panel, day, 30);

		choose(panel, month, 1);
		assertEquals(29, day.getItemCount());
		assertEquals("29", day.getSelectedItem());
		choose(panel, year, yearIndex(year, false));
		assertEquals(28, day.getItemCount());
		assertEquals("28", day.getSelectedItem());
		choose(panel, month, 3);
		// Index 3 is April, which has 30 days.
		assertEquals(30, day.getItemCount());
	}

	@Test
	public void aStartTimeFromLastYearInAHalfHourZoneIsShownAndGivenBackWhole()
	{
		TimeZone zone = TimeZone.getDefault();
		// Asia/Kolkata stays at UTC+5:30 all year, so the offset holds in June as well.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		try
		{
			TimePanel panel = new TimePanel();
			Calendar lastYear = Calendar.getInstance();
			lastYear.set(lastYear.get(Calendar.YEAR) - 1, Calendar.JUNE, 15);
			long seconds = lastYear.getTimeInMillis() / 1000;
			panel.setTimeAsSeconds(seconds, true);
			assertEquals(String.valueOf(lastYear.get(Calendar.YEAR)), ((Choice) panel.getComponent(2)).getSelectedItem());
			// The false form is the shown local time less 5·3600 + 30·60 = 19800 seconds, while
			// the true form returns the seconds given.
			assertEquals("UTC less 5:30", seconds - 5 * 3600 - 30 * 60, panel.getTimeAsSeconds(false));
			assertEquals(seconds, panel.getTimeAsSeconds(true));
		}
		finally
		{
			// The default zone is restored so that later tests do not run in Kolkata time.
			TimeZone.setDefault(zone);
		}
	}
}
