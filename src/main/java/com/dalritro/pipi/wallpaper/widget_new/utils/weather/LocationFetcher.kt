/*
 * Gets a one-off device location, turns it into a LocationBean by reverse geocoding, and posts the
 * outcome to a caller-supplied Consumer on the UI thread. requestLocation checks permissions and
 * picks an enabled provider with getBestProvider. It then asks LocationManagerCompat for a current
 * fix on a new single-thread executor, where geocodeLocation runs before the Result is posted
 * back. A destroyed flag is shared by the lifecycle observer and both ends of the request. Once a
 * hosting FragmentActivity is destroyed, this flag stops the consumer from being called.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import java.util.concurrent.Executors
import unnamed.CipherStrings

class LocationFetcher(private val context: Context) {
    private val locationManager: LocationManager =
        context.getSystemService(CipherStrings.decodeText("")) as LocationManager
    /**
     * Only the ON_DESTROY observer from init sets this. Once it is true, requestLocation and its
     * location callback return without calling the consumer.
     */
    private var destroyed = false

    init {
        // Only a FragmentActivity gets an observer here, so a fetcher built from any other Context
        // never becomes destroyed.
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(object : LifecycleObserver {

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    destroyed = true
                }
            })
        }
    }

    fun requestLocation(consumer: Consumer<Result<LocationBean>>) {
        if (destroyed) return
        // The request fails early only when both permissions are denied; holding either one is
        // enough to go on.
        if (ContextCompat.checkSelfPermission(
                context,
                CipherStrings.decodeText("")
            ) != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                context,
                CipherStrings.decodeText("")
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            val result =
                Result.failure<LocationBean>(IllegalStateException(CipherStrings.decodeText("")))
            ThreadUtils.runOnUiThread {
                consumer.accept(result)
            }
            return
        }
        val bestProvider = getBestProvider()
        // getBestProvider returns an empty string when neither candidate provider is enabled, so
        // no fix is requested.
        if (bestProvider.isEmpty()) {
            val result =
                Result.failure<LocationBean>(IllegalStateException(CipherStrings.decodeText("")))
            ThreadUtils.runOnUiThread {
                consumer.accept(result)
            }
            return
        }
        val executor = Executors.newSingleThreadExecutor()
        // No cancellation signal is passed. The callback runs on the executor thread, which keeps
        // the blocking Geocoder call in geocodeLocation off the main thread.
        LocationManagerCompat.getCurrentLocation(
            locationManager,
            bestProvider,
            null,
            executor
        ) inner@{ location ->
            if (destroyed) return@inner
            // result stays null only when no fix arrived. A fix that cannot be geocoded already
            // gets its own failure at the branch below.
            var result: Result<LocationBean>? = null
            if (location != null) {
                Tag.logAndToast(
                    CipherStrings.decodeText("") + location.latitude + CipherStrings.decodeText("") + location.longitude
                )
                val locationBean = geocodeLocation(location)
                result = if (locationBean != null) {
                    Result.success(locationBean)
                } else {
                    Result.failure(IllegalStateException(CipherStrings.decodeText("")))
                }
            }
            if (result == null) {
                result =
                    Result.failure(IllegalStateException(CipherStrings.decodeText("")))
            }
            ThreadUtils.runOnUiThread {
                consumer.accept(result)
            }
        }
    }

    private fun getBestProvider(): String {
        // getProviders(true) lists only enabled providers. When both candidates are enabled, the
        // first check wins, so that provider has priority.
        val providers = locationManager.getProviders(true)
        return when {
            providers.contains(CipherStrings.decodeText("")) -> CipherStrings.decodeText("")
            providers.contains(CipherStrings.decodeText("")) -> CipherStrings.decodeText("")
            else -> ""
        }
    }

    /**
     * Asks for at most one address and uses the first. Missing country, admin area, locality or
     * sub-locality become empty strings. A null or empty list, or any exception from Geocoder,
     * returns null, which requestLocation reports as a failure.
     */
    @Suppress("DEPRECATION")
    private fun geocodeLocation(location: Location): LocationBean? {
        try {
            Geocoder(context).let { geocoder ->
                val addressList =
                    geocoder.getFromLocation(location.latitude, location.longitude, 1)
                if (addressList?.isNotEmpty() == true) {
                    val address = addressList[0]
                    val bean = LocationBean(
                        location.latitude,
                        location.longitude,
                        address.countryName ?: "",
                        address.adminArea ?: "",
                        address.locality ?: "",
                        address.subLocality ?: "",
                        1
                    )
                    Tag.logAndToast(CipherStrings.decodeText("") + bean)
                    return bean
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
