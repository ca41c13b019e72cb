/*
 * Holds process-wide ad state in one singleton: an on/off flag, a remote config bean and channel
 * info. loadAds requests a remote JSON, reads an AdBean from it, switches the flag through
 * enableAd or disableAd and posts the result as a BusEvent on EventBus. startRefreshTimer arms a
 * main-looper handler that reruns loadAds and then schedules itself again every refreshInterval.
 * tryConsumeChance keeps a per-day chance count as a JSON ChanceRecord in SPUtils.
 * fetchPlatformInfo fills the channel list that isSpecialChannelPromoted reads, and showAdView
 * lays an ad layout over the top activity.
 */
package com.dalritro.pipi.wallpaper.base.ad

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.ad.bean.AdBean
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.AbCallback
import unnamed.AdController
import unnamed.AppConfig3
import unnamed.BusEvent
import unnamed.PageActionSender
import unnamed.CipherStrings

/**
 * 广告逻辑管理类
 */
object AdManager {

    // 是否开启广告功能
    var adEnabled = true

    /**
     * The JvmName annotations give the property accessors distinct JVM names, so they do not clash
     * with the explicit getAdConfig and setAdConfig below, which have the same signatures.
     */
    @get:JvmName("currentAdConfig")
    @set:JvmName("updateAdConfig")
    var adConfig: InnerAdConfigBean? = null

    fun getAdConfig(): InnerAdConfigBean? = adConfig

    fun setAdConfig(config: InnerAdConfigBean?) {
        adConfig = config
    }

    /** Whether the ad switch is on. */
    fun isAdEnabled(): Boolean = adEnabled

    var adListener: AdController? = null

    /**
     * 3600 * 1000 = 3,600,000 ms, one hour. It is read each time a message is scheduled, so a new
     * value applies from the next scheduling.
     */
    var refreshInterval = 3600 * 1000L // 轮询周期

    var platformInfo: PlatformInfo? = null // 渠道配置

    const val REFRESH_WHAT = 0x1000

    /**
     * 用于定时加载广告配置的Handler
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        // Removing pending messages before re-posting means this path keeps at most one
        // REFRESH_WHAT queued, so each tick schedules exactly one successor.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            loadAds()
            removeMessages(REFRESH_WHAT)
            sendEmptyMessageDelayed(REFRESH_WHAT, refreshInterval)
        }
    }

    /**
     * 开启广告
     */
    fun enableAd() {
        adEnabled = true
    }

    /**
     * 加载广告配置
     */
    fun loadAds() {
        PageActionSender().sendNamedAb(object : AbCallback.JsonCallback {
            override fun onFailure(jsonObject: JSONObject?) {
                Tag.logShort(CipherStrings.decodeText(""))
            }

            // A null JSON or a missing AdBean falls back to adOpenState 1, which enables ads. Any
            // value other than 0 or 1 leaves the flag as it is and posts no event.
            override fun onSuccess(jsonObject: JSONObject?) {
                val adBean = if (jsonObject == null) null else {
                    GsonUtils.fromJson(
                        jsonObject.optString(CipherStrings.decodeText("")),
                        AdBean::class.java
                    )
                }
                val adOpenState = adBean?.adOpenState ?: 1

                Tag.logShort(
                    CipherStrings.decodeText("") +
                        adOpenState
                )

                if (adOpenState == 0) {
                    disableAd()
                    // 发送广告配置结果
                    EventBus.getDefault().post(BusEvent(false))

                } else if (adOpenState == 1) {
                    enableAd()
                    // 发送广告配置结果
                    EventBus.getDefault().post(BusEvent(true))

                }
            }
        })
    }

    /**
     * 广告是否支持展示，由广告总开关开启
     */
    fun shouldShowAd(): Boolean {
        return adEnabled && isSupported()
    }

    private fun isSupported(): Boolean {
        // 不控制
        return true
    }

    /**
     * Returns true only when a chance is spent. Null user info and first-day users return false,
     * and the first-day case does not touch storage. Trace for a later day: with no record it
     * saves 2 and returns true. The next day it reads 2, returns true and saves 1. It then reads
     * 1, returns true and saves 0. Once it reads 0, it returns false and saves 0 again. A second
     * call on the same date returns false without writing.
     */
    fun tryConsumeChance(): Boolean {
        var needConsume = false
        val devicesUserInfo = AppManager.getDevicesUserInfo()

        if (devicesUserInfo == null) {
            // 没有获取到机会信息等异常情况
            return false
        }

        Tag.logAndToast(
            CipherStrings.decodeText("") +
                    devicesUserInfo.firstDay
                        + " "
        )

        // 是否安装第一天，不消耗机会
        if (devicesUserInfo.firstDay) {
            // 放行 不消耗次数
        } else {
            val transiantChance = SPUtils.getInstance().getString(
                CipherStrings.decodeText(
                    ""
                )
            )
            if (TextUtils.isEmpty(transiantChance)) {
                // 第一次使用
                Tag.logAndToast(
                    CipherStrings.decodeText(
                        ""
                    )
                )
                saveChanceNum(2)
                needConsume = true
            } else {
                val chance = GsonUtils.fromJson(transiantChance, ChanceRecord::class.java)
                val currentDate = getCurrentDate()
                if (chance.curDate == currentDate) {
                    // 今日已消耗
                    Tag.logAndToast(
                        CipherStrings.decodeText("")
                    )
                    needConsume = false
                } else {
                    // 不是今天
                    var num = chance.chanceNum
                    Tag.logAndToast(
                        CipherStrings.decodeText(
                            ""
                        ) + num
                    )

                    if (num > 0) {
                        needConsume = true
                    } else {
                        needConsume = false
                    }

                    // Clamping keeps the stored count at zero or above, while the save still
                    // stamps today's date, so a zero count blocks the rest of the day.
                    num--
                    if (num <= 0) {
                        num = 0
                    }
                    saveChanceNum(num)
                }
            }
        }

        return needConsume
    }

