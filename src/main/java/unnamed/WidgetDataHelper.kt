/*
 * Wraps a RepeatingTimer whose every tick calls MyAppWidgetHelper.updateAppWidgetByTimer. start
 * and stop only forward to the timer.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

/** While WidgetDataService is bound, refreshes the desktop widgets' data once a minute. */
class WidgetDataHelper {

    /**
     * The 60,000 ms interval is set at construction, before start can be called.
     */
    private val timer = RepeatingTimer(object : RepeatingTimer.TickListener {
        override fun onTick() = MyAppWidgetHelper.updateAppWidgetByTimer()
    }).apply { setIntervalMillis(60_000L) }

    fun start() = timer.start()

    fun stop() = timer.stop()
}
