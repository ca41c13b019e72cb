/*
 * Both methods pass the view to SuperWidgetFace. The clock binding and the weather binding are
 * separate, so weather can be applied once it has been fetched.
 */
package unnamed

import android.view.View
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher

/** Draws the face of the simple moon night super widget: the time, date, week day and battery level, then the weather. */
class WidgetRenderer {
    fun bindRootView(view: View) = SuperWidgetFace.bindClock(view)

    fun renderWeather(view: View, weather: WeatherFetcher.LocationWeather) = SuperWidgetFace.bindWeather(view, weather)
}
