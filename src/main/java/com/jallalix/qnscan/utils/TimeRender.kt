/*
 * Helpers that format, parse and compute calendar dates and durations, each building a
 * SimpleDateFormat from a pattern (mostly the pattern fields below) with the default locale and
 * time zone. Everything lives on one singleton object. Its fields formatBuilder, pickedMonth and
 * pickedDay are shared mutable state: getDate and dateCompare reassign the formatter, and the
 * date-picker callback writes the two padded parts before filling its EditText.
 */
package com.jallalix.qnscan.utils

import android.app.DatePickerDialog
import android.content.Context
import android.widget.EditText
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.concurrent.TimeUnit

object TimeRender {

    /**
     * Reassigned to a new formatter by getDate and dateCompare before each use, so it holds
     * whatever pattern the latest of those calls set.
     */
    private var formatBuilder: SimpleDateFormat? = null
    private var pickedMonth: String? = null
    private var pickedDay: String? = null

    /**
     * The pattern fields are var, so reassigning one changes the output of every later call that
     * reads it.
     */
    var DEFAULT_FORMAT: String = "yyyy-MM-dd"
    var DEFAULT_FORMAT_DOT: String = "yyyy.MM.dd"
    var DEFAULT_FORMAT_MM: String = "yyyyMMdd"
    var DEFAULT_FORMAT_DAY: String = "dd"
    var DEFAULT_FORMAT_MONTH_DAY: String = "MM月dd日"
    var DEFAULT_FORMAT_LINE: String = "yyyy/MM/dd"
    var DEFAULT_FORMAT_TIME: String = "HH:mm:ss"
    var ALL_FORMAT_LINE: String = "yyyy-MM-dd HH:mm:ss"
    var ALL_FORMAT: String = "yyyyMMddHHmmss"
    var TIME_FORMAT: String = "yyyyMMdd_HHmmssSS"
    var DEFAULT_FORMAT_SHOW: String = "yyyy年MM月dd日"
    /**
     * 取得系统当前日期时间
     */
    fun getDate(format: String?): String {
        formatBuilder = SimpleDateFormat(format)
        return formatBuilder!!.format(Date())
    }

    /**
     * 取得系统当前日期时间(按默认方式)
     */
    fun getDate(): String {
        return getDate(ALL_FORMAT_LINE)
    }

    fun formatDate(date: Date?): String {
        return SimpleDateFormat(DEFAULT_FORMAT).format(date)
    }

    fun formatDateDot(date: Date?): String {
        return SimpleDateFormat(DEFAULT_FORMAT_DOT).format(date)
    }

    fun getDateAfter(date: Date, day: Int): String {
        val now = Calendar.getInstance()
        now.time = date
        // The lenient calendar carries overflow into the month and year, e.g. the 30th of January
        // plus 5 days becomes the 4th of February, and a negative day moves backwards.
        now[Calendar.DATE] = now[Calendar.DATE] + day
        return formatDateDot(now.time)
    }

    fun formatTime(date: Date?): String {
        return SimpleDateFormat(TIME_FORMAT).format(date)
    }

    fun formatDay(date: Date?): String {
        return SimpleDateFormat(DEFAULT_FORMAT_DAY).format(date)
    }

    fun formatMonthDay(date: Date?): String {
        return SimpleDateFormat(DEFAULT_FORMAT_MONTH_DAY).format(date)
    }

    fun formatDate(date: Date?, format: String?): String {
        return SimpleDateFormat(format).format(date)
    }

    fun formatDate(time: Long, format: String?): String {
        // time is read as seconds since the epoch and multiplied by 1000 into milliseconds; e.g.
        // 86400 formats as the day after the epoch in the default time zone.
        return SimpleDateFormat(format).format(Date(time * 1000))
    }

    @Throws(ParseException::class)
    fun parseStringDate(dates: String?, format: String?): Date {
        return SimpleDateFormat(format).parse(dates)
    }

    fun getCurrYearFirst(year: Int): Date {
        val calendar = Calendar.getInstance()
        // clear() resets every field, so setting only YEAR yields midnight on the first day of
        // that year.
        calendar.clear()
        calendar[Calendar.YEAR] = year
        return calendar.time
    }

