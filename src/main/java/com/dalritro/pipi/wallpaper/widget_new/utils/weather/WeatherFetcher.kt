/*
 * Requests weather for a known LocationBean. It packs the day count, area names and coordinates
 * into a JSONObject and hands it to PageActionSender.sendNamedEE. The JsonCallback reads one
 * string field of the response, parses it into a WeatherQueryDto with GsonUtils, and gives the
 * consumer either a LocationWeather or a failure Result. As in LocationFetcher, a destroyed flag
 * set on a FragmentActivity's ON_DESTROY suppresses both callbacks.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import android.content.Context
import androidx.annotation.IntRange
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.WeatherQueryDto
import org.json.JSONObject
import unnamed.AbCallback
import unnamed.CipherStrings
import unnamed.PageActionSender

class WeatherFetcher(private val context: Context) {
    /**
     * This is checked only inside the callbacks, not before sending. A request made after
     * destruction is still sent, but its outcome is dropped.
     */
    private var destroyed = false

    init {
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    destroyed = true
                }
            })
        }
    }

    /**
     * Pairs the LocationBean given to fetchWeather with the weather parsed from the response.
     */
    data class LocationWeather(
        val locationBean: LocationBean, val weatherQuery: WeatherQueryDto
    )

    fun fetchWeather(
        locationBean: LocationBean,
        @IntRange(from = 1, to = 15) dayCount: Int = 1,
        consumer: Consumer<Result<LocationWeather>>
    ) {
        val jsonObject = JSONObject()
        jsonObject.put(CipherStrings.decodeText(""), dayCount)
        jsonObject.put(CipherStrings.decodeText(""), locationBean.province)
        jsonObject.put(CipherStrings.decodeText(""), locationBean.city)
        jsonObject.put(CipherStrings.decodeText(""), locationBean.district)
        /**
         * Both coordinates are stored as strings, not as numbers.
         */
        jsonObject.put(CipherStrings.decodeText(""), locationBean.latitude.toString())
        jsonObject.put(CipherStrings.decodeText(""), locationBean.longitude.toString())
        PageActionSender().sendNamedEE(jsonObject, object : AbCallback.JsonCallback {
            override fun onError(response: JSONObject?) {
                if (destroyed) return
                consumer.accept(Result.failure(IllegalStateException(CipherStrings.decodeText(""))))
            }

            override fun onSuccess(response: JSONObject?) {
                if (destroyed) return
                var weatherQueryDto: WeatherQueryDto? = null
                // A null response and a null parse result lead to the same failure below.
                if (response != null) {
                    weatherQueryDto = GsonUtils.fromJson(
                        response.optString(CipherStrings.decodeText("")),
                        WeatherQueryDto::class.java
                    )
                }
                if (weatherQueryDto == null) {
                    consumer.accept(Result.failure(IllegalStateException(CipherStrings.decodeText(""))))
                    return
                }
                val locationWeather = LocationWeather(locationBean, weatherQueryDto)
                consumer.accept(Result.success(locationWeather))
            }
        })
    }
}
