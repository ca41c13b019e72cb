/*
 * Shows one week as seven day numbers under seven title labels. It highlights the day whose number
 * matches today's day of the month and moves an arrow image under that day's title. The
 * constructor inflates the layout, applies any XML attributes through the public setters, then
 * calls refreshDays, so the setters rely on the inflated child views. The two color fields are the
 * only state kept between calls: refreshDays repaints every day number with weekDayTextColor
 * before painting a match with todayTextColor, so calling it again clears an old highlight.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getPixelSize
import java.util.Calendar
import unnamed.ChatShareHelper
import unnamed.CipherStrings

class OneWeekCalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    /**
     * Color for the day matching today; it stays black without attributes, and with attributes it
     * falls back to weekDayTextColor when its own attribute is missing.
     */
    @ColorInt
    private var todayTextColor = Color.BLACK

    /**
     * Base color for day numbers; refreshDays reapplies it to all seven before highlighting today.
     */
    @ColorInt
    private var weekDayTextColor = Color.BLACK

    init {
        LayoutInflater.from(context).inflate(
            R.layout.view_widget_calendar_one_week,
            this,
        )
        // Without attributes none of the setters run here, so child views keep the layout's own
        // styling and only refreshDays changes them.
        attrs?.let {
            // The literal indices below must stay in step with the entry order of
            // R.styleable.OneWeekCalendarView; reordering that declaration makes each read feed
            // the wrong setting. The array is recycled after the last read.
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.OneWeekCalendarView)

            // 按 R.styleable.OneWeekCalendarView 中的下标读取属性
            @ColorInt val weekDayTitleColor =
                typedArray.getColor(6, Color.BLACK)

            // Read before todayTextColor because that attribute uses this value as its default:
            // with index 4 set to red and index 3 unset, today is drawn red too.
            weekDayTextColor =
                typedArray.getColor(
                    4,
                    Color.BLACK
                )

            todayTextColor =
                typedArray.getColor(
                    3,
                    weekDayTextColor
                )

            // Pixel sizes; a missing attribute falls back to a dimension resource converted to
            // pixels by getPixelSize.
            @Px val weekDayTextSize =
                typedArray.getDimensionPixelSize(
                    5,
                    context.getPixelSize(R.dimen.pipi_dp_11)
                )

            @Px val weekDayTitleTextSize =
                typedArray.getDimensionPixelSize(
                    7,
                    context.getPixelSize(R.dimen.pipi_dp_12)
                )

            @DrawableRes val arrowSrc = typedArray.getResourceId(
                0,
                R.mipmap.bg_super_widget_marquee_46_1_arrow
            )

            @Px val arrowWidth: Int =
                typedArray.getDimensionPixelSize(
                    2,
                    context.getPixelSize(R.dimen.pipi_dp_30)
                )
            @Px val arrowHeight: Int =
                typedArray.getDimensionPixelSize(
                    1,
                    context.getPixelSize(R.dimen.pipi_dp_22)
                )
            // Width and height are written onto the existing params and reassigned so the view
            // requests a new layout; only the arrow's size comes from attributes, its position is
            // set in refreshDays.
            this.findViewById<ImageView>(R.id.ivArrow).apply {
                val params = layoutParams
                params.width = arrowWidth
                params.height = arrowHeight
                layoutParams = params
            }
            // The setters receive the values just read, so XML styling and later calls from code
            // go through the same path.
            setWeekDayTextColor(starWallpaper = weekDayTextColor)
            setWeekDayTitleTextColor(starWallpaper = weekDayTitleColor)
            setWeekDayTextSize(sizePx = weekDayTextSize)
            setWeekDayTitleTextSize(sizePx = weekDayTitleTextSize)
            setArrow(resId = arrowSrc)
            typedArray.recycle()
        }
        // Runs whether or not attributes were given, so day numbers and the arrow position are
        // filled in on creation.
        refreshDays()
    }

    /**
     * Only the image changes; the arrow keeps the size set from attributes.
     */
    fun setArrow(@DrawableRes resId: Int) {
        this.findViewById<ImageView>(R.id.ivArrow).setImageResource(resId)
    }

    /**
     * Sets all seven day views, including today's, so a call overwrites the highlight until
     * refreshDays runs again.
     */
    fun setWeekDayTextColor(@ColorInt starWallpaper: Int) {
        this.findViewById<TextView>(R.id.tvMonday).setTextColor(starWallpaper)
        this.findViewById<TextView>(R.id.tvTuesday).setTextColor(starWallpaper)
        this.findViewById<TextView>(R.id.tvWednesday).setTextColor(starWallpaper)
        this.findViewById<TextView>(R.id.tvThursday).setTextColor(starWallpaper)
        this.findViewById<TextView>(R.id.tvFirday).setTextColor(starWallpaper)
        this.findViewById<TextView>(R.id.tvSaturday).setTextColor(starWallpaper)
        this.findViewById<TextView>(R.id.tvSunday).setTextColor(starWallpaper)
    }

    /**
     * COMPLEX_UNIT_PX applies the value as raw pixels, so it is not scaled again by density or
     * font scale.
     */
    fun setWeekDayTextSize(@Px sizePx: Int) {
        this.findViewById<TextView>(R.id.tvMonday).setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx.toFloat())
        this.findViewById<TextView>(R.id.tvTuesday).setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx.toFloat())
        this.findViewById<TextView>(R.id.tvWednesday).setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx.toFloat())
        this.findViewById<TextView>(R.id.tvThursday).setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx.toFloat())
        this.findViewById<TextView>(R.id.tvFirday).setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx.toFloat())
        this.findViewById<TextView>(R.id.tvSaturday).setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx.toFloat())
        this.findViewById<TextView>(R.id.tvSunday).setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx.toFloat())
    }

    /**
     * Title views are found at runtime by a resource name built from a decoded prefix plus the
     * number 1 to 7, so the layout must define all seven under that naming.
     */
    fun setWeekDayTitleTextColor(@ColorInt starWallpaper: Int) {
        for (i in 1..7) {
            val resId: Int =
                context.resources.getIdentifier(CipherStrings.decodeText("") + i, CipherStrings.decodeText(""), context.packageName)
            this.findViewById<TextView>(resId).setTextColor(starWallpaper)
        }
    }

    /**
     * Uses the same name lookup as the title color setter; the size is taken as raw pixels.
     */
    fun setWeekDayTitleTextSize(@Px sizePx: Int) {
        for (i in 1..7) {
            val resId: Int =
                context.resources.getIdentifier(CipherStrings.decodeText("") + i, CipherStrings.decodeText(""), context.packageName)
            this.findViewById<TextView>(resId).setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx.toFloat())
        }
    }

    /**
     * Each week date is compared as text with today's day of the month, so only the day number is
     * matched, not month or year.
     */
    fun refreshDays() {
        val current = Calendar.getInstance().get(Calendar.DAY_OF_MONTH).toString()
        // Array position picks the target view: 1 to 6 map Monday to Saturday, while 0 and any
        // other index fall to tvSunday.
        val weekDates: IntArray =
            ChatShareHelper.instance.getWeekDates()
        // Resetting every day color first keeps a highlight from an earlier refresh from
        // lingering.
        setWeekDayTextColor(weekDayTextColor)
        for ((index, item) in weekDates.withIndex()) {
            val dateTv: TextView = when (index) {
                1 -> {
                    this.findViewById(R.id.tvMonday) // 周一
                }
                2 -> {
                    this.findViewById(R.id.tvTuesday) // 周二
                }
                3 -> {
                    this.findViewById(R.id.tvWednesday) // 周三
                }
                4 -> {
                    this.findViewById(R.id.tvThursday) // 周四
                }
                5 -> {
                    this.findViewById(R.id.tvFirday) // 周五
                }
                6 -> {
                    this.findViewById(R.id.tvSaturday) // 周六
                }
                else -> {
                    this.findViewById(R.id.tvSunday) // 周日
                }
            }
            dateTv.text = "$item"
            // Every matching item is highlighted; if several match, the arrow ends under the last
            // one because each match reapplies the constraints.
            if ("$item" == current) {
                dateTv.setTextColor(todayTextColor)
                // Titles are numbered from 1 while indices start at 0, so index 3, drawn in
                // tvWednesday, anchors the arrow to title number 4.
                val days: Int =
                    index + 1
                val day = context.resources.getIdentifier(CipherStrings.decodeText("") + days, CipherStrings.decodeText(""), context.packageName)
                // Cloning cl1's current constraints keeps the other views in place; tying start
                // and end to the title centers the arrow horizontally, and tying top to the
                // title's bottom places it just below.
                ConstraintSet().let {
                    val constraint: ConstraintLayout = this.findViewById(R.id.cl1)
                    it.clone(constraint)
                    it.connect(R.id.ivArrow, ConstraintSet.START, day, ConstraintSet.START)
                    it.connect(R.id.ivArrow, ConstraintSet.END, day, ConstraintSet.END)
                    it.connect(R.id.ivArrow, ConstraintSet.TOP, day, ConstraintSet.BOTTOM)
                    it.applyTo(constraint)
                }
            }
        }
    }
}
