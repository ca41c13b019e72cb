package unnamed

import android.app.Activity
import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.alibaba.fastjson.annotation.JSONField
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.main.ad.TimeType
import com.dalritro.pipi.wallpaper.mine.SettingsActivity
import com.yao.guang.adcore.ad.data.PositionConfigBean
import com.yao.guang.adcore.ad.loader.AdLoader
import com.yao.guang.adcore.global.AdSourceType
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * The app's ad rules at its own ad entry points: a VIP gets no ad; the ad on a return from the background waits for
 * the background timeout and holds back other full-screen ads; the main screen's zone ad keeps its interval.
 */
@RunWith(FreshProcessRunner::class)
class AdRulesTest {

    /** A position whose config counts the requests that read it. */
    private class Position(id: String) : PositionConfigBean() {
        var requests = 0

        init {
            adPosId = id
            adPositionType = 1
            adConfig = arrayListOf(PositionConfigBean.PositionConfigItem().apply { adPlatform = "CSJ"; adId = "1"; adType = 1 })
            bidConfigs = arrayListOf()
        }

        @JSONField(serialize = false)
        override fun getBidStrategyType(): Int {
            requests++
            return super.getBidStrategyType()
        }
    }

    private val events = mutableListOf<String>()

    private val callback = object : AdCallback2() {
        override fun onFailed(adController: AdController) {
            events.add("failed")
        }
    }

