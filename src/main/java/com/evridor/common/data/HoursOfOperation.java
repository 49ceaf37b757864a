package com.evridor.common.data;

import com.evridor.common.LTKObject;
import com.jalnetec.nb.search.MutableIntTriple;
import com.jalnetec.nb.search.SearchCountryInfo;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Hours of operation represents the operating hours of a POI.
 * 
 */
public class HoursOfOperation implements LTKObject {
	
	/**
	 * Time string used when the POI is open for 24 hours.
	 */
	public static final String OPEN_24_HOUES = "Open 24 hours";

	/**
	 * Time string used when the POI is closed.
	 */
	public static final String CLOSED = "CLOSED";

	/**
	 * Time string used when the POI is operating and there are multiple operation periods.
	 */
	public static final String OPEN = "OPEN";

	/**
	 * String used to describe a time of zero on the clock.
	 */
	public static final String MIDNIGHT = "Midnight";

	/** Number of seconds in a day. */
	private static final int SECONDS_PER_DAY = 86400;

	/** Two hours in seconds. */
	private static final int TWO_HOURS = 7200;

	/**
	 * The internal hours of operation
	 */
	SearchCountryInfo hoursData;
	
	/**
	 * Calendar used to determine the current day of the week and time of day
	 */
	Calendar calendar;
	
	/**
	 * Object representing a POI's schedule for the current day of the week, extracted from hoursData
	 */
	DailySchedule schedule;
	
	/**
	 * The caller's calendar fixes "now". DailySchedule reads the day and time from it once, and
	 * isOpen reads it again later, so changing the calendar afterwards affects only isOpen.
	 */
	public HoursOfOperation(Object hoursOfOperation, Calendar cal) {
		hoursData = (SearchCountryInfo) hoursOfOperation;
		
		calendar = cal;
		
		// DailySchedule sorts the vector from getDateRanges in place.
		schedule = new DailySchedule(hoursData.getDateRanges(), calendar);
	}
	
	/**
	 * constructs a new HoursOfOperation object
	 * @param hoursOfOperation
	 *            The hours data for this POI.
	 * 
	 */
	HoursOfOperation(Object hoursOfOperation) {
		hoursData = (SearchCountryInfo) hoursOfOperation;
		
		// The offset is parsed as whole seconds and scaled to milliseconds; "-18000" gives
		// -18000000 (UTC-5). The first zone with that offset is used, or the default zone if none
		// matches. A non-integer offset throws NumberFormatException.
		String[] tzids = TimeZone.getAvailableIDs(Integer.parseInt(hoursData.getUtcOffset()) * 1000);
		calendar = tzids.length > 0 ? Calendar.getInstance(TimeZone.getTimeZone(tzids[0])) : Calendar.getInstance();
		
		schedule = new DailySchedule(hoursData.getDateRanges(), calendar);
	}

	/**
	 * The duration of an HOP in seconds.
	 * 
	 * @param dateRange
	 *            Time range when the POI is open
	 * @return Duration
	 */
	static int duration(MutableIntTriple dateRange) {
		// Times are seconds since midnight, so 9:00 to 17:00 is 61200 - 32400 = 28800.
		return dateRange.getThird() - dateRange.getSecond();
	}
	
	/**
	 * The number of seconds since the start of the current day
	 * @param calendar
	 * @return Number of seconds since the beginning of the day
	 */
	static int secondsOfDay(Calendar calendar) {
		// 13:05:30 gives 13*3600 + 5*60 + 30 = 47130.
		return (calendar.get(Calendar.HOUR_OF_DAY))*3600+(calendar.get(Calendar.MINUTE)*60+calendar.get(Calendar.SECOND));
	}
	
	/**
	 * Whether the time (expressed as seconds since midnight) given falls within a POI's period of operation
	 * @param dateRange
	 * @param time
	 * @return True if the day period contains the time
	 */
	static boolean containsTime(MutableIntTriple dateRange, int time) {
		// Both ends are inclusive, so the closing second still counts as inside.
		return (dateRange.getSecond() <= time) && (time <= dateRange.getThird());
	}
	
	/**
	 * Whether the day period given acts as a continuation of the current one, meaning it represents the POI's 
	 * operating hours up until midnight and hours until the POI closes on the next day.
	 * @param self
	 * @param period
	 * @return True if the given period is a continuation of this one
	 */
	static boolean continuesFromPreviousDay(MutableIntTriple self, MutableIntTriple period) {
		// True when period ends at midnight on the day before self and self starts at midnight.
		// Sun 79200-86400 before Mon 0-7200 totals 14400 < 86400, so true. The under-a-day limit
		// keeps two full-day ranges from being joined.
		return (previousDay(self.getFirst()) == period.getFirst()) && 
				(period.getThird() == SECONDS_PER_DAY) &&
				(self.getSecond() == 0) &&
				(duration(self) + duration(period)) < SECONDS_PER_DAY;
	}
	
