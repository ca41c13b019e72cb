/*
 * Requests a permission and, once it is granted, fetches a location with LocationFetcher and
 * passes the LocationBean on. requestLocation runs the flow through PermissionUtils. If the user
 * picks the settings route in the rationale dialog, both callbacks are parked in fields and
 * awaitingPermission is set, so that the resume observer added in init can replay the request.
 * Every failure path reports 400.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.content.Context
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.UtilsTransActivity
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.dialog.AreaLocationRationaleDialog
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.LocationFetcher
import unnamed.CipherStrings
import unnamed.PermissionSettingsUtils
import com.lxj.xpopup.XPopup

class WidgetDetailLocationHelper(private val context: Context) {
    /**
     * Holds the location consumer, not the failure one, while the user is on the settings page,
     * and is cleared after the replay.
     */
    private var errorCallback: Consumer<LocationBean>? = null
    /**
     * Holds the failure consumer for that same replay.
     */
    private var successCallback: Consumer<Int>? = null
    private var awaitingPermission = false
    /**
     * True only while locationCallback runs, so a requestLocation call made from inside that
     * callback returns at once.
     */
    private var locating = false

    init {
        // The observer is only added for a FragmentActivity, so for any other Context, returning
        // from settings never replays the request.
        if(context is FragmentActivity) {
            context.lifecycle.addObserver(object : LifecycleObserver {
                // Retries the pending request once the user comes back from the settings page with the permission granted
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume(owner: LifecycleOwner) {
                    if (awaitingPermission && PermissionUtils.isGranted(CipherStrings.decodeText(""))) {
                        awaitingPermission = false
                        if (errorCallback == null || successCallback == null) return
                        // Replays with the parked consumers in their original roles, then drops
                        // them so that a later resume does not repeat it.
                        requestLocation(errorCallback!!, successCallback!!)
                        errorCallback = null
                        successCallback = null
                    }
                }
            })
        }
    }

    fun requestLocation(locationCallback: Consumer<LocationBean>, failureCallback: Consumer<Int>) {
        if(locating)return
        PermissionHintDialog.show(context, CipherStrings.decodeText(""))
        PermissionUtils.permission(CipherStrings.decodeText(""))
            .rationale { activity: UtilsTransActivity, shouldRequest: PermissionUtils.OnRationaleListener.ShouldRequest ->
                PermissionHintDialog.dismiss()
                XPopup.Builder(activity).dismissOnTouchOutside(false).asCustom(AreaLocationRationaleDialog(context
                ) { which ->
                    shouldRequest.again(false)
                    // A value of 1 sends the user to settings and parks the callbacks for the
                    // resume observer, and any other value counts as a refusal.
                    if (which == 1) {
                        PermissionSettingsUtils.openSettings(context, 200)
                        awaitingPermission = true
                        errorCallback = locationCallback
                        successCallback = failureCallback
                    } else {
                        failureCallback.accept(400)
                    }
                }).show()
            }
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    PermissionHintDialog.dismiss()
                    val fetcher = LocationFetcher(context)
                    fetcher.requestLocation { result: Result<LocationBean> ->
                        val bean = result.getOrNull()
                        // A failed or empty fetch result counts as failure and gets the same 400
                        // as a denial.
                        if (bean == null) {
                            failureCallback.accept(400)
                            return@requestLocation
                        }
                        locating = true
                        locationCallback.accept(bean)
                        locating = false
                    }
                }

                override fun onDenied() {
                    PermissionHintDialog.dismiss()
                    failureCallback.accept(400)
                }
            }).request()
    }
}