    /**
     * The record carries today's date, so any later call on the same day takes the
     * already-consumed branch.
     */
    private fun saveChanceNum(chance: Int) {
        val currentDate = getCurrentDate()
        val curChance = ChanceRecord(chance, currentDate)
        val jsonStr = GsonUtils.toJson(curChance)
        SPUtils.getInstance().put(CipherStrings.decodeText(""), jsonStr)
    }

    /**
     * A new formatter is built for every call. The result is compared by equality with the stored
     * curDate, so the pattern decides what counts as the same day.
     */
    private fun getCurrentDate(): String {
        val format = SimpleDateFormat(
            CipherStrings.decodeText(""),
            Locale.CHINA
        )
        return format.format(Date())
    }

    /**
     * 禁用广告
     */
    fun disableAd() {
        adEnabled = false
    }


    /**
     * 显示广告界面
     */
    fun showAdView() {
        // Without a top activity nothing is shown.
        val topActivity = ActivityUtils.getTopActivity() ?: return
        val rootView = topActivity.window.decorView as ViewGroup
        // 移除已存在的进度视图
        val clProgressRoot = rootView.findViewById<ViewGroup>(R.id.clProgressRoot)
        // Drops any existing progress overlay so it is not left over the ad view.
        clProgressRoot?.also { rootView.removeView(it) }
        // 加载广告视图
        val adView = LayoutInflater.from(topActivity).inflate(R.layout.layout_ad_view, null)
        val adVipEntry = adView.findViewById<ConstraintLayout>(R.id.adVipEntry)
        // 入口点击暂不处理
        adVipEntry.setOnClickListener { }
        // 直接添加最上层
        rootView.addView(adView)
    }

    data class ChanceRecord(
        var chanceNum: Int = 0,
        var curDate: String = ""
    )

    /**
     * The callback runs on both failure and success, so callers always continue. On failure,
     * platformInfo keeps its previous value.
     */
    fun fetchPlatformInfo(function: () -> Unit) {
        PageActionSender().sendNamedPP(object : AbCallback.JsonCallback {
            override fun onFailure(jsonObject: JSONObject?) {
                // 因为当前渠道配置，接口异常，不代表可以不展示图片
                function()
            }

            override fun onSuccess(jsonObject: JSONObject?) {
                Tag.logAndToast(CipherStrings.decodeText("") + jsonObject?.toString())


                val platformInfo = if (jsonObject == null) null else {
                    GsonUtils.fromJson(
                        jsonObject.optString(CipherStrings.decodeText("")),
                        PlatformInfo::class.java
                    )
                }

                // This is overwritten even with null, which makes isSpecialChannelPromoted return
                // false until a later fetch succeeds.
                this@AdManager.platformInfo = platformInfo
                function()
            }
        })
    }

    /**
     * 开启轮询
     */
    fun startRefreshTimer() {
        // Clearing first stops repeated calls from stacking timers. The first reload comes one
        // interval later, not at once.
        handler.removeMessages(REFRESH_WHAT)
        handler.sendEmptyMessageDelayed(REFRESH_WHAT, refreshInterval)
        Tag.logShort(
            CipherStrings.decodeText("") + refreshInterval
                    + CipherStrings.decodeText("")
        )
    }


    /**
     * 广告渠道配置
     */
    @Keep
    data class PlatformInfo(
        // 特殊渠道号，多个以分隔符拼接
        var specialChannelPromotionPlatform: String
    )

    /**
     * 当前渠道是否在特殊渠道推广列表中
     */
    fun isSpecialChannelPromoted(): Boolean {
        /**
         * Example: if the list splits into ["a", "b"] and the channel is "b", indexOf gives 1 and
         * the result is true. The match must be exact, with no trimming or case folding.
         */
        val platformCode = AppConfig3.getChannel()

        val limitChannel = platformInfo?.specialChannelPromotionPlatform

        if (platformCode == null) {
            return false
        }
        if (limitChannel == null) {
            return false
        }
        if (TextUtils.isEmpty(platformCode)) {
            return false
        }
        if (TextUtils.isEmpty(limitChannel)) {
            return false
        }
        val split =
            limitChannel.split(CipherStrings.decodeText(""))
        val indexOf = split.indexOf(platformCode)
        return indexOf >= 0
    }

}
