/*
 * Converts between yyyy-MM-dd HH:mm:ss strings, epoch milliseconds and short display text. Every
 * parsing method rejects empty input, and most also require exactly 19 characters. The methods
 * that parse with a ParsePosition get null for a bad string and return 0 instead of throwing. The
 * unit fields are vars computed from SECOND_1 only once, at initialisation, so reassigning one
 * later leaves the others unchanged.
 */
package com.renvodor.model.base.utils

import android.text.TextUtils
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object EPTimeUtils {
    //    时间单位毫秒数
    var SECOND_1: Long = 1000
    /**
     * Each unit builds on the one before it: MINUTE_1 is 60000, HOUR_1 is 3600000 and DAY_1 is
     * 86400000.
     */
    var MINUTE_1: Long = 60 * SECOND_1
    var MINUTE_30: Long = 30 * MINUTE_1
    var MINUTE_15: Long = 15 * MINUTE_1
    var HOUR_1: Long = 60 * MINUTE_1
    var DAY_1: Long = 24 * HOUR_1

    /**
     * 根据时间字符串得到当前到该时间点的毫秒数
     * 时间的字符串，格式为yyyy-MM-dd HH:mm:ss
     */
    fun DistanceNow(time: String): Long {
        // 19 is the character count of the yyyy-MM-dd HH:mm:ss pattern, so a string of any other
        // length returns 0 without being parsed.
        val isError = TextUtils.isEmpty(time) or (time.length != 19)
        if (isError) {
            return 0
        }
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CANADA)
        // With ParsePosition, parse returns null instead of throwing on a bad string, which gives 0.
        val date = simpleDateFormat.parse(time, ParsePosition(0))
        val timeMillis = date?.time ?: return 0
        // The result is positive for a time in the past and negative for a time in the future.
        return System.currentTimeMillis() - timeMillis
    }

    /**
     * 根据字符串时间格式化
     */
    fun FormatDistanceNow(time: String): String {
        val isError = TextUtils.isEmpty(time) or (time.length != 19)
        if (isError) {
            return time
        }
        val datetime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time)
        val timeCalendar = Calendar.getInstance()
        timeCalendar.time = datetime
        val nowCalendar = Calendar.getInstance()
        // Only the month and the day of month are compared. A matching day gives the today label
        // plus HH:mm, taken from characters 11 to 16. A stored day one greater than today's gives
        // the tomorrow label.
        return if (timeCalendar.get(Calendar.MONTH) == nowCalendar.get(Calendar.MONTH)) {
            if (nowCalendar.get(Calendar.DAY_OF_MONTH) == timeCalendar.get(Calendar.DAY_OF_MONTH)) {
                "今天" + time.substring(11, 16)
            } else if (nowCalendar.get(Calendar.DAY_OF_MONTH) == timeCalendar.get(Calendar.DAY_OF_MONTH) - 1) {
                "明天" + time.substring(11, 16)
            } else {
                // Any other day shows MM-dd HH:mm, taken from characters 5 to 16 of the input.
                time.substring(5, 16)
            }
        } else {
            time.substring(5, 16)
        }
    }

    /**
     * 根据时间字符串得到当前点到第二天0点时间的毫秒数
     * @param time 时间的字符串，格式为yyyy-MM-dd HH:mm:ss
     */
    fun DistanceNextDayEnd(time: String): Long {
        val isError = TextUtils.isEmpty(time) or (time.length != 19)
        if (isError) {
            return 0
        }
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CANADA)
        val date = simpleDateFormat.parse(time, ParsePosition(0))
        val timeMillis = date?.time ?: return 0
        val calendar = Calendar.getInstance()
        // Moves the calendar to the next day and zeroes its hour, minute and second.
        calendar[Calendar.DAY_OF_YEAR] = calendar[Calendar.DAY_OF_YEAR] + 1
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MINUTE] = 0
        // The result is the parsed time minus that midnight, so it is negative for any time before
        // it.
        return timeMillis - calendar.timeInMillis
    }

    /**
     * 根据时间字符串得到该时间点的毫秒数
     * @param time 时间的字符串，格式为yyyy-MM-dd HH:mm:ss
     */
    fun DistanceZero(time: String): Long {
        // No length check here; a malformed string makes parse return null, which gives 0.
        val isError = TextUtils.isEmpty(time)
        if (isError) {
            return 0
        }
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CANADA)
        val date = simpleDateFormat.parse(time, ParsePosition(0))
        return date?.time ?: 0
    }

    /**
     * 时间格式化
     */
    fun DataFormat(time: Long): String {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CANADA)
        return format.format(Date(time))
    }

    /**
     * 时间格式化
     * intputType:时间的毫秒数
     * outPutType：转成mm分ss秒
     */
    fun timeMINUTE_SECOND(time: Int): String {
        val calendar = Calendar.getInstance()
        // Zeroes the hour, minute and second of the current time and then adds the given
        // milliseconds, so the pattern prints only minutes and seconds. For example, 90000 gives
        // 01分30秒.
        calendar[Calendar.HOUR] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar.add(Calendar.MILLISECOND, time)
        val format = SimpleDateFormat("mm分ss秒", Locale.CANADA)
        return format.format(calendar.time)
    }
}
