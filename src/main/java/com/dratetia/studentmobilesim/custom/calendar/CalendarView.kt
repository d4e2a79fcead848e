package com.dratetia.studentmobilesim.custom.calendar

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.utils.Constant
import unnamed.AppContext
import java.util.Calendar

/**
 * A month calendar, one month a page, Sunday first. Days with lives show their count under the
 * day. Tapping a day selects it and posts Constant.CALENDAR_CLICK with the day's start (ms).
 *
 * Set up with setStartEndDate("2023.1", "2025.12") (the months that can be shown), then
 * setMultiDate(["2024.05.12.3", ...]) (day and live count), setInitDate("2024.5") (the month
 * shown first), setSingleDate("2024.5.12") (the selected day) and init().
 */
class CalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    fun interface OnPagerChangeListener {
        /** date = {year, month (1-12)} of the month now shown. */
        fun onPagerChange(date: IntArray)
    }

    private var start = intArrayOf(1970, 1)
    private var end = intArrayOf(2100, 12)
    private var page = CalendarUtil.getCurrentDate().copyOf(2)
    private var selected: IntArray? = null
    private val counts = HashMap<String, Int>()
    private var pagerListener: OnPagerChangeListener? = null
    private val dayViews = ArrayList<TextView>()

    init {
        orientation = VERTICAL
        val header = LinearLayout(context)
        for (name in arrayOf("日", "一", "二", "三", "四", "五", "六")) {
            header.addView(TextView(context).apply {
                text = name
                gravity = Gravity.CENTER
                setTextColor(context.getColor(R.color.live_text_gray))
                textSize = 12f
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        addView(header)
        for (row in 0 until 6) {
            val line = LinearLayout(context)
            for (col in 0 until 7) {
                val day = TextView(context).apply {
                    gravity = Gravity.CENTER
                    textSize = 14f
                    minHeight = (44 * resources.displayMetrics.density).toInt()
                    setOnClickListener { v -> (v.tag as? IntArray)?.let { pick(it) } }
                }
                dayViews.add(day)
                line.addView(day, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            }
            addView(line)
        }
    }

    fun setOnPagerChangeListener(listener: OnPagerChangeListener) {
        pagerListener = listener
    }

    /** The first and last month that can be shown, as "yyyy.M". */
    fun setStartEndDate(startDate: String, endDate: String): CalendarView {
        start = parse(startDate, 2)
        end = parse(endDate, 2)
        return this
    }

    /** Days with lives, as "yyyy.M.d.count". */
    fun setMultiDate(days: List<String>): CalendarView {
        counts.clear()
        for (d in days) {
            val p = parse(d, 4)
            counts[key(p[0], p[1], p[2])] = p[3]
        }
        return this
    }

    /** The month shown first, as "yyyy.M". */
    fun setInitDate(date: String): CalendarView {
        page = parse(date, 2)
        return this
    }

    /** The selected day, as "yyyy.M.d". */
    fun setSingleDate(date: String): CalendarView {
        selected = parse(date, 3)
        return this
    }

    fun init() {
        show(page[0], page[1])
    }

    fun nextMonth() {
        var y = page[0]
        var m = page[1] + 1
        if (m > 12) { m = 1; y++ }
        if (y * 12 + m <= end[0] * 12 + end[1]) show(y, m)
    }

    fun lastMonth() {
        var y = page[0]
        var m = page[1] - 1
        if (m < 1) { m = 12; y-- }
        if (y * 12 + m >= start[0] * 12 + start[1]) show(y, m)
    }

    /** Shows this month and picks today. */
    fun today() {
        val now = CalendarUtil.getCurrentDate()
        show(now[0], now[1])
        pick(now)
    }

    private fun pick(day: IntArray) {
        selected = day
        show(page[0], page[1])
        val c = Calendar.getInstance()
        c.clear()
        c.set(day[0], day[1] - 1, day[2])
        AppContext.getInstance().postMessage(c.timeInMillis, Constant.CALENDAR_CLICK)
    }

    private fun show(year: Int, month: Int) {
        val changed = page[0] != year || page[1] != month
        page = intArrayOf(year, month)
        val c = Calendar.getInstance()
        c.clear()
        c.set(year, month - 1, 1)
        val first = c[Calendar.DAY_OF_WEEK] - 1
        val days = c.getActualMaximum(Calendar.DAY_OF_MONTH)
        val today = CalendarUtil.getCurrentDate()
        for ((i, v) in dayViews.withIndex()) {
            val d = i - first + 1
            if (d < 1 || d > days) {
                v.text = ""
                v.tag = null
                v.background = null
                continue
            }
            val n = counts[key(year, month, d)] ?: 0
            val label = if (n > 0) "$d\n$n" else "$d"
            v.text = SpannableString(label).apply {
                if (n > 0) {
                    val from = label.indexOf('\n') + 1
                    setSpan(ForegroundColorSpan(context.getColor(R.color.live_day_count)), from, label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    setSpan(RelativeSizeSpan(0.75f), from, label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            v.tag = intArrayOf(year, month, d)
            val isSelected = selected?.let { it[0] == year && it[1] == month && it[2] == d } == true
            val isToday = today[0] == year && today[1] == month && today[2] == d
            v.setTextColor(context.getColor(if (isSelected) R.color.white else R.color.live_day_text))
            v.setTypeface(null, if (isToday) Typeface.BOLD else Typeface.NORMAL)
            if (isSelected) v.setBackgroundResource(R.drawable.live_bg_today) else v.background = null
        }
        if (changed) pagerListener?.onPagerChange(intArrayOf(year, month))
    }

    private fun key(y: Int, m: Int, d: Int) = "$y.$m.$d"

    private fun parse(s: String, parts: Int): IntArray {
        val p = s.split(".").map { it.trim().toInt() }
        return IntArray(parts) { p.getOrElse(it) { 1 } }
    }
}
