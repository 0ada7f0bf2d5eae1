/*
 * Formats a millisecond duration as zero-padded day:hour:minute:second text.
 */
package cn.welrefen.demo.utils

import android.annotation.SuppressLint

object TimeUtil {

    @SuppressLint("DefaultLocale")
    fun getTimeFormMillis(timeMillis: Long): String {
        val dayUnit = 24 * 60 * 60
        val hourUnit = 60 * 60
        val minuteUnit = 60
        // Milliseconds are truncated to whole seconds, then split by successive division and
        // remainder; 90061000 gives 1 day, 1 hour, 1 minute and 1 second, so "01:01:01:01".
        var time = timeMillis / 1000
        val day = time / dayUnit
        time %= dayUnit
        val hour = time / hourUnit
        time %= hourUnit
        val minute = time / minuteUnit
        time %= minuteUnit
        return "${if (day < 10) "0$day" else day}:" +
                "${if (hour < 10) "0$hour" else hour}:" +
                "${if (minute < 10) "0$minute" else minute}:" +
                "${if (time < 10) "0$time" else time}"
    }
}
