/*
 * A bottom popup that shows subscription rules for one goods item and lets the user agree only
 * after a countdown ends. The rule text is a template from the goods info, filled with the current
 * date and a trial end date computed from a count and a unit type. The agree button starts
 * disabled and is re-rendered once per second by a self-reposting runnable, becoming enabled when
 * the count reaches zero. Closing reports 0 and agreeing reports 1 through the callback, then the
 * popup dismisses. Analytics events are sent on show, close and agree, and views are looked up
 * through a small id-to-view cache.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import com.blankj.utilcode.util.TimeUtils
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import unnamed.Analytics
import unnamed.AnalyticsTracker
import unnamed.AppConfig3
import unnamed.Callback3
import unnamed.CipherStrings
import unnamed.PayArgs

/**
 * 订阅规则弹窗。
 *
 * 展示后自动倒计时，时间到后才能点击同意按钮。
 * 点击同意按钮触发 [resultCallback] = 1，点击关闭为 0。
 */
class SubscriptionRuleDialog(
    private val config: PayArgs,
    private val resultCallback: Callback3<Int>
) : BottomPopupView(config.context) {

    /**
     * The starting count comes from the ad config when one is present, else 3; a value of 0 or
     * less enables the agree button at once, with no ticks posted.
     */
    private var countdown: Int = AdManager.getAdConfig()?.alipayRemainTime ?: 3
    /**
     * Each tick lowers the count and re-renders, and the re-render posts the next tick while the
     * count is still positive, so a start of 3 shows 3, 2, 1 and then the enabled state after
     * three posts.
     */
    private val countdownTask = Runnable {
        countdown--
        updateAgreeButton()
    }

    override fun onCreate() {
        super.onCreate()
        initViews()
        // This call starts the countdown, so it runs from creation rather than from the moment the
        // popup is shown.
        updateAgreeButton()
    }

    override fun onShow() {
        super.onShow()
        Analytics.track(AppConfig3.userId, config.goodsInfo.showGoodsId, CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        AnalyticsTracker.track2(
            config.eventHelper?.eventName ?: "",
            AnalyticsTracker.buildJson(
                config.eventHelper?.activityType ?: "",
                CipherStrings.decodeText(""),
                state = CipherStrings.decodeText(""),
                goodsName = config.goodsInfo.showGoodsName ?: ""
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // Removing the pending tick keeps the runnable from re-posting itself after the popup is
        // gone; the `!!` throws if the layout has no agree button.
        findViewCached<TextView>(R.id.tvAgree)!!.removeCallbacks(countdownTask)
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_subscription_rule

    private fun updateAgreeButton() {
        if (countdown > 0) {
            findViewCached<TextView>(R.id.tvAgree)!!.text =
                CipherStrings.decodeText("") + countdown + CipherStrings.decodeText("")
            // The next tick is posted on the button's own view, so removing callbacks from that
            // same view in onDismiss stops it.
            findViewCached<TextView>(R.id.tvAgree)!!.postDelayed(countdownTask, 1000L)
            findViewCached<TextView>(R.id.tvAgree)!!.isEnabled = false
        } else {
            findViewCached<TextView>(R.id.tvAgree)!!.text = CipherStrings.decodeText("")
            findViewCached<TextView>(R.id.tvAgree)!!.isEnabled = true
        }
    }

    private fun initViews() {
        val sdf = SimpleDateFormat(CipherStrings.decodeText(""), Locale.getDefault())
        val calendar = Calendar.getInstance()
        val retentionDate = TimeUtils.date2String(calendar.time, sdf)
        // The unit chosen here decides how the trial length is added: type 2 adds hours, type 3
        // adds minutes, and anything else adds days, so freeDay 7 with type 1 gives an end date
        // seven days from now.
        val field = when (config.goodsInfo.freeDayType) {
            2 -> Calendar.HOUR_OF_DAY
            3 -> Calendar.MINUTE
            else -> Calendar.DATE
        }
        calendar.add(field, config.goodsInfo.freeDay)
        val retentionEndDate = TimeUtils.date2String(calendar.time, sdf)
        val commodityAttention = config.goodsInfo.commodityAttention ?: ""

        // The template gets two arguments, start date then end date, in that order; an empty or
        // missing template leaves the rule text blank.
        view<TextView>(R.id.tvRule).text = if (commodityAttention.isEmpty()) ""
            else String.format(commodityAttention, retentionDate, retentionEndDate)

        view<ImageView>(R.id.ivClose).setOnClickListener {
            AnalyticsTracker.track2(
                config.eventHelper?.eventName ?: "",
                AnalyticsTracker.buildJson(
                    config.eventHelper?.activityType ?: "",
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    config.goodsInfo.showGoodsName ?: ""
                )
            )
            // The result is delivered before dismissing, and dismissing then cancels any countdown
            // tick still pending.
            resultCallback.call(0)
            dismiss()
        }

        view<TextView>(R.id.tvAgree).setOnClickListener {
            Analytics.track(AppConfig3.userId, config.goodsInfo.showGoodsId, CipherStrings.decodeText(""), CipherStrings.decodeText(""))
            AnalyticsTracker.track2(
                config.eventHelper?.eventName ?: "",
                AnalyticsTracker.buildJson(
                    config.eventHelper?.activityType ?: "",
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    config.goodsInfo.showGoodsName ?: ""
                )
            )
            resultCallback.call(1)
            dismiss()
        }
    }

    private val viewCache = mutableMapOf<Int, View>()

    private fun <T : View> view(@IdRes id: Int): T {
        @Suppress("UNCHECKED_CAST")
        return findViewCached<View>(id) as T
    }

    // Only views that were actually found are cached
    private fun <T : View?> findViewCached(@IdRes id: Int): T {
        var found = viewCache[id]
        // A lookup that returns null is not stored, so an id that is missing from the layout goes
        // back to findViewById on every call.
        if (found == null) {
            found = findViewById<View>(id)
            if (found != null) {
                viewCache[id] = found
            }
        }
        @Suppress("UNCHECKED_CAST")
        return found as T
    }
}
