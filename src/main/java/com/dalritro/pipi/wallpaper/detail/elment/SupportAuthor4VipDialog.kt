package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.dialog_support_author_for_vip.view.*

import unnamed.AnalyticsTracker.buildJson
import unnamed.AnalyticsTracker.track2
import unnamed.CipherStrings.decodeText
import com.bumptech.glide.Glide
import unnamed.VipNavigator

class SupportAuthor4VipDialog(var mContext: Context, var eventHelper: EventHelper) :
    BaseBottomPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_support_author_for_vip
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreate() {
        super.onCreate()
        WallPaperModuleHelper.setPopupRef(WeakReference(this))
        popupContentView.imgClose.setOnClickListener {
            track2(
                decodeText(""), buildJson(
                    referer = decodeText(""),
                    contentType = decodeText(""),
                    contentId = decodeText(""),
                    contentName = decodeText("")
                )
            )
            dismiss()
        }
        eventHelper.bean?.execAuthorPhoto?.let { execAuthorPhoto ->
            execAuthorPhoto.headUrl?.let { Glide.with(context).load(it).placeholder(R.mipmap.img_dialog_author).into(popupContentView.imgAuthorPhoto) }
        }
        popupContentView.tvGrantVip.setOnClickListener {
            track2(
                decodeText(""), buildJson(
                    referer = decodeText(""),
                    contentType = decodeText(""),
                    contentId = decodeText(""),
                    contentName = decodeText("")
                )
            )
            VipNavigator.navigateToVip(mContext, eventHelper)
        }
    }

    override fun onShow() {
        super.onShow()
        track2(
            decodeText(""), buildJson(
                referer = decodeText(""),
                contentType = decodeText(""),
                contentName = decodeText(""),
                execId = eventHelper.bean?.execId ?: ""
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        WallPaperModuleHelper.setPopupRef(null)
    }

}
