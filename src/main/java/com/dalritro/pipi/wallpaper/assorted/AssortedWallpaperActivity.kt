/*
 * Shows a horizontally paged preview of three kinds of wallpaper (theme, charge, decorate), with
 * an index strip kept in step and a setup button that applies the one on screen. The static start
 * method stores the chosen wallpaper in the companion, and the instance's AssortedWallpaperManage
 * is built from that value when the activity is created, so start must run before the activity
 * exists. loadData fills both adapters from one list, so positions match across them. Each time a
 * scroll settles, the setup view, the analytics, the index selection and video playback all move
 * to the same position. EventBus and the shortcut receiver are registered in initData and released
 * in onDestroy.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.adapter.IndexAdapter
import com.dalritro.pipi.wallpaper.assorted.adapter.VideoPreviewAdapter
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.ExecBean
import unnamed.Counter
import unnamed.RomCourseLauncher
import unnamed.CipherStrings

class AssortedWallpaperActivity : BaseActivity() {

    companion object {

        /**
         * Shared across instances; set by start and read once per new activity when
         * wallpaperManage is constructed.
         */
        private var currentWallpaper: WallPaperBean? = null

        fun start(context: Context, w: ExecBean?) {
            // A bean that is not a WallPaperBean, or null, leaves this null, and then no activity
            // is launched.
            currentWallpaper = w as? WallPaperBean
            context.takeIf { currentWallpaper != null }?.apply {
                val intent = Intent(context, AssortedWallpaperActivity::class.java)
                startActivity(intent)
            }
        }

        fun isAssortedAd(basewallpaper: ExecBean?): Boolean {
            val adConfig = AdManager.getAdConfig()
            // With no ad config the id falls back to 0, so only an execId of "0" would match.
            val id = adConfig?.assortedVideoId ?: 0
            Tag.logWithTag(CipherStrings.decodeText("") + basewallpaper?.execId)
            // The comparison is on strings: the numeric config id is turned into text and compared
            // with execId.
            return basewallpaper?.execId == id.toString()
        }
    }

    /**
     * Built during instance construction, so it captures whatever currentWallpaper held when the
     * activity was created.
     */
    private val wallpaperManage = AssortedWallpaperManage(this, currentWallpaper)

    private val videoAdapter = VideoPreviewAdapter(this)

    private val indexAdapter = IndexAdapter()

    override fun onDestroy() {
        super.onDestroy()
        // The adapter is released before unregistering, so no video keeps playing after the screen
        // is gone.
        videoAdapter?.release()
        EventBus.getDefault().unregister(this)
        ShortcutsManager.unregisterReceiver(this)
    }

    /**
     * Delivered on the main thread, so the manager can be paused without switching threads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(c: Counter) {
        wallpaperManage.onPause()
    }


    /**
     * Theme and charge each get their own label; decorate and any other type share the else label.
     */
    fun trackWallpaper(wallpaper: AssortedWallpaperBean) {
        val typeName = when (wallpaper.wallpaperType) {
            WallpaperEnumType.ThemeWallpaper -> CipherStrings.decodeText("")
            WallpaperEnumType.ChargeWallpaper -> CipherStrings.decodeText("")
            else -> CipherStrings.decodeText("")
        }
        val map = AnalyticsTracker.buildJson(
            CipherStrings.decodeText(""), CipherStrings.decodeText(""),
            origin = CipherStrings.decodeText(""), content = typeName
        )
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            properties = map
        )
    }


    /**
     * The list order theme, charge, decorate fixes the adapter positions that the scroll listener
     * later uses as indexes into videoAdapter.data.
     */
    override fun loadData() {
        val datas = ArrayList<AssortedWallpaperBean>()
        val theme = AssortedWallpaperBean().apply {
            imgUrl = CipherStrings.decodeText("")
            videoUrl = CipherStrings.decodeText("")
            wallpaperType = WallpaperEnumType.ThemeWallpaper
            ad = AdTag.AD_44021
        }
        val charge = AssortedWallpaperBean().apply {
            imgUrl = CipherStrings.decodeText("")
            videoUrl = CipherStrings.decodeText("")
            wallpaperType = WallpaperEnumType.ChargeWallpaper
            ad = AdTag.AD_44022
        }
        val decorate = AssortedWallpaperBean().apply {
            imgUrl = CipherStrings.decodeText("")
            videoUrl = CipherStrings.decodeText("")
            wallpaperType = WallpaperEnumType.DecorateWallpaper
            ad = AdTag.AD_44023
        }
        datas.add(theme)
        datas.add(charge)
        datas.add(decorate)
        // Both adapters get the same list, so a position in the pager is the same position in the
        // index strip.
        videoAdapter.setList(datas)
        indexAdapter.setList(datas)
        // Theme is at position 0, the page shown first, so the setup view starts out matching it.
        wallpaperManage.updateTypeViewAsync(
            findViewById(R.id.setup),
            findViewById(R.id.swipeRightGroup), theme
        )
        wallpaperManage.onResume()
        trackWallpaper(theme)
    }

    override fun initData() {
        ShortcutsManager.registerReceiver(this)
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        // PagerSnapHelper stops on one full page per fling, which lets the scroll listener take
        // the first fully visible item as the centred one.
        val linearSnapHelper = PagerSnapHelper()
        linearSnapHelper.attachToRecyclerView(findViewById(R.id.videoRecyclerView))
        findViewById<RecyclerView>(R.id.videoRecyclerView).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.videoRecyclerView).adapter = videoAdapter
        // Sets preLoadNumber on the adapter's load-more module to 3.
        videoAdapter.loadMoreModule.preLoadNumber = 3

        findViewById<RecyclerView>(R.id.rcvIndex).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rcvIndex).adapter = indexAdapter
    }

    override fun bindListeners() {

        findViewById<ImageView>(R.id.close).setOnClickListener {
            trackEvent(CipherStrings.decodeText(""))
            finish()
        }

        findViewById<ImageView>(R.id.tutorial).setOnClickListener {
            trackEvent(CipherStrings.decodeText(""))
            RomCourseLauncher.showCourseForRom(this)
        }

        findViewById<TextView>(R.id.setup).setOnClickListener {
            // The setup view's tag holds the bean for the page on screen; when the tag is null,
            // the click does nothing.
            val w = findViewById<TextView>(R.id.setup)?.tag as AssortedWallpaperBean?
            if (w != null) {
                // The button's current label is used as the event name, so the tracked value
                // follows the text shown.
                trackEvent(findViewById<TextView>(R.id.setup).text.toString())
                wallpaperManage.applyWallpaper(w)
            }
        }

        findViewById<RecyclerView>(R.id.videoRecyclerView).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Only a settled scroll counts; drag and fling states are ignored so the work
                    // runs once per page change.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // 获取当前居中的item
                        val lm = findViewById<RecyclerView>(R.id.videoRecyclerView).layoutManager as LinearLayoutManager
                        val centerItemPosition =
                            lm.findFirstCompletelyVisibleItemPosition()
                        // No item may be fully visible, for example during layout; skipping avoids
                        // indexing data with -1.
                        if (centerItemPosition == RecyclerView.NO_POSITION) {
                            return
                        }

                        wallpaperManage.updateTypeViewAsync(
                            findViewById(R.id.setup),
                            findViewById(R.id.swipeRightGroup),
                            videoAdapter.data[centerItemPosition] as AssortedWallpaperBean?
                        )

                        trackWallpaper(videoAdapter.data[centerItemPosition])

                        // Selection is set first, then a full refresh redraws the strip so both
                        // the old and the new highlight update.
                        indexAdapter.apply {
                            setSelectedPosition(centerItemPosition)
                            notifyDataSetChanged()
                        }
                        // 播放
                        videoAdapter.playAtPosition(centerItemPosition)
                    }
                }
            }
        )
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_assorted_wallpaper
    }


    private val viewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Only non-null results are stored, so an id with no view is looked up again on every call;
     * clearViewCache empties the map.
     */
    override fun findViewCached(viewId: Int): View? {
        return if (viewCache.containsKey(viewId)) {
            viewCache[viewId]
        } else {
            findViewById<View>(viewId)?.apply { viewCache[viewId] = this }
        }
    }

    /**
     * The given text is sent as event_type inside a payload whose other fields are fixed.
     */
    private fun trackEvent(event: String) {
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                event_type = event,
                origin = CipherStrings.decodeText("")
            )
        )
    }
}