	/**
	 * Whether the day period given acts as a continuation of the current one, meaning it represents the POI's 
	 * operating hours starting at midnight to when it closes in either the evening or early morning.
	 * @param self
	 * @param period
	 * @return True if the given period is a continuation of this one
	 */
	static boolean continuesIntoNextDay(MutableIntTriple self, MutableIntTriple period) {
		// Mirror of continuesFromPreviousDay: self ends at midnight, period starts at midnight on
		// the next day, and the total is under a day.
		return (nextDay(self.getFirst()) == period.getFirst()) && 
				(self.getThird() == SECONDS_PER_DAY) &&
				(period.getSecond() == 0) && (duration(self) + duration(period)) < SECONDS_PER_DAY;
	}
	
	/**
	 * Returns the previous day of the week with Sunday = 0, Monday = 1, etc.
	 * @param day
	 * @return Previous day
	 */
	static int previousDay(int day) {
		// Adding 7 keeps the result non-negative, since Java's % keeps the sign: previousDay(0) =
		// ((-1 % 7) + 7) % 7 = 6.
		return ((day - 1) % 7 + 7) % 7;
	}
	
	/**
	 * Returns the next day of the week with Sunday = 0, Monday = 1, etc.
	 * @param day
	 * @return Next day
	 */
	static int nextDay(int day) {
		// Wraps Saturday to Sunday: nextDay(6) = 0.
		return (day + 1) % 7;
	}

	@Override
	public Object getInternalObject() {
		return null;
	}

	/**
	 * get human readable format POI's operating hours on the current weekday from the Calendar object used to construct the
	 * HoursOfOperation object.
	 * @return String representation of current day's operating hours, e.g. "Open 24 hours",
	 *         "11:30am - 6:30pm, 7:00pm - 10:00pm OPEN", or "Closed" when there are no periods today.
	 */
	public String getTodayOperatingHours() {
		return schedule.describeToday();
	}
	
	/**
	 * The timezone offset of the POI that the hours of operation correspond to.
	 * 
	 * @return GMT offset of the POI timezone
	 */
	String getUtcOffset() {
		return hoursData.getUtcOffset();
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		String utcOffset = hoursData.getUtcOffset();
		Vector dateRanges = hoursData.getDateRanges();

		buf.append("(");
		buf.append("UTC offset: ");
		buf.append(utcOffset);
		buf.append("\n");
		for (Iterator it = dateRanges.iterator(); it.hasNext();) {
			MutableIntTriple dayRange = (MutableIntTriple) it.next();
			buf.append("\t(");
			buf.append("DOW = ");
			buf.append(dayRange.getFirst());
			buf.append(", ST = ");
			buf.append(dayRange.getSecond());
			buf.append(", ET = ");
			buf.append(dayRange.getThird());
			buf.append(")\n");
		}
		buf.append(")");
		return buf.toString();
	}

	
	/**
	 * Internal class to describe a POI's operating hours for the current weekday
	 * 
	 */
	class DailySchedule {

		/**
		 * Calendar instance used to determine the current day of the week and time of day
		 */
		Calendar calendar;
		
		/**
		 * Collection of this POI's operating periods for the current day of the week 
		 */
		Vector<OperatingPeriod> periods;
		
		/**
		 * The current weekday with Sunday = 0, Monday = 1, etc.
		 */
		int todayDayOfWeek;
		
		/**
		 * The number of seconds since the start of the current day
		 */
		int secondsNow;
		
		
		/**
		 * Constructor
		 */
		DailySchedule(Vector<MutableIntTriple> dateRanges, Calendar cal) {
			calendar = cal;
			periods = new Vector<OperatingPeriod>();
			// Calendar.DAY_OF_WEEK runs from SUNDAY = 1, so subtracting 1 matches the Sunday = 0
			// numbering of MutableIntTriple.
			todayDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
			// Snapshot of the time used for choosing periods.
			secondsNow = secondsOfDay(calendar);
			
			// sort the dateranges into a more useful arrangement
			Collections.sort(dateRanges, new Comparator() {
				public int compare(Object obj1, Object obj2) {
					return compareEntries((MutableIntTriple) obj1, (MutableIntTriple) obj2);
				}
				
				private int compareEntries(MutableIntTriple a, MutableIntTriple b) {
					// Sort key is day * 86400 + start, so Monday 9:00 is 86400 + 32400 = 118800.
					// The largest key, 6 * 86400 + 86400 = 604800, fits in an int.
					int c = a.getFirst() * SECONDS_PER_DAY + a.getSecond();
					int d = b.getFirst() * SECONDS_PER_DAY + b.getSecond();
					
					if (c < d)
						return -1;
					else if (c > d)
						return 1;
					else
						return 0;
				}
			});
			
			// Periods must exist before overrides can extend them, so buildPeriods runs first.
			buildPeriods(dateRanges);
			
			applyOverrides(dateRanges);
		}