    private fun idle(seconds: Long) = ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS)

    private fun becomeVip() = AppManager.saveDevicesUserInfo(GsonUtils.fromJson(
        """{"wallpaperVipDto":{"wallpaperVipList":[{"vipType":1}]}}""", DevicesUserInfo::class.java))

    @Test
    fun aVipGetsNoAdRequestAndTheCallerIsToldAtOnce() {
        val position = Position("33001").also { PositionConfigCache.savePositionConfig("33001", it) }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        becomeVip()
        val vipAd = AdController.AdControllerBuilder(AdTag.AD_33001).withCallback(callback).build()
        vipAd.requestAd(activity)
        assertEquals(listOf("failed"), events)
        idle(10)
        assertEquals(0, position.requests)
        assertEquals(AdStateEnum.INITIAL, vipAd.state)

        // the same slot for a user who is not VIP: the position is requested and ends in no-fill
        AppManager.saveDevicesUserInfo(DevicesUserInfo())
        val ad = AdController.AdControllerBuilder(AdTag.AD_33001).withCallback(callback).build()
        ad.requestAd(activity)
        for (i in 0 until 50) if (ad.state == AdStateEnum.INITIAL) { Thread.sleep(100); idle(1) }
        assertTrue(position.requests > 0)
        assertEquals(AdStateEnum.LOAD_FAILED, ad.state)
    }

    /** The app back after more than the background timeout: one full-screen ad, and no other until the load timeout. */
    @Test
    fun theReturnAdWaitsForTheBackgroundTimeoutAndCapsOtherFullScreenAds() {
        val app = RuntimeEnvironment.getApplication()
        app.registerActivityLifecycleCallbacks(FullScreenAdLifecycle)
        try {
            val page = Robolectric.buildActivity(SettingsActivity::class.java).setup()
            page.pause().stop()
            idle(FullScreenAdLifecycle.adTimeoutMillis / 1000 - 1)
            page.restart()
            assertFalse(AdReporter2.isLimitReached())

            page.stop()
            idle(FullScreenAdLifecycle.adTimeoutMillis / 1000 + 1)
            page.restart()
            assertTrue(AdReporter2.isLimitReached())

            val interstitial = AdController.AdControllerBuilder(AdTag.AD_22016).withCallback(callback).build()
            interstitial.requestAd(page.get())
            assertEquals(listOf("failed"), events)
            assertEquals(AdStateEnum.INITIAL, interstitial.state)
            idle(AdLoadController2.timeoutMillis / 1000)
            assertFalse(AdReporter2.isLimitReached())
            page.pause().stop().destroy()
        } finally {
            app.unregisterActivityLifecycleCallbacks(FullScreenAdLifecycle)
        }
    }

    /**
     * The main screen's zone ad: skipped once after the splash, then not before today's use reaches its duration, nor
     * again before its interval since the last one.
     */
    @Test
    fun theZoneAdSkipsAfterTheSplashAndKeepsItsInterval() {
        val position = Position("22016").also { PositionConfigCache.savePositionConfig("22016", it) }
        val main = Robolectric.buildActivity(MainActivity::class.java).get()
        val zone = MainActivityAdManage(main)
        MainActivityAdManage.adAllowed = false
        zone.onStart(main)
        idle(1)
        assertEquals(0, position.requests)
        assertTrue(MainActivityAdManage.adAllowed)

        // no zone ad yet, but today's use is below its duration (30 s without a config)
        zone.onStart(main)
        idle(1)
        assertEquals(0, position.requests)

        // a minute of use today; the last zone ad came 20 s ago, then 40 s ago: the interval (30 s without a config)
        // holds the first back
        CalendarHelper.refresh()
        PrefsStore.getPrefs().put("${TimeType.todayTime}_${CalendarHelper.getDate()}_${CalendarHelper.getWeekDay()}", 60_000L)
        PrefsStore.getPrefs().put(TimeType.adStartTime.typeName, System.currentTimeMillis() - 20_000)
        zone.onStart(main)
        idle(1)
        assertEquals(0, position.requests)

        PrefsStore.getPrefs().put(TimeType.adStartTime.typeName, System.currentTimeMillis() - 40_000)
        zone.onStart(main)
        for (i in 0 until 20) if (position.requests == 0) { Thread.sleep(100); idle(1) }
        assertTrue(position.requests > 0)
    }

    /** A position's 32 ad sources at two prices alternating: sorted by price, highest first, with equal prices side by side. */
    @Test
    fun adSourcesOfEqualPriceSortByPrice() {
        val config = PositionConfigBean().apply {
            adConfig = ArrayList((0 until 32).map { i ->
                PositionConfigBean.PositionConfigItem().apply { adId = "$i"; ecpmPrice = (1 + i % 2).toDouble() }
            })
        }
        val list = AdCandidateList(null, config, null, false)
        @Suppress("UNCHECKED_CAST")
        val sorted = list.sortAds(list.getAds(), AdCandidateList.EcpmComparator() as Comparator<AdSlotHolder>)
        assertEquals(List(16) { 2.0 } + List(16) { 1.0 }, sorted.map { it.positionConfig.ecpmPrice })
    }

    /** A load whose loader has no ad request is counted under its ad type, with and without the excluded source. */
    @Test
    fun aLoadWithoutAnAdRequestIsCounted() {
        val item = PositionConfigBean.PositionConfigItem().apply { adId = "1"; adType = 3 }
        val loader = object : AdLoader(RuntimeEnvironment.getApplication(), null, item, null, null, "33001") {
            override fun loadAd() {}
            override fun showAd(activity: Activity) {}
            override fun getAdSourceType() = AdSourceType.FEED
        }
        AdCountTracker.getInstance().recordLoad(loader)
        assertEquals(1, AdCountTracker.getInstance().getLoadCount(3))
        assertEquals(1, AdCountTracker.getInstance().getFilteredCount(3))
    }

    /** A banner's media view that has no size at the first layout: its container takes the view's ratio once it has one. */
    @Test
    fun aBannerWhoseMediaViewIsSizedLateTakesItsRatio() {
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(page)
        page.setContentView(container, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300))
        val media = ImageView(page)
        container.addView(media, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        BannerImageRender(container).apply { setImageStyle(2) }.adjustHeightByRatio(media)
        idle(1)
        media.setImageBitmap(Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888))
        idle(1)
        assertEquals((container.width / (90.0 / 160)).toInt(), container.layoutParams.height)
    }
}
