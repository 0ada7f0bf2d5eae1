/*
 * Checks the countdown text: days, hours, minutes and seconds, each at least two digits; leftover
 * milliseconds are dropped and days are not capped.
 */
package cn.welrefen.demo.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeUtilTest {
    @Test
    public void countdownIsDaysHoursMinutesSecondsWithTwoDigits() {
        long millis = ((2L * 24 + 3) * 3600 + 4 * 60 + 5) * 1000 + 999;
        assertEquals("02:03:04:05", TimeUtil.INSTANCE.getTimeFormMillis(millis));
        assertEquals("123:00:00:00", TimeUtil.INSTANCE.getTimeFormMillis(123L * 24 * 3600 * 1000));
    }
}
