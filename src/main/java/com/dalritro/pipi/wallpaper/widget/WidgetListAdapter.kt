/*
 * Binds WidgetBean rows into item_widget_list cells, showing each name and a Glide-loaded preview,
 * and handles the add button. A tap logs analytics events and then takes one of two paths. If a
 * target slot is set, WidgetManager.addWidget places the widget there and 300 is reported through
 * resultCallback. Otherwise it tries a system pin request on Android O+ with a matching ROM, or
 * opens a setup tutorial dialog. The constructor values are kept as mutable fields, so they can be
 * changed later and each tap reads the current values.
 */
package com.dalritro.pipi.wallpaper.widget

import android.os.Build
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.RomUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.tutoria.ThemeSetupTutorialDialog
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.AnalyticsTracker
import unnamed.Callback3
import com.bumptech.glide.Glide
import com.lxj.xpopup.XPopup
import unnamed.CipherStrings
import unnamed.WidgetManager

class WidgetListAdapter(
    position: Int = -1,
    resultCallback: Callback3<Int>? = null,
    theme: ThemeBean? = null,
    widgetInfo: WidgetInfoBean? = null
) : BaseQuickAdapter<WidgetBean, BaseViewHolder>(R.layout.item_widget_list), LoadMoreModule {

    /**
     * -1 means no target slot, so taps go through addWidgetCompat; any other value, such as 3,
     * sends the widget to slot 3 through WidgetManager.addWidget.
     */
    var position: Int = position
    var resultCallback : Callback3<Int>? = resultCallback
    var theme : ThemeBean? = theme
    var widgetInfo : WidgetInfoBean? = widgetInfo



    /**
     * Runs for every bind, including recycled cells, so the listener is replaced each time and
     * always captures the row's current item.
     */
    override fun convert(holder: BaseViewHolder, item: WidgetBean) {
        holder.itemView.findViewById<TextView>(R.id.tvWidgetName).text = item.name ?: CipherStrings.decodeText("")
        item.previewUrl?.let {
            // Glide is tied to the adapter's context, and the load only starts when previewUrl is
            // non-null.
            Glide.with(context).load(it).into(holder.itemView.findViewById<ImageView>(R.id.imgWidgetPre))
        }

        holder.itemView.findViewById<TextView>(R.id.tvAddWidget).setOnClickListener {
            AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), content = (theme?.id ?: "").toString()))
            // This extra event fires only when both theme and widgetInfo are null; its content is
            // the grid size, so colNum 2 and rowNum 4 give "2*4".
            if (theme ==null && widgetInfo ==null){
                AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), content = "${item.colNum}*${item.rowNum}", code = item.code?:""))
            }

            if (position != -1) {
                WidgetManager.addWidget(context, position, item)
                resultCallback?.call(300)
            } else {
                if (widgetInfo !=null){
                    // The component field joins the widgetCode of each sub-widget, with a null
                    // code becoming an empty entry; with no widgetInfo sub-widgets it is empty.
                    AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), content = item.code?:"",
                        component = widgetInfo?.subWidgets?.joinToString (CipherStrings.decodeText("")){it.widgetCode ?: ""}  ?: "",
                        code = widgetInfo?.widgetCode ?: "" ))
                }

                addWidgetCompat(item)
            }
        }
    }

    private fun addWidgetCompat(item: WidgetBean) {
        // Pinning is tried only on Android O (API 26) and later and only on Huawei, Oppo or the
        // ROM whose name matches the CipherStrings value; every other case shows the tutorial.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (RomUtils.isHuawei() || RomUtils.isOppo() || CipherStrings.decodeText("") == RomUtils.getRomInfo().name) {
                pinWidget(item)
            } else {
                showTutorialDialog()
            }
        } else {
            showTutorialDialog()
        }
    }

    private fun showTutorialDialog() {
        XPopup.Builder(context).asCustom(ThemeSetupTutorialDialog(context)).show()
    }

    private fun pinWidget(item: WidgetBean) {
        // Forwards the same resultCallback that the slot path uses, so both paths report through
        // one callback.
        WidgetManager.pinWidget(context, item, resultCallback)
    }
}
