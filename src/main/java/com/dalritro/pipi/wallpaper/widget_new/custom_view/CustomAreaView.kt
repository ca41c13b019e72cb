/*
 * Shows the city chosen for a bound EditConfig.CustomAreaWeather and keeps it in step with the
 * device location. bindWeather either reuses the cached location or starts a location request.
 * updateLocation then decides between the device location and the one already saved in weather.
 * Every outcome goes through onLocationSelected, which writes weather, the label and the listener,
 * with fromUser true only for picks made in CustomAreaSelectDialog.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.WidgetDetailLocationHelper
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.dialog.CustomAreaSelectDialog
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.ConsentGate
import com.lxj.xpopup.XPopup

class CustomAreaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    // EditConfig 中的 CustomAreaWeather 对象
    private var weather: EditConfig.CustomAreaWeather? = null

    // 存储当前位置信息
    private var location: LocationBean? = null

    interface OnLocationSelectedListener {
        fun onLocationSelected(locationBean: LocationBean, fromUser: Boolean)
    }

    var listener: OnLocationSelectedListener? = null

    /**
     * The dialog is created on first use, which may be updateLocation rather than a tap. Because
     * isDestroyOnDismiss is false, the same instance is reused each time it opens.
     */
    private val selectDialog by lazy {
        // 用户在弹窗中选择的城市，fromUser 传 true
        CustomAreaSelectDialog(context, object : CustomAreaSelectDialog.LocationCallback {
            override fun onLocationSelected(location: LocationBean) {
                this@CustomAreaView.onLocationSelected(location, true)
            }
        })
    }

    private val widgetDetailLocationHelper by lazy {
        WidgetDetailLocationHelper(context)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_area, this)

        // 设置点击事件
        setOnClickListener {
            val activity = context as? Activity ?: return@setOnClickListener
            // The analytics event is sent before the dialog opens, and missing unlockState fields
            // are reported as empty strings.
            AnalyticsTracker.track(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildParams(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    title = WidgetDetailAct.unlockState?.unlockWay ?: "",
                    name = WidgetDetailAct.unlockState?.weakAct?.get()?.resolveButtonText() ?: "",
                    id = WidgetDetailAct.unlockState?.currentWidgetCode ?: ""
                )
            )
            showSelectDialog(activity)
        }
    }

    private fun showSelectDialog(activity: Activity) {
        XPopup.Builder(activity)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .isDestroyOnDismiss(false)
            .asCustom(selectDialog)
            .show()

    }

    private fun onLocationSelected(locationBean: LocationBean, fromUser: Boolean = false) {
        // With no bound weather, only the label and the listener change.
        weather?.locationBean = locationBean
        findViewById<TextView>(R.id.tvName).text = locationBean.cityAndDistrict().toString()
        listener?.onLocationSelected(locationBean, fromUser)
    }

    private fun updateLocation(locationBean: LocationBean?) {
        // When there is no device location, the saved weather location is announced again; if
        // nothing is saved, nothing happens.
        if(locationBean == null) {
            weather?.locationBean?.let {
                onLocationSelected(it)
            }
        } else {
            selectDialog.setCurrentLocation(locationBean)
            weather?.locationBean?.let {
                // A saved bean with source 0 is replaced by the device location. Any other source
                // keeps the saved bean; for example, source 1 stays, while the dialog still
                // receives the device location.
                if(it.source == 0) {
                    onLocationSelected(locationBean)
                } else {
                    onLocationSelected(it)
                }
            }
        }
    }

    // 被拦截时不请求定位
    private fun requestLocation() {
        if(ConsentGate.isBlock()) return
        // The result is cached in location so that later bindWeather calls skip the request.
        widgetDetailLocationHelper.requestLocation({
            this.location = it
            updateLocation(it)
        }, {
            updateLocation(null)
        })
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Only GONE drops the bound weather, so later location callbacks stop writing into it;
        // INVISIBLE keeps it.
        if(visibility == View.GONE) {
            weather = null
        }
    }

    // 绑定 EditConfig 中的 CustomAreaWeather 对象
    fun bindWeather(weather: EditConfig.CustomAreaWeather) {
        this.weather = weather
        // let returns Unit here, so the elvis branch runs only when location is null and never
        // after a cached update.
        location?.let {
            updateLocation(it)
        } ?: requestLocation()
    }

}
