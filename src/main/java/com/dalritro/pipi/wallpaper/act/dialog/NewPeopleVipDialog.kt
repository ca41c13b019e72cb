/*
 * Shows a centered new-member VIP popup whose gift text, title and rule lines come from the passed
 * NewPeopleVipBean, filling the views in onCreate. Both the confirm button and the close icon log
 * an analytics event and then dismiss the popup. Dismissal reaches onDismiss, which notifies the
 * optional DialogCallback, so the caller learns of every close through one path. show() records
 * the display with VipManager before handing off to the base popup.
 */
package com.dalritro.pipi.wallpaper.act.dialog

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.lxj.xpopup.core.BasePopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.NewPeopleVipBean
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.VipManager

/**
 * 新人会员弹窗
 */
class NewPeopleVipDialog(context: Context,
                         var newPeopleVipBean: NewPeopleVipBean,
                         var callback: DialogCallback? = null
                         ): BaseCenterPopupView(context){

    var mContext: Context = context

    /**
     * The popup's maximum width is 296 dp, converted to pixels for the current screen density.
     */
    override fun getMaxWidth() = ConvertUtils.dp2px(296f)

    override fun onCreate() {
        super.onCreate()
        AnalyticsTracker.track2(eventName = CipherStrings.decodeText(""), properties =  AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), eventSecondName = CipherStrings.decodeText("")))
        // The let runs even when freeVipContent is null, so a null or empty giftDoc both fall back
        // to the decoded default text.
        findViewById<TextView>(R.id.tvDoc).text = newPeopleVipBean.freeVipContent?.giftDoc.let { if(TextUtils.isEmpty(it)) CipherStrings.decodeText("") else it }
        findViewById<TextView>(R.id.tvDes).text = newPeopleVipBean.freeVipContent?.title ?: ""
        newPeopleVipBean.freeVipContent?.rulesDoc?.let {
            var content = "";
            // Each rule gets a trailing newline, so ["a", "b"] becomes "a\nb\n", ending with a
            // line break; if rulesDoc is null, tvHint keeps its layout text.
            it.forEach { doc -> content = "$content${doc}\n" }
            findViewById<TextView>(R.id.tvHint).text = content
        }
        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            AnalyticsTracker.track2(eventName = CipherStrings.decodeText(""), properties =  AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText("")))
            this.dismiss()
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            AnalyticsTracker.track2(eventName = CipherStrings.decodeText(""), properties =  AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText("")))
            this.dismiss()
        }
    }

    /**
     * Both buttons end in dismiss(), so this is the single point where the caller's close() is
     * invoked.
     */
    override fun onDismiss() {
        super.onDismiss()
        callback?.close()
    }

    override fun show(): BasePopupView {
        // The popup is recorded as shown before the base class displays it.
        VipManager.markPopupShown()
        return super.show()
    }

    override fun getImplLayoutId(): Int = R.layout.layout_dialog_new_people_vip

    interface DialogCallback {
        fun close()
    }

}
