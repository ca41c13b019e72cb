/*
 * Shows the current picture polling interval as a label and lets the user change it through a
 * popup picker. setInterval keeps a reference to the config object and shows the name of the enum
 * entry whose time matches. A tap opens the picker, whose callback writes the chosen time into
 * that same object, refreshes the label and notifies listener.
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
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import java.util.LinkedHashMap
import com.lxj.xpopup.XPopup

/**
 * 描述：图片轮播间隔时间View
 */
class PicturePollingIntervalView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private var interval: EditConfig.PicturePollingInterval? = null
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    init {

        LayoutInflater.from(context).inflate(R.layout.widget_detail_picture_polling_interval, this)
        setOnClickListener {
            showIntervalDialog(context,this,it)
        }
    }

    fun setInterval(interval: EditConfig.PicturePollingInterval) {
        this.interval = interval

        // An interval with no matching enum time leaves find null, so the label becomes an empty
        // string.
        val find = enumValues<PicturePollingIntervalDialog.PollingIntervalEnum>().find {
            it.time == interval.interval
        }

        findViewById<TextView>(R.id.tvInterval)?.text = find?.enumName.orEmpty()
    }

    var listener: PollingIntervalListener? = null

    interface PollingIntervalListener {
        fun onIntervalChanged()
    }

    companion object {

        /**显示间隔时间选择弹窗*/
        private fun showIntervalDialog(
            context: Context, view: PicturePollingIntervalView, myView: View
        ) {
            (context as? Activity)?.let {
                // The picker opens only for an Activity context, and back press, outside touch and
                // drag are all disabled as ways to dismiss it.
                XPopup.Builder(it)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .enableDrag(false)
                    .hasShadowBg(false)
                    .asCustom(PicturePollingIntervalDialog(context) { interval ->
                        view.interval?.interval = interval.time
                        // If setInterval was never called, the stored config is null and only the
                        // label and listener are updated.
                        view.findViewById<TextView>(R.id.tvInterval)?.text = interval.enumName
                        view.listener?.onIntervalChanged()
                    }).show()
            }


        }
    }

    // 先查缓存，找不到再 findViewById，找到的结果放入缓存
    fun findCachedViewById(viewId: Int): View? {
        // Only found views are cached, so a missing ID is searched again on every call; entries
        // stay until clearViewCache runs.
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
