/*
 * Robolectric tests for the home-screen widgets, the ChargeProgressView bar and the LunarCalendar
 * conversions. The class-level ShadowHost lets provider-wide updates reach widgets made with
 * createWidget(s), so the date, charge and tap checks read the views those updates produce. The
 * last test follows the widget tab into WidgetDetailActivity and checks which screen its set
 * button starts.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.widget.RemoteViews
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.custom.ChargeProgressView
import com.dalritro.pipi.wallpaper.widget.rv.QuickEntryRemoteViews
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager
import org.robolectric.shadows.ShadowLooper
import unnamed.CipherStrings
import unnamed.LunarCalendar
import unnamed.ShadowBlankColor
import java.util.Date
import java.util.concurrent.TimeUnit
import unnamed.FreshProcessRunner

/**
 * ShadowHost replaces Robolectric's AppWidgetManager shadow for every test here.
 */
@Config(shadows = [AppWidgetTest.ShadowHost::class, ShadowBlankColor::class])
@RunWith(FreshProcessRunner::class)
class AppWidgetTest {

    /** Robolectric's widget host, which also delivers updateAppWidget(ComponentName, ...) as a launcher does. */
    @Implements(AppWidgetManager::class)
    class ShadowHost : ShadowAppWidgetManager() {
        /**
         * getAppWidgetIds(provider) returns the ids createWidget made for that provider, so an
         * update addressed to the provider is applied to each of those widgets.
         */
        @Implementation
        protected fun updateAppWidget(provider: ComponentName, views: RemoteViews) =
            updateAppWidget(getAppWidgetIds(provider), views)
    }

    @Test
    fun placedWidgetShowsTheDateAndTheLunarDate() {
        val host = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
        // createWidget inflates the layout and runs the provider's update, which fills tvDate and
        // tvChargeNum.
        val id = host.createWidget(AppWidget1::class.java, R.layout.app_widget1)

        val date = host.getViewFor(id).findViewById<TextView>(R.id.tvDate).text.toString()
        assertTrue(date, date.contains(TimeUtils.getChineseWeek(Date())))
        // The date must end with a lunar month, "月", and a two-character day. For example, "腊月廿九"
        // matches as 腊, 月, 廿, 九.
        assertTrue(date, date.matches(Regex(".*[正二三四五六七八九十冬腊]月[初十廿三][一二三四五六七八九十]$")))
        assertTrue(host.getViewFor(id).findViewById<TextView>(R.id.tvChargeNum).text.endsWith("%"))
    }

    @Test
    fun aPlacedWidgetRedrawsOnTheTickOfTheServiceTheAppBindsAtItsStart() {
        val host = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
        val id = host.createWidget(AppWidget1::class.java, R.layout.app_widget1)
        val charge = host.getViewFor(id).findViewById<TextView>(R.id.tvChargeNum)
        // Clearing the text first means the "%" checked later can only come from a redraw.
        charge.text = ""

        // WidgetDataService ticks once a minute: each placed widget is drawn again
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS)
        assertTrue(charge.text.endsWith("%"))
    }

    @Test
    fun twoQuickEntryWidgetsPlacedOneAfterTheOtherEachSendTheirOwnTap() {
        val app = RuntimeEnvironment.getApplication()
        val host = shadowOf(AppWidgetManager.getInstance(app))
        val ids = host.createWidgets(AppQuickEntryWidget::class.java, R.layout.layout_rv_quick_entry_widget, 2)
        // Each widget binds its listeners with its own id, so the two widgets' pending intents
        // stay distinct.
        ids.forEach { QuickEntryRemoteViews(app, WidgetBean(it)).bindClickListeners() }

        // the first widget's history button asks for the history, not for the second widget's subject
        host.getViewFor(ids[0]).findViewById<View>(R.id.llHistory).performClick()
        // The last broadcast sent is the one produced by the tap.
        val sent = shadowOf(app).broadcastIntents.last()
        // getIntExtra defaults to 0, so a missing extra fails the assert unless the expected code
        // is also 0.
        assertEquals(AppQuickEntryWidget.EventType.CLICK_RECORDING.code, sent.getIntExtra(CipherStrings.decodeText(""), 0))
    }

    @Test
    fun theChargeBarDrawsTheBlocksOfTheProgressItIsGiven() {
        val bar = ChargeProgressView(RuntimeEnvironment.getApplication())
        bar.progress = 50
        // This layout gives a 130 x 10 px bar at 50% progress.
        bar.layout(0, 0, 130, 10)
        var rects = 0
        // The Canvas subclass counts only drawRect calls; any other draw calls go uncounted.
        bar.draw(object : Canvas() {
            override fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: Paint) { rects++ }
        })
        // ten grey blocks, then five of the progress colour over them
        assertEquals(15, rects)
    }

    @Test
    fun lunarDatesAcrossNewYearAndLeapMonth() {
        // Each result is year, month, day and a leap flag. Here, 28 Jan 2025 is day 29 of lunar
        // month 12 of 2024.
        assertArrayEquals(intArrayOf(2024, 12, 29, 0), LunarCalendar.solarToLunar(2025, 1, 28))
        // Month 12 of 2024 has 29 days, so the very next solar day, 29 Jan 2025, starts lunar 2025
        // at month 1 day 1.
        assertEquals(29, LunarCalendar.getMonthDays(2024, 12))
        assertArrayEquals(intArrayOf(2025, 1, 1, 0), LunarCalendar.solarToLunar(2025, 1, 29))
        // The trailing 1 marks the leap month: 22 Mar 2023 is day 1 of the leap second month.
        assertArrayEquals(intArrayOf(2023, 2, 1, 1), LunarCalendar.solarToLunar(2023, 3, 22))
    }

    @Test
    fun theWidgetTabsSetButtonLeadsToAddingTheWidget() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, WidgetFragment()).commitNow()
        host.findViewById<View>(R.id.ll1).performClick()
        // The intent the fragment started is fed in, so WidgetDetailActivity gets the extras the
        // click put in it.
        val detail = Robolectric.buildActivity(WidgetDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        detail.findViewById<View>(R.id.tvSetWidget).performClick()
        // a phone whose launcher is not asked to pin (not Huawei or Oppo) is shown how to add the widget
        assertEquals(WidgetCourseAct::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
    }
}
