/*
 * Shows a bottom popup that steers the user toward search and reports analytics when it appears
 * and on each button tap. initViews wires up the close image and the go-search text. Both buttons
 * record an event through AnalyticsTracker and then dismiss the popup, and the go-search button
 * also opens SearchActivity first. onShow records its own event after the base class has shown the
 * view.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.search.SearchActivity

import unnamed.AnalyticsTracker
import unnamed.CipherStrings

@SuppressLint("ViewConstructor")
class SearchGuideDialog(
    var mContext: Context
) :
    BaseBottomPopupView(mContext) {
    /**
     * The base popup inflates this layout, and initViews looks up imgClose and tvGoSearch in it,
     * so both ids must exist there.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_search_guide
    }

    override fun initViews() {
        super.initViews()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            AnalyticsTracker.track(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                )
            )
            dismiss()

        }
        findViewById<TextView>(R.id.tvGoSearch).setOnClickListener {
            AnalyticsTracker.track(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                )
            )
            // The activity is launched from mContext, the context the constructor receives and
            // keeps, before the popup is dismissed.
            mContext.startActivity(Intent(mContext, SearchActivity::class.java))
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        AnalyticsTracker.track(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                actionType = CipherStrings.decodeText(""),
            )
        )
    }
}
