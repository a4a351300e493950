package ixsalin;

import java.util.Calendar;

public class DayBean {

	private DayBean() {} //Make no instances

	/**
	 * "morning" before noon, "afternoon" before six in the evening, "evening" after that.
	 */
	public static String getTimeOfDayAsString() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		if (hour < 12) {
			return "morning";
		}
		if (hour < 18) {
			return "afternoon";
		}
		return "evening";
	}
}