    fun getCurrYearLast(year: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar[Calendar.YEAR] = year
        // roll wraps day 1 back to the year's last day (365 or 366) without changing YEAR, giving
        // midnight on that last day.
        calendar.roll(Calendar.DAY_OF_YEAR, -1)
        return calendar.time
    }

    fun getMonthStart(): String {
        val gcFirst: Calendar = GregorianCalendar()
        // Only the day changes; the time of day stays at now, but formatDate prints just the date
        // part.
        gcFirst.set(Calendar.DAY_OF_MONTH, 1)
        val firstDay = gcFirst.time
        return formatDate(firstDay)
    }

    fun getMonthEnd(): String {
        val ca: Calendar = GregorianCalendar()
        //本月最后一天
        ca.add(Calendar.MONTH, 1)
        // On the lenient calendar day 0 means the last day of the previous month, so after adding
        // a month this lands on the last day of the current month, e.g. March plus one is April,
        // and April 0 is March 31.
        ca[Calendar.DAY_OF_MONTH] = 0
        val lastDate = ca.time
        return formatDate(lastDate)
    }

    fun getDayNew(): String {
        return formatDate(Calendar.getInstance().time)
    }

    /**
     * 时间对话框
     */
    fun GetTime(context: Context?, data: String, editText: EditText) {
        // data must be year-month-day separated by '-', or the split, indexing or toInt throws;
        // the month is made zero-based for DatePickerDialog.
        val dates = data.split("-").toTypedArray()

        val year = dates[0].toInt()
        val monthOfYear = dates[1].toInt() - 1
        val dayOfMonth = dates[2].toInt()

        val dialog = DatePickerDialog(context!!, { datePicker, year, month, day ->
            val months = month + 1
            // Month and day are zero-padded to two digits so the written text keeps the yyyy-MM-dd
            // layout that this method parses.
            pickedMonth = if (months < 10) "0$months" else months.toString()
            pickedDay = if (day < 10) "0$day" else day.toString()
            editText.setText("$year-$pickedMonth-$pickedDay")
        }, year, monthOfYear, dayOfMonth)
        dialog.show()
    }

    fun dateCompare(s1: String?, s2: String?): Int {
        formatBuilder = SimpleDateFormat(DEFAULT_FORMAT)

        var d1: Date? = null
        var d2: Date? = null
        try {
            d1 = formatBuilder!!.parse(s1)
            d2 = formatBuilder!!.parse(s2)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        val diff = d2!!.time - d1!!.time
        // Whole days from s1 to s2, rounded so that a daylight-saving hour does not gain or lose
        // a day, and negative when s2 is earlier. If either parse fails, the !! above throws.
        val days = Math.round(diff / (1000.0 * 60 * 60 * 24))
        return days.toInt()
    }

    fun ms2HMS(_ms: Int): String? {
        var ms = _ms
        // Integer division drops leftover milliseconds, and hours are not wrapped at 24; e.g.
        // 3723000 ms gives "01:02:03".
        ms /= 1000
        val hour = (ms / 3600)
        val minute = (ms % 3600) / 60
        val second = ms % 60

        val hourStr = hour.toString()
        val minuteStr = minute.toString()
        val secondStr = second.toString()
        // Hours below 10 get a leading zero, while larger hours print as they are, e.g.
        // "123:00:00".
        return if (hour < 10) {
            "0$hourStr:" + (if (minute < 10) "0$minuteStr:" else "$minuteStr:") + (if (second < 10)
                "0$secondStr"
            else
                secondStr)
        } else {
            hour.toString() + ":" + (if (minute < 10) "0$minuteStr:" else "$minuteStr:") + (if (second < 10)
                "0$secondStr"
            else
                secondStr)
        }
    }

    fun formatDurationTime(duration: Long): String {

        // Minutes are the total and are not wrapped at 60, and seconds are the remainder, e.g.
        // 125000 ms gives "02:05" and 3700000 ms gives "61:40".
        return String.format(
            Locale.getDefault(),
            "%02d:%02d",
            TimeUnit.MILLISECONDS.toMinutes(duration),
            TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(
                    duration
                )
            )
        )


    }

}
