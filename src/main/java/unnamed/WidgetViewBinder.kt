/*
 * Same forwarding as WidgetRenderer under other method names: the clock part first, the weather
 * part once it is known.
 */
package unnamed

import android.view.View
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher

/** Binds the face of the smart purple super widget: the time, date, week day and battery level, then the weather. */
class WidgetViewBinder {
    fun bindView(view: View) = SuperWidgetFace.bindClock(view)

    fun bindWeather(view: View, weather: WeatherFetcher.LocationWeather) = SuperWidgetFace.bindWeather(view, weather)
}
