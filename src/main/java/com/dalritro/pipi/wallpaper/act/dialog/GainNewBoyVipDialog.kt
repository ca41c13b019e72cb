/*
 * Centered popup telling a new user they gained VIP. On create it logs an analytics event, shows
 * the current bean's completion text or a fallback string, and marks the guide as shown. The
 * confirm and close buttons each log their own event before dismissing. Dismissal then calls the
 * optional listener.
 */
package com.dalritro.pipi.wallpaper.act.dialog

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.VipManager

/**
 * 新人开通VIP
 */
class GainNewBoyVipDialog(context: Context, callBack: ErrorListener? = null) : BaseCenterPopupView(context) {
    var mContext = context
    var callBack = callBack

    /**
     * Its close() is called from onDismiss, after the base class's dismiss handling.
     */
    interface ErrorListener{
        fun close()
    }

    /**
     * Caps the popup width at 296 dp, converted to pixels for the screen density.
     */
    override fun getMaxWidth(): Int {
        return ConvertUtils.dp2px(296f)
    }

    override fun onCreate() {
        super.onCreate()
        AnalyticsTracker.track2(CipherStrings.decodeText("") , AnalyticsTracker.buildJson(page = CipherStrings.decodeText("") ,
            module = CipherStrings.decodeText("") , action = CipherStrings.decodeText("") ))
        // Both the bean and its text may be null; TextUtils.isEmpty treats null and "" alike, so
        // either case takes the fallback.
        val vipContent = VipManager.currentBean?.freeVipCompleteDoc
        findViewById<TextView>(R.id.tvVipName).text = if (TextUtils.isEmpty(vipContent)) CipherStrings.decodeText("") else vipContent
        // Marked in onCreate, so this runs as soon as the popup is built, before any button is
        // tapped.
        VipManager.markGuideShown()

        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            AnalyticsTracker.track2(CipherStrings.decodeText("") , AnalyticsTracker.buildJson(CipherStrings.decodeText("") , CipherStrings.decodeText("") ,
                CipherStrings.decodeText("") , CipherStrings.decodeText("") ))
            dismiss()
        }

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            AnalyticsTracker.track2(CipherStrings.decodeText("") , AnalyticsTracker.buildJson(CipherStrings.decodeText("") , CipherStrings.decodeText("") ,
                CipherStrings.decodeText("") , CipherStrings.decodeText("") ))
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.layout_dialog_gain_new_people_vip

    override fun onDismiss() {
        super.onDismiss()
        callBack?.close()
    }
}
