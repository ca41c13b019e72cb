/*
 * Shows a retention dialog in which the user watches rewarded ads to build up plays toward a free
 * unlock. On create it reads the saved play count for the bean's execId, draws one of three stages
 * (none played, some played, target reached), and logs an exposure event. While dialogState is 0,
 * the unlock button plays an ad; each reward raises curPercent, saves it through FreeVipHelper and
 * redraws. Once the count equals maxPercent, dialogState becomes 1 and the same button calls
 * onUnlock and dismisses.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper

import unnamed.ActionListener
import unnamed.AdCallback2
import unnamed.AdController
import unnamed.FullScreenAdLifecycle
import unnamed.AnalyticsTracker
import unnamed.CipherStrings

/**
 * 留存弹框 - 抽免费视频的次数
 */
class Detain4GetFreeChanceDialog(
    var activity: Activity,
    var eventHelper: EventHelper?,
    var callback: ActionListener?,
) :
    BaseCenterPopupView(activity) {

    //0 - 可播放，1 - 播放完成
    var dialogState = 0
    /**
     * Target number of ad plays, read once on first access, and the denominator of percent.
     */
    val maxPercent: Int by lazy {
        FreeVipHelper.getAdUnlockCount()
    }

    //已播放过的视频次数
    var curPercent = 0

    override fun getImplLayoutId() = R.layout.dialog_detain_for_get_free_chance

    override fun onCreate() {
        super.onCreate()

        // If eventHelper or its bean is null, nothing is restored or drawn here, so curPercent and
        // dialogState stay 0 and the views keep their layout defaults.
        eventHelper?.bean?.run {
            // A missing record counts as zero plays.
            val record = FreeVipHelper.getRecord(execId, vipFuncType = 1)
            curPercent = record?.playVideoCount ?: 0
            updateViews()
        }

        //立即解锁
        findViewById<LinearLayout>(R.id.llUnlock).setOnClickListener {
            // The click is logged before acting, so it records the stage as it was before any new
            // ad reward.
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    pageName = CipherStrings.decodeText(""),
                    moduleName = CipherStrings.decodeText(""),
                    buttonName = buttonStr,
                    buttonContent = CipherStrings.decodeText(""),
                    groupID = objectId,
                    state = stateStr,
                    scheduleTotal = maxPercent,
                    scheduleRatio = "${percent}%",
                    dataModel = eventHelper?.beanType ?: ""
                )
            )
            // Only updateViews sets state 1, once the count reaches the target, so the button
            // plays ads until then and delivers the unlock after.
            if (dialogState == 0) {
                playRewardAd()
            } else if (dialogState == 1) {
                callback?.onUnlock()
                dismiss()
            }
        }
        //关闭
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    pageName = CipherStrings.decodeText(""),
                    moduleName = CipherStrings.decodeText(""),
                    buttonName = CipherStrings.decodeText(""),
                    buttonContent = CipherStrings.decodeText(""),
                    groupID = objectId,
                    state = stateStr,
                    scheduleTotal = maxPercent,
                    scheduleRatio = "${percent}%",
                    dataModel = eventHelper?.beanType ?: ""
                )
            )
            // onClose is reported only while the unlock is unearned; closing after completion just
            // dismisses.
            if (dialogState != 1) {
                callback?.onClose()
            }
            dismiss()
        }
    }

    /**
     * Chooses the stage from curPercent: 0 shows the start stage, equal to maxPercent shows the
     * finished stage, and anything else shows progress. For example, with a target of 3, counts 0,
     * 1 and 2 each show a play button, and 3 switches to the finished stage.
     */
    private fun updateViews() {
        if (curPercent == 0) {
            findViewById<TextView>(R.id.tvTips).text = CipherStrings.decodeText("")
            findViewById<TextView>(R.id.tvTips2).text = CipherStrings.decodeText("")
            // The label ends with the target count.
            findViewById<TextView>(R.id.tvUnlock).text = "${CipherStrings.decodeText("")}$maxPercent)"
            findViewById<ImageView>(R.id.ivUnlock).visibility = VISIBLE
            findViewById<ImageView>(R.id.ivIcon)
                .setImageResource(R.mipmap.img_detain_4_get_free_chance_1)
        } else if (curPercent == maxPercent) {
            findViewById<TextView>(R.id.tvTips).text = CipherStrings.decodeText("")
            findViewById<TextView>(R.id.tvTips2).text = CipherStrings.decodeText("")
            findViewById<TextView>(R.id.tvUnlock).text = CipherStrings.decodeText("")
            findViewById<ImageView>(R.id.ivUnlock).visibility = GONE
            findViewById<ImageView>(R.id.ivIcon)
                .setImageResource(R.mipmap.img_detain_4_get_free_chance_3)
            // No code path sets dialogState back to 0.
            dialogState = 1
        } else {
            findViewById<TextView>(R.id.tvTips).text = CipherStrings.decodeText("")
            findViewById<TextView>(R.id.tvTips2).text = CipherStrings.decodeText("")
            // Shows progress as count over target, such as 1/3.
            findViewById<TextView>(R.id.tvUnlock).text = "${CipherStrings.decodeText("")}$curPercent/$maxPercent)"
            findViewById<ImageView>(R.id.ivUnlock).visibility = VISIBLE
            findViewById<ImageView>(R.id.ivIcon)
                .setImageResource(R.mipmap.img_detain_4_get_free_chance_2)
        }
        // Text and bar share percent, which the getter keeps within 0 to 100.
        findViewById<TextView>(R.id.tvPercent).text = "$percent%"
        findViewById<ProgressBar>(R.id.progressBar).progress = percent
        // Runs on every redraw, so an exposure event is sent on open and again after each reward.
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                pageName = CipherStrings.decodeText(""),
                moduleName = CipherStrings.decodeText(""),
                buttonContent = CipherStrings.decodeText(""),
                groupID = objectId,
                state = stateStr,
                scheduleTotal = maxPercent,
                scheduleRatio = "${percent}%",
                dataModel = eventHelper?.beanType ?: ""
            )
        )
    }

    /**
     * The result is truncated, not rounded: 1 of 3 gives 33.33, which becomes 33, and 2 of 3
     * becomes 66. A target of 0 or a count above the target yields 100.
     */
    private val percent: Int
        get() {
            return if (maxPercent > 0 && curPercent <= maxPercent) {
                (curPercent / maxPercent.toFloat() * 100).toInt()
            } else {
                100
            }
        }

    /**
     * Maps the event's actionType to a group id for analytics; a null helper or any other type
     * gives an empty string.
     */
    private val objectId: String
        get() {
            return when (eventHelper?.actionType) {
                0 -> CipherStrings.decodeText("")
                1 -> CipherStrings.decodeText("")
                2 -> CipherStrings.decodeText("")
                5 -> CipherStrings.decodeText("")
                else -> ""
            }
        }

    /**
     * Follows the same three stages as updateViews.
     */
    private val buttonStr: String
        get() {
            return if (curPercent == 0) {
                CipherStrings.decodeText("")
            } else if (curPercent == maxPercent) {
                CipherStrings.decodeText("")
            } else {
                CipherStrings.decodeText("")
            }
        }

    /**
     * Uses the same stage split as buttonStr and updateViews.
     */
    private val stateStr: String
        get() {
            return if (curPercent == 0) {
                CipherStrings.decodeText("")
            } else if (curPercent == maxPercent) {
                CipherStrings.decodeText("")
            } else {
                CipherStrings.decodeText("")
            }
        }

    private fun playRewardAd() {
        // Marks the ad as ready before the request; the close and click callbacks clear this
        // through resetAdFlags.
        FullScreenAdLifecycle.markAdReady()
        AdController.AdControllerBuilder(
            AdTag.AD_44030
        )
            .withForceShow()
            .withCallback(object : AdCallback2() {
                override fun onAdRewarded(adController: AdController) {
                    // Increments, saves and then redraws, so the stored count and the screen stay
                    // in step, and reaching the target flips dialogState.
                    curPercent++
                    savePlayCount(curPercent)
                    updateViews()
                }

                override fun onAdFailed(adController: AdController) {
                    super.onAdFailed(adController)
                    // A failed ad leaves the count unchanged, so the user can tap again.
                    ToastUtils.showShort(CipherStrings.decodeText(""))
                }

                override fun onAdClosed(adController: AdController) {
                    super.onAdClosed(adController)
                    FullScreenAdLifecycle.resetAdFlags()
                }

                override fun onAdClicked(adController: AdController) {
                    super.onAdClicked(adController)
                    FullScreenAdLifecycle.resetAdFlags()
                    ToastUtils.showShort(CipherStrings.decodeText(""))
                }

            }).build().requestAd(activity)
    }

    /**
     * Writes under the same execId that onCreate reads from; it is skipped when the bean is null.
     */
    private fun savePlayCount(count: Int) {
        eventHelper?.bean?.run {
            FreeVipHelper.updatePlayRecord(
                execId,
                count
            )
        }
    }
}