		/**
		 * Whether the first operating period encountered continues from the previous day.  We can do this because the
		 * dateranges are sorted from sunday to saturday then midnight to 23:59:59.  Important for places that are 
		 * closed on one day and open the next or have just one range that crosses midnight
		 * @return True if the first period continues from the previous day
		 */
		private boolean coversFirstPeriod(Vector<MutableIntTriple> dateRanges) {
			// With no collected periods there is nothing to be covered.
			if (periods.size() == 0)
				return false;
			
			return isCoveredBy(dateRanges, periods.elementAt(0).getPeriod());
		}
		
		/**
		 * Returns true if some date range on the previous day runs up to midnight and continues into the given one
		 * @return True if the entry continues a range from the previous day
		 */
		boolean isCoveredBy(Vector<MutableIntTriple> dateRanges, MutableIntTriple entry) {
			for (MutableIntTriple range : dateRanges) {
				if (continuesFromPreviousDay(entry, range))
					return true;
			}
			
			return false;
		}
		
		/**
		 * Collects the operating periods of the current day based on the current time
		 * @param dateRanges
		 */
		void buildPeriods(Vector<MutableIntTriple> dateRanges) {
			for (MutableIntTriple range : dateRanges) {
				if (range.getFirst() == todayDayOfWeek) {
					// A range containing now is always kept. Once the first kept period continues
					// from the previous day, the next range that doesn't contain now ends the
					// scan. Otherwise past and future ranges are kept, except a midnight start
					// that is the tail of the previous day's range.
					if (containsTime(range, secondsNow))
						periods.add(new OperatingPeriod(range, calendar));
					else if (coversFirstPeriod(dateRanges))
						break;
					else if (secondsNow < range.getSecond())
						periods.add(new OperatingPeriod(range, calendar));
					else if (range.getSecond() > 0)
						periods.add(new OperatingPeriod(range, calendar));
					else if ((range.getSecond() == 0) && !isCoveredBy(dateRanges, range))
						periods.add(new OperatingPeriod(range, calendar));
				}
			}
		}
		
		/**
		 * Applies any schedule adjustments to the day of operation
		 */
		void applyOverrides(Vector<MutableIntTriple> dateRanges) {
			for (OperatingPeriod operatingPeriod : periods) {
				for (MutableIntTriple range : dateRanges) {
					// Every period is compared with every range. A joined period can end up with
					// start > end; Mon 0-7200 joined with Sun 79200-86400 becomes 79200-7200.
					operatingPeriod.applyModification(range);
				}
			}
		}

		String describeToday() {
			// This literal differs in case from CLOSED.
			if (periods.size() == 0)
				return "Closed";
			
			boolean anyPeriodOpen = false;
			boolean open24Hours = false;
			StringBuffer result = new StringBuffer();
						
			for (int i = 0; i < periods.size(); i++) {
				OperatingPeriod p = periods.elementAt(i);
				
				anyPeriodOpen = anyPeriodOpen || p.isOpen();
				open24Hours = open24Hours || p.is24Hours();
				
				if (i != 0)
					result.append(", ");
				
				result.append(p.describe());
			}
			
			// The OPEN or CLOSED suffix is left off once any period is 24 hours.
			if (!open24Hours) {
				result.append(" "); result.append(anyPeriodOpen ? OPEN : CLOSED);
			}
			
			
			return result.toString();
		}

	}
	
	/**
	 * A period of operation where the location is open during the specified dates and times
	 * 
	 */
	class OperatingPeriod {

		/**
		 * An object describing when the POI is open
		 */
		MutableIntTriple period;
		
		Calendar calendar;

