/*
 * Tracks how long the main screen has been in use each day and, each time it starts, may request a
 * full-screen promotional ad once enough use time has built up and enough time has passed since
 * the last ad. The companion's session start time is the baseline that recordTime subtracts from,
 * so markSessionStart is expected to run before the first ON_START. ON_START and ON_DESTROY both
 * add the elapsed span to a per-day stored total, and ON_START then calls tryShowAd. tryShowAd
 * checks the one-shot flag, VIP status and the configured thresholds, and stores the ad time only
 * when an ad loads.
 */
package com.dalritro.pipi.wallpaper.main.ad

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.AdCallback2
import unnamed.AdContainer
import unnamed.AdController
import unnamed.CalendarHelper
import unnamed.CipherStrings
import unnamed.PrefsStore

/**
 * 首页主动拉起专区广告管理类
 */
class MainActivityAdManage(var activity: MainActivity) : LifecycleObserver {

    companion object {

        /** 广告是否允许展示，默认允许展示 */
        var adAllowed = true

        // 本次计时的开始时间
        private var sessionStartTime: Long = 0

        /**
         * 一开始启动的时候记录一下用户进来的时间
         */
        fun markSessionStart() {
            sessionStartTime = System.currentTimeMillis()
        }
    }

    /**
     * adStartTime is read under its own name, and every other type is read under the per-day key,
     * with 0 when nothing is stored yet.
     */
    private fun getStoredTime(type: TimeType): Long {
        return if (TimeType.adStartTime == type) {
            PrefsStore.getPrefs().getLong(type.typeName, 0)
        } else {
            PrefsStore.getPrefs().getLong(todayKey, 0)
        }
    }

    /**
     * The key joins todayTime's string form with the current date and weekday, so each new day
     * starts its total from 0.
     */
    private val todayKey: String
        private get() {
            CalendarHelper.refresh()
            return "${TimeType.todayTime}_${CalendarHelper.getDate()}_${CalendarHelper.getWeekDay()}"
        }

    /**
     * 记录时间
     */
    private fun recordTime(type: TimeType) {
        if (type == TimeType.todayTime) {
            // For example, a baseline of 1,000 ms and a current time of 61,000 ms add 60,000 ms to
            // the stored total.
            val time = System.currentTimeMillis() - sessionStartTime
            PrefsStore.getPrefs().put(todayKey, getStoredTime(TimeType.todayTime) + time)
            // Resetting the baseline stops the next call from counting the same span again.
            sessionStartTime = System.currentTimeMillis()
        } else {
            // Other types store an absolute timestamp instead of a running total.
            PrefsStore.getPrefs().put(type.typeName, System.currentTimeMillis())
        }
    }

    /**
     * Registering here means the annotated ON_START and ON_DESTROY methods run for this activity.
     */
    init {
        activity.lifecycle.addObserver(this)
    }

    /**
     * 尝试展示一下广告
     */
    private fun tryShowAd() {
        Tag.logAndToast(CipherStrings.decodeText(""))
        /** 不允许展示时本次跳过，并恢复为允许展示 */
        if (!adAllowed) {
            adAllowed = true
            return
        }
        /** VIP 用户不显示专区广告 */
        if (AppManager.isBasicVip()) {
            return
        }
        if (!activity.isFinishing) {
            //获取广告配置参数
            val bean: InnerAdConfigBean? = AdManager.getAdConfig()
            //获取当前已使用时间
            val todayTime = getStoredTime(TimeType.todayTime)
            //基础使用时长
            var needDuration: Int? = null
            if (bean != null) {
                needDuration = if (AdManager.isSpecialChannelPromoted()) bean.specialUserActiveDuration else bean.userActiveDuration
            }
            //如果日活时间低于指定时长，则不展示
            if (todayTime < (if (needDuration == null) 30 else needDuration!!) * 1000) {
                return
            }
            val startTime = getStoredTime(TimeType.adStartTime)
            //基础广告展示间隔
            var minInterval: Int? = null
            if (bean != null) {
                minInterval = if (AdManager.isSpecialChannelPromoted()) bean.specialMainActivtyAdInterval else bean.mainActivtyAdInterval
            }
            //如果距离上次广告做出时间大于指定时长才展露广告,从未记录过则不受间隔限制
            if (System.currentTimeMillis() - startTime < (if (minInterval == null) 30 else minInterval!!) * 1000 && startTime != 0L) {
                return
            }
            AdController.AdControllerBuilder(AdTag.AD_22016)
                .withShowOnLoad()
                .withForceShow()
                .withContainer(AdContainer())
                .withCallback(object : AdCallback2() {
                    override fun onAdLoaded(controller: AdController) {
                        // Stamping only on load means failed requests do not start a new interval.
                        recordTime(TimeType.adStartTime)
                    }
                })
                .build()
                .requestAd(activity)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(lifecycleOwner: LifecycleOwner) {
        Tag.logWithTag(CipherStrings.decodeText(""))
        //当页面被杀的时候记录一下用户的使用时间
        recordTime(TimeType.todayTime)
    }

    /**
     * 页面可见时记录使用时间，并尝试展示广告
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(lifecycleOwner: LifecycleOwner) {
        Tag.logWithTag(CipherStrings.decodeText(""))
        // Recording first lets the use-time check include the span that just ended.
        recordTime(TimeType.todayTime)
        tryShowAd()
    }
}
