/*
 * Shows a centered popup after a wallpaper download succeeds, with an optional extra hint and a
 * feed ad. withHintInfo must run before the popup is created, because onCreate reads hintInfo once
 * to decide whether the hint line is shown. belongType drives two choices: which decoded ad slot
 * id onCreate requests, and which source page onShow reports in its display event. Both the
 * confirm and close buttons log a decoded event and then dismiss.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdContainer
import unnamed.AdController
import unnamed.AnalyticsTracker
import unnamed.CipherStrings

class DownloadSuccessHintDialog(
    var myContext: Activity,
    var belongType: Int = 0,
    var wallPaperBean: WallPaperBean? = null
) : BaseCenterPopupView(myContext) {

    // 提示信息
    var hintInfo: String = ""

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_download_success_hint
    }

    override fun onCreate() {
        super.onCreate()
        // 下载称功之后扣除餐数
        WallPaperModuleHelper.decrementFreeCount()
        // No exception escapes onCreate. If a step fails, the remaining steps after it, such as
        // the ad request, are skipped.
        try {
            // 附加信息处理
            if (TextUtils.isEmpty(hintInfo)) {
                findViewById<TextView>(R.id.tvDownloadHintInfo).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvDownloadHintInfo).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvDownloadHintInfo).text = hintInfo
            }
            findViewById<TextView>(R.id.tvDownloadSure).setOnClickListener {
                AnalyticsTracker.track2(
                    eventName = CipherStrings.decodeText(""),
                    properties = AnalyticsTracker.buildJson(
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText("")
                    )
                )
                dismiss()
            }
            findViewById<ImageView>(R.id.imgDownloadClose).setOnClickListener {
                AnalyticsTracker.track2(
                    eventName = CipherStrings.decodeText(""),
                    properties = AnalyticsTracker.buildJson(
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText("")
                    )
                )
                dismiss()
            }

            // belongType 0 selects one decoded ad slot id. Every other value, including 1, uses
            // the second id.
            val uuid = when (belongType) {
                0 -> {
                    CipherStrings.decodeText("")
                }
                else -> {
                    CipherStrings.decodeText("")
                }
            }
            // 展示广告
            val ua = AdController.AdControllerBuilder(
                uuid,
                CipherStrings.decodeText(""),
                AdType.FLOW
            )
                .withForceShow()
                .withContainer(AdContainer().apply {
                    attachTo(findViewById<FrameLayout>(R.id.flDownloadAd))
                })
                .build()
            ua.requestAd(myContext)
        } catch (e: Exception) {

        }
    }

    fun withHintInfo(sInfo: String): DownloadSuccessHintDialog {
        this@DownloadSuccessHintDialog.hintInfo = sInfo
        return this@DownloadSuccessHintDialog
    }

    override fun onShow() {
        super.onShow()
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                subClassName = CipherStrings.decodeText(""),
                categoryName = DetailPresenter.category?.name ?: "",
                wallPaperId = (wallPaperBean?.id ?: "").toString(),
                isVip = AppManager.isVipUser(),
                fromPage = when (belongType) {
                    0 -> {
                        CipherStrings.decodeText("")
                    }
                    1 -> {
                        CipherStrings.decodeText("")
                    }
                    else -> {
                        ""
                    }
                }
            )
        )
    }

}
