/*
 * Fills whatever clock, battery and weather labels a widget view holds; the ?. after each
 * findViewById skips labels its layout lacks.
 */
package unnamed

import android.content.Context
import android.os.BatteryManager
import android.text.format.DateFormat
import android.view.View
import android.widget.TextView
import com.sybenor.glbz.R
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import java.util.Calendar
import java.util.Locale

/**
 * The face the super widgets' stylers bind into their view (detail page and desktop bitmap alike): the time, the
 * date, the week day and the battery level; with a weather result, the place and the current weather.
 * A view without one of these text views skips it.
 */
object SuperWidgetFace {

    fun bindClock(view: View) {
        val context = view.context
        val now = Calendar.getInstance()
        // Time and date follow the device's 12/24-hour and locale settings through
        // android.text.format.DateFormat.
        view.findViewById<TextView>(R.id.tvTime)?.text = DateFormat.getTimeFormat(context).format(now.time)
        view.findViewById<TextView>(R.id.tvDate)?.text = DateFormat.getMediumDateFormat(context).format(now.time)
        view.findViewById<TextView>(R.id.tvWeekDay)?.text =
            now.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())
        val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
        // Capacity is a percentage; without a battery service the label reads 0%.
        val battery = batteryManager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: 0
        view.findViewById<TextView>(R.id.tvBattery)?.text = "$battery%"
    }

    fun bindWeather(view: View, weather: WeatherFetcher.LocationWeather) {
        val location = weather.locationBean
        view.findViewById<TextView>(R.id.tvLocation)?.text =
            if (location.city == location.district) location.city else location.district
        // Without current weather only the place is set, and the temperature label keeps its old
        // text.
        val current = weather.weatherQuery.curWeather ?: return
        // A missing temperature prints as 0°, followed by the sky code's display name from
        // WeatherIconMapper; null codes pass as empty text.
        view.findViewById<TextView>(R.id.tvTemperature)?.text =
            "${current.temperature ?: 0}° " + WeatherIconMapper.getDisplayName(current.skycon.orEmpty(), current.skyconDes.orEmpty())
    }
}
