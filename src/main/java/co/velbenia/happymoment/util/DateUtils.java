package co.velbenia.happymoment.util;

import java.util.Calendar;

public class DateUtils {

    /**
     * Now, the given number of days later.
     */
    public static Calendar getDatePlusDays(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar;
    }

    /**
     * The next given weekday (Calendar numbering, 1 = Sunday) at that time: today when the time is
     * still ahead, otherwise a week later. Example: on Friday 16h, (6, 17, 0) gives today at 17h;
     * on Friday 18h it gives next Friday.
     */
    public static Calendar nextDayOfWeekWithTime(int dayOfWeek, int hour, int minute) {
        Calendar now = Calendar.getInstance();
        Calendar calendar = (Calendar) now.clone();
        calendar.add(Calendar.DAY_OF_MONTH, (dayOfWeek - now.get(Calendar.DAY_OF_WEEK) + 7) % 7);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (!calendar.after(now)) {
            calendar.add(Calendar.DAY_OF_MONTH, 7);
        }
        return calendar;
    }
}