		/**
		 * Constructor
		 * @param period
		 *            POI's operating hours
		 * @param cal
		 *            Calendar
		 */
		OperatingPeriod(MutableIntTriple period, Calendar cal) {
			// Copied so overrides change only this period, not the MutableIntTriple held in hoursData.
			this.period = new MutablePeriod(period);
			calendar = cal;
		}

		/**
		 * Whether the given time is within the range given
		 * @param time seconds since midnight
		 * @param at start of the range in seconds
		 * @param until end of the range in seconds
		 * @return True if the time is within the range
		 */
		private boolean isTimeInRange(int time, int at, int until) {
			// Shifting by the start handles ranges that wrap past midnight. With at=79200,
			// until=7200, time=3600, time becomes 10800 and until 14400, so it counts as inside.
			time -= at;
			until -= at;
			// start and end coincide: the range covers a whole day
			if (until == 0)
				until += SECONDS_PER_DAY;
			
			if (time < 0)
				time += SECONDS_PER_DAY;
			if (until < 0)
				until += SECONDS_PER_DAY;

			return (time >= 0 && time <= until);
		}
		
		/**
		 * Returns the time string (in 12-hour format) for a given time (in seconds)
		 * @param time
		 * @return A time string
		 */
		private String formatTime(int time) {
			// 66600 gives 18 hours and 30 minutes, formatted as "6:30pm".
			int hours = time / 3600;
			int min = time % 3600 / 60;
			
			// Both 0 and 86400 print as MIDNIGHT.
			if ((hours == 0 && min == 0) || hours == 24) {
				return MIDNIGHT;
			}
			
			String indicator = "am";
			
			if (hours >= 12) {
				indicator = "pm";
				hours -= 12;
			}
			if (hours == 0)
				hours = 12;
			
			return String.format("%d:%02d%s", hours, min, indicator);
		}
		void applyModification(MutableIntTriple entry) {
			// The previous-day join is tried first, so a single entry changes at most one end of
			// the period.
			if (continuesFromPreviousDay(period, entry)) {
				period.setSecond(entry.getSecond());
			} else if (continuesIntoNextDay(period, entry)) {
				period.setThird(entry.getThird());
			}
		}

		boolean isOpen() {
			int startTimeOfDay = period.getSecond();
			int endTimeOfDay = period.getThird();
			
			// Reads the shared calendar at call time rather than the constructor's snapshot.
			int secondsNow = secondsOfDay(calendar);
			
			return isTimeInRange(secondsNow, startTimeOfDay, endTimeOfDay);
		}
		
		MutableIntTriple getPeriod() {
			return period;
		}
		
		boolean is24Hours() {
			int startTimeOfDay = period.getSecond();
			int endTimeOfDay = period.getThird();
			
			// Only a span of exactly 86400 counts. A joined period with start > end gives a
			// negative difference and never matches.
			return endTimeOfDay - startTimeOfDay == SECONDS_PER_DAY;
		}
		
		String describe() {
			if (is24Hours()) {
				return OPEN_24_HOUES;
			} else {
				int startTimeOfDay = period.getSecond();
				int endTimeOfDay = period.getThird();

				return formatTime(startTimeOfDay) + " - " + formatTime(endTimeOfDay);
			}
		}
	}
	
	/**
	 * Class used to instantiate MutableIntTriple objects that can be modified later
	 * 
	 */
	class MutablePeriod implements MutableIntTriple {
		
		/**
		 * The day of week for this period
		 * Sunday = 0, Monday = 1, etc
		 */
		private int dayOfWeek;
		
		private int startTime;
		
		private int endTime;
		
		/**
		 * Constructor
		 * @param day
		 *           The day of week
		 * @param start
		 *           The time when the POI opens on this day
		 * @param end
		 *           The time when the POI closes on this day
		 */
		MutablePeriod(int day, int start, int end) {
			dayOfWeek = day;
			startTime = start;
			endTime = end;
		}
		
		/**
		 * Constructor
		 * @param range
		 *           An object describing the POI's hours of operation for a weekday
		 */
		MutablePeriod(MutableIntTriple range) {
			// Copies the three values, so later setters leave the source range untouched.
			this(range.getFirst(), range.getSecond(), range.getThird());
		}
		
		@Override
		public void setFirst(int day){
			dayOfWeek = day;
		}
		
		@Override
		public void setSecond(int start){
			startTime = start;
		}
		
		@Override
		public void setThird(int end){
			endTime = end;
		}

		@Override
		public int getFirst() {
			return dayOfWeek;
		}

		@Override
		public int getSecond() {
			return startTime;
		}

		@Override
		public int getThird() {
			return endTime;
		}		
	}

}
