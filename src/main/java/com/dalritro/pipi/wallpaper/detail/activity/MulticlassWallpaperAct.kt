/*
 * Builds a list of up to ten wallpapers to set together as one multiclass wallpaper. The list
 * comes from JSON intent extras, or from the stored set plus one passed wallpaper, and ends with a
 * placeholder slot; wallpapers from a MulticlassEvent go in before that slot. When the gallery
 * stops scrolling, the settled item plays in one shared muted ExoPlayer after a 500 ms debounce.
 * Setting needs at least two real wallpapers, may wait for a reward ad, and hands the list to
 * MulticlassWallpaperSetHelper. A SetEvent or activity result then shows the success dialog, and
 * hasChanges makes leaving ask for confirmation.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.GalleryLayoutManager
import com.dalritro.pipi.wallpaper.base.custom.HorizontalDecoration
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene
import com.dalritro.pipi.wallpaper.core.AutoMode
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.MakeSure4UseMulticlassWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.elment.RecommendWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.view.MulticlassAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.pet.PetDetailAct
import kotlinx.android.synthetic.main.activity_multiclass_wallpaper.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdCallback2
import unnamed.AdContainer
import unnamed.AdController
import unnamed.AnalyticsTracker
import unnamed.Callback3
import unnamed.CipherStrings
import unnamed.DetailItem
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.lxj.xpopup.XPopup
import unnamed.MulticlassEvent
import unnamed.PageTagHelper
import unnamed.PositionEvent
import unnamed.RewardAdCallback
import unnamed.RomCourseLauncher
import unnamed.SetEvent
import com.google.android.exoplayer2.video.VideoSize
import unnamed.WallPaperListHolder
import java.io.File

class MulticlassWallpaperAct : BaseActivity() {
    /**
     * Holds the real wallpapers followed by one trailing bean with isOccupy set; several size
     * calculations below subtract 1 for that slot.
     */
    var multiclassAdapter = MulticlassAdapter()
    /**
     * Lists the auto-change intervals shown when cbAutoMode is checked; its selectedPosition picks
     * the mode that is saved.
     */
    var autoModeAdapter = AutoModeListAdapter()
    /**
     * Filled by setBeansFromExtra or loadSingleBean and shown in the gallery by loadData.
     */
    var beans = ArrayList<WallPaperBean>()
    /**
     * The item whose TextureView is bound to exoPlayer; the next playVideoItem uses it to unbind
     * that view and show its cover again.
     */
    private var playingItem: DetailItem? = null
    /**
     * Set by any edit or toggle and cleared by showSetSuccessDialog; while true, the back action
     * asks before leaving.
     */
    private var hasChanges = false
    /**
     * One player is shared by all gallery items and created on first use; it loops the current
     * item and plays muted.
     */
    val exoPlayer: ExoPlayer by lazy {
        (ExoPlayer.Builder(this).build()).apply {
            this.repeatMode = Player.REPEAT_MODE_ONE
            this.volume = 0f
        }
    }
    /**
     * Runs playback requests on the main thread; arg1 carries the item position and obj the
     * DetailItem.
     */
    var handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // A message whose obj is not a DetailItem fails the cast, and the exception is ignored
            // without playing anything.
            try {
                val item = msg.obj as DetailItem
                selectedIndex = msg.arg1
                playVideoItem(item)
            } catch (e: Exception) {
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_multiclass_wallpaper
    }

    /**
     * Inserts wallpapers chosen on another page just before the placeholder slot, so the slot
     * stays last.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MulticlassEvent) {
        runOnUiThread {
            try {
                this.hasChanges = true
                Tag.logAndToast(CipherStrings.decodeText("") + event)
                val list = event.wallPapers
                // Counts real wallpapers after the add. With 8 wallpapers plus the slot (size 9),
                // adding 3 gives 3 + 9 - 1 = 11, so the whole batch is dropped; adding 2 gives 10
                // and is accepted.
                if (list.size + multiclassAdapter.data.size - 1 > 10) {
                    return@runOnUiThread
                }
                // The index of the slot before insertion becomes the index of the first new
                // wallpaper, and the list scrolls there.
                val p = multiclassAdapter.data.size - 1
                multiclassAdapter.data.addAll(multiclassAdapter.data.size - 1, list)
                // After the insert this equals the number of real wallpapers, which wouldBeans
                // checks against the limit of ten.
                currentPosition = multiclassAdapter.data.size - 1
                multiclassAdapter.notifyDataSetChanged()
                rcvList.smoothScrollToPosition(p)
                EventBus.getDefault().post(PositionEvent(currentPosition))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    var selectedIndex = 0

    /**
     * Prefers a local file of the wallpaper, then falls back to its remote url.
     */
    private fun getPlayUri(bean: WallPaperBean): Uri? {
        // Tries the bean's directory path first, then its wallpaper local path. Only when neither
        // file exists does it parse videoUrl, or downloadUrl if videoUrl is empty.
        var uri: Uri? = null
        val localPath11 = WallPaperModuleHelper.getBeanDirPath(this, bean)
        val file = File(localPath11)
        if (file.exists()) {
            uri = Uri.fromFile(file)
        }
        if (uri == null) {
            val localPath = WallPaperModuleHelper.getWallpaperLocalPath(this, bean)
            val file1 = File(localPath)
            if (file1.exists()) {
                uri = Uri.fromFile(file1)
            }
        }
        if (uri == null) {
            uri = if (!TextUtils.isEmpty(bean.videoUrl)) {
                Uri.parse(bean.videoUrl)
            } else {
                Uri.parse(bean.downloadUrl)
            }
        }
        return uri
    }

    /**
     * Only the placeholder slot reacts to a click: it logs an event and opens the recommendation
     * dialog. Clicks on real wallpapers do nothing here.
     */
    private fun onAdapterClick(adapter: MulticlassAdapter, view: View, position: Int) {
        val bean = adapter.data[position]
        if (bean.isOccupy) {
            AnalyticsTracker.track(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildParams(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText("")
                )
            )
            XPopup.Builder(this)
                .dismissOnBackPressed(true)
                .asCustom(RecommendWallpaperDialog(this))
                .show()
        }
    }

    /**
     * Pauses any current playback and unbinds the previous item's TextureView. It shows that
     * item's cover again, then binds the new item's view and plays its uri; the new cover is
     * hidden later when the player reports STATE_READY.
     */
    private fun playVideoItem(item: DetailItem) {
        if (exoPlayer.isPlaying) {
            exoPlayer.pause()
        }
        playingItem?.let {
            exoPlayer.clearVideoTextureView(it.holder.itemView.findViewById<TextureView>(R.id.playerView))
            it.holder.itemView.findViewById<ImageView>(R.id.imgCover).visibility = View.VISIBLE
        }
        playingItem = item
        exoPlayer.setVideoTextureView(item.holder.itemView.findViewById<TextureView>(R.id.playerView))
        val uri = getPlayUri(item.bean)
        if (uri != null) {
            val player = exoPlayer
            player.setMediaItem(MediaItem.fromUri(uri))

            // Prepare the player.
            player.prepare()

            // Start the playback.
            player.play()
        }
        playingItem = item
    }

    private fun playPosition(position: Int) {
        // Positions outside the adapter's holders are ignored, including NO_POSITION (-1) from the
        // scroll listener.
        if (position in 0 until multiclassAdapter.holders.size) {
            val item = multiclassAdapter.holders[position]
            Tag.logAndToast("${CipherStrings.decodeText("")}$position${CipherStrings.decodeText("")}${item?.bean?.wallpaperName}")
            // Only the latest request is played, after a short delay
            handler.removeCallbacksAndMessages(null)
            // Clearing all callbacks first means a burst of scroll stops or closes plays only the
            // last requested item, 500 ms after it.
            handler.sendMessageDelayed(handler.obtainMessage(0x1000, position, 0, item), 500)
        }
    }

    /**
     * Clears hasChanges before the success handling, so a later back press leaves without the
     * confirmation dialog.
     */
    private fun showSetSuccessDialog() {
        hasChanges = false
        WallPaperModuleHelper.handleSetSuccess(
            this,
            SetSuccessScene.MULTICLASS_WALLPAPER,
            null,
            currentPage()
        )
    }

    private fun showAutoModeListVisible(visible: Boolean) {
        rcvMultiModeList.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Scales the video to cover the whole view, keeping its aspect ratio and centering it. The
     * first postScale cancels the stretch a TextureView applies to fill itself. The larger of the
     * two ratios is then applied and the overflow is cropped equally on both sides.
     */
    private fun applyVideoScale(
        view: TextureView,
        videoViewWidth: Float,
        videoViewHeight: Float,
        videoWidth: Float,
        videoHeight: Float
    ) {
        try {
            val matrix = Matrix()

            val widthScale = videoViewWidth / videoWidth
            val heightScale = videoViewHeight / videoHeight

            matrix.postScale(videoWidth / videoViewWidth, videoHeight / videoViewHeight)
            // Example: view 1080x1920 and video 1920x1080 give widthScale 0.5625 and heightScale
            // about 1.778. The height ratio wins, the content becomes about 3413 px wide, and
            // translateX is about (1080 - 3413) / 2 = -1167.
            if (widthScale < heightScale) {
                matrix.preScale(heightScale, heightScale)
                val translateX = (videoViewWidth - videoWidth * heightScale) / 2
                matrix.postTranslate(translateX, 0f)
            } else {
                matrix.preScale(widthScale, widthScale)
                val translateY = (videoViewHeight - videoHeight * widthScale) / 2
                matrix.postTranslate(0f, translateY)
            }

            view.setTransform(matrix)
            view.postInvalidate()
        } catch (e: Exception) {
        }
    }

    /**
     * True when ads are switched off or the user is a VIP, in which case runAfterAd calls its
     * callback at once.
     */
    private fun isAdSkipped() =
        !AdManager.shouldShowAd() || AppManager.isVipUser()

    private fun executeSet() {
        // Fewer than two real wallpapers (the placeholder slot is not counted) stops here with a
        // toast, before any ad is requested.
        if (getNonOccTextBeans().size < 2) {
            ToastUtils.showShort(CipherStrings.decodeText(""))
            return
        }
        runAfterAd { submitMulticlassSet() }
    }

    private fun submitMulticlassSet() {
        // Checked again when the callback finally runs, which after an ad can be well after
        // executeSet.
        val list = getNonOccTextBeans()
        if (list.size < 2) {
            ToastUtils.showShort(CipherStrings.decodeText(""))
            return
        }
        // The stored flag is the inverse of the voice checkbox; initView reads it back the same
        // inverted way.
        WallPaperModuleHelper.setDetainFlag(!cbVoice.isChecked())
        MulticlassWallpaperSetHelper.setAutoSetEnabled(cbAutoMode.isChecked())
        // The auto mode is only saved while auto-change is enabled; otherwise the previously
        // stored mode is left untouched.
        if (cbAutoMode.isChecked()) {
            MulticlassWallpaperSetHelper.setAutoMode(autoModeAdapter.currentMode)
        }
        Tag.logAndToast(CipherStrings.decodeText(""))
        // selectedIndex is the position last played through the handler, sent along as the
        // starting position of the set.
        val ds = WallPaperListHolder().apply {
            this.position = selectedIndex
            this.wallPapers = list
        }
        MulticlassWallpaperSetHelper.setMulticlassWallpaper(
            this,
            ds
        )
    }

    /**
     * Wallpapers of the list without the placeholder slots.
     */
    private fun getNonOccTextBeans(): ArrayList<WallPaperBean> {
        // Keeps the order of the adapter and skips every bean with isOccupy, not only the trailing
        // one.
        val list = arrayListOf<WallPaperBean>()
        multiclassAdapter.data.forEach {
            if (!it.isOccupy) {
                list.add(it)
            }
        }
        return list
    }

    /**
     * Runs the callback directly when ads are skipped. Otherwise it shows the support dialog, and
     * only its onReward starts loading the forced reward ad. Dismissal, closing and failure of
     * that ad each run the callback, so a failed ad still lets the set go ahead.
     */
    private fun runAfterAd(callback: () -> Unit) {
        if (isAdSkipped()) {
            callback()
            return
        }
        WallPaperModuleHelper.showSupportAuthorDialog(this, EventHelper().apply {
            this.bean = PetDetailAct.currentPet
            this.actionType = FunctionScene.SET_MULTICLASS_WALLPAPER.code
            this.fromPage = CipherStrings.decodeText("")
        }, object : RewardAdCallback {
            override fun onReward() {
                AppManager.trackEvent(CipherStrings.decodeText(""), 1)
                AdController.AdControllerBuilder(AdTag.AD_44027)
                    .withForceShow()
                    .withContainer(AdContainer())
                    .withCallback(object : AdCallback2() {
                        override fun onAdDismissed(r: AdController) {
                            AppManager.markAdShown()
                            callback()
                        }

                        override fun onAdClosed(r: AdController) {
                            callback()
                        }

                        override fun onAdShowComplete(r: AdController) {
                            AppManager.markAdShown()
                        }

                        override fun onAdFailed(r: AdController) {
                            callback()
                        }
                    })
                    .build()
                    .requestAd(this@MulticlassWallpaperAct)
            }
        })
    }

    /**
     * Shows whatever beans holds at this point; initData fills it on one of two paths.
     */
    override fun loadData() {
        super.loadData()
        multiclassAdapter.setList(beans)
    }

    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)

        // Only the VIDEO_COMMUNITY tag reads the passed list; any other tag reads the stored set
        // plus the single passed wallpaper.
        if (currentPage() == PageTag.VIDEO_COMMUNITY) {
            setBeansFromExtra()
        } else {
            loadSingleBean()
        }
    }

    /**
     * Fills the list from the wallpapers passed as json list.
     */
    private fun setBeansFromExtra() {
        // Malformed or missing JSON is swallowed, leaving only the placeholder slot in the list.
        beans.clear()
        val listJson = intent.getStringExtra(listExtraKey)
        var listBeans: ArrayList<WallPaperBean>? = null
        try {
            listBeans =
                GsonUtils.fromJson(listJson, GsonUtils.getListType(WallPaperBean::class.java))
        } catch (e: Exception) {
        }
        // Taken right after clear, before the passed wallpapers are added, so here it is always 0.
        currentPosition = beans.size
        listBeans?.let { beans.addAll(it) }
        beans.add(WallPaperBean().apply { this.isOccupy = true })
    }

    /**
     * Fills the list from the stored set and appends the wallpaper passed as json.
     */
    private fun loadSingleBean() {
        // Example: with 4 stored wallpapers, currentPosition becomes 4, the passed wallpaper goes
        // to index 4 and the placeholder slot to index 5.
        beans.clear()
        val dbList = MulticlassWallpaperSetHelper.getMultiWallpaperBean()
        if (dbList != null) {
            dbList.wallPapers?.let { beans.addAll(it) }
        }
        val json = intent.getStringExtra(singleBeanKey)
        var singleBean: WallPaperBean? = null
        try {
            // A missing or unparsable extra leaves singleBean null, so only the stored wallpapers
            // and the placeholder slot remain.
            singleBean = GsonUtils.fromJson(json, WallPaperBean::class.java)
        } catch (e: Exception) {
        }
        currentPosition = beans.size
        singleBean?.let {
            beans.add(it)
        }
        beans.add(WallPaperBean().apply { this.isOccupy = true })
    }

    override fun initView() {
        super.initView()
        rcvList.apply {
            this.layoutManager = GalleryLayoutManager(this@MulticlassWallpaperAct, LinearLayoutManager.HORIZONTAL, false)
            this.addItemDecoration(HorizontalDecoration())
        }
        // Snaps the gallery so that one card comes to rest at a time, which the idle scroll
        // listener then plays.
        PagerSnapHelper().attachToRecyclerView(rcvList)
        rcvList.adapter = multiclassAdapter
        rcvMultiModeList.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rcvMultiModeList.adapter = autoModeAdapter
        autoModeAdapter.setList(
            listOf(
                AutoMode.DOUBLE_CLICK,
                AutoMode.ONE_HOUR,
                AutoMode.SIX_HOUR,
                AutoMode.TEN_HOUR
            )
        )
        // Restores both checkboxes from storage and shows the interval list only while auto-change
        // is on.
        cbVoice.setCheck(!WallPaperModuleHelper.getDetainFlag())
        cbAutoMode.setCheck(MulticlassWallpaperSetHelper.isAutoSetEnabled())
        showAutoModeListVisible(cbAutoMode.isChecked())
        // Scrolls to the last real wallpaper, just before the placeholder slot. With 5 beans this
        // is index 3; with only the slot (size 1) it falls back to 0.
        val smoothPos = if (beans.size - 2 >= 0) beans.size - 2 else 0
        rcvList.smoothScrollToPosition(smoothPos)
    }

    override fun bindListeners() {
        super.bindListeners()
        tvCourse.setOnClickListener { clickCourse() }
        imgCol.setOnClickListener { clickCollect() }
        imgDown.setOnClickListener { clickDownload() }
        imgHistory.setOnClickListener { clickHistory() }
        multiclassAdapter.setOnItemClickListener { adapter, view, position ->
            onAdapterClick(adapter as MulticlassAdapter, view, position)
        }
        // Removing a card shifts the next one into its position, and that position is replayed
        // after 500 ms through the same debounced handler.
        multiclassAdapter.setOnCloseClickCallback(object : Callback3<Int> {
            override fun call(position: Int) {
                multiclassAdapter.removeAt(position)
                currentPosition = currentPosition - 1
                handler.postDelayed({ playPosition(position) }, 500)
            }
        })
        tvSet.setOnClickListener { clickSet() }
        imgBack.setOnClickListener { clickBack() }
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Play the item the list settled on
                    rcvList ?: return
                    val manager = rcvList.layoutManager as LinearLayoutManager
                    // The last fully visible card is taken as the settled one. This local value
                    // shadows the shared currentPosition.
                    val currentPosition = manager.findLastCompletelyVisibleItemPosition()
                    playPosition(currentPosition)
                }
            }
        })
        // The player callbacks work on playingItem, so they always refer to the card whose view is
        // currently bound.
        exoPlayer.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                if (playbackState == Player.STATE_READY) {
                    Tag.logAndToast(CipherStrings.decodeText(""))
                    // Hide the cover once the video is ready
                    playingItem?.holder?.itemView?.findViewById<ImageView>(R.id.imgCover)?.let {
                        it.visibility = View.GONE
                    }
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Tag.logAndToast(CipherStrings.decodeText("") + error.errorCodeName)
            }

            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.logAndToast(CipherStrings.decodeText(""))
            }

            // Applies the cover-style scaling with the view's measured size each time the decoded
            // video size becomes known or changes.
            override fun onVideoSizeChanged(videoSize: VideoSize) {
                super.onVideoSizeChanged(videoSize)
                playingItem?.holder?.itemView?.findViewById<TextureView>(R.id.playerView)?.let { view ->
                    applyVideoScale(view,
                        videoViewWidth = view.measuredWidth.toFloat(),
                        videoViewHeight = view.measuredHeight.toFloat(),
                        videoWidth = videoSize.width.toFloat(),
                        videoHeight = videoSize.height.toFloat())
                }
            }
        })
        // Selecting a mode rebinds every row so that only the selected row gets the highlighted
        // background and text color.
        autoModeAdapter.setOnItemClickListener { _, _, pos ->
            hasChanges = true
            autoModeAdapter.selectedPosition = pos
            autoModeAdapter.notifyDataSetChanged()
        }
        // The checkbox is flipped by hand here; the new state is only saved by
        // submitMulticlassSet.
        cbVoice.setOnClickListener {
            hasChanges = true
            val isShow = !cbVoice.isChecked()
            AnalyticsTracker.track(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildParams(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(if (isShow) "" else "")
                )
            )
            cbVoice.setCheck(isShow)
        }
        // The tracked event carries the description of the currently selected interval, or an
        // empty string if none matches.
        cbAutoMode.setOnClickListener {
            hasChanges = true
            val isShow = !cbAutoMode.isChecked()
            val autoModeStr = autoModeAdapter.data.getOrNull(autoModeAdapter.selectedPosition)?.des ?: ""
            AnalyticsTracker.track(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildParams(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(if (isShow) "" else ""),
                    autoModeStr
                )
            )
            cbAutoMode.setCheck(isShow)
            // Hides or shows the interval list to match the new state.
            showAutoModeListVisible(cbAutoMode.isChecked())
        }
    }

    override fun onStart() {
        super.onStart()
        AnalyticsTracker.track(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildParams(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                action = CipherStrings.decodeText("")
            )
        )
    }

    private fun clickSet() {
        AnalyticsTracker.track(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildParams(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
            )
        )
        executeSet()
    }

    private fun clickCourse() {
        AnalyticsTracker.track(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildParams(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
            )
        )
        RomCourseLauncher.showCourseForRom(this)
    }

    private fun clickCollect() {
        AnalyticsTracker.track(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildParams(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                content = CipherStrings.decodeText("")
            )
        )
        openListPage(MulticlassWallpaperListAct.PostType.COL)
    }

    private fun clickDownload() {
        AnalyticsTracker.track(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildParams(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                content = CipherStrings.decodeText("")
            )
        )
        openListPage(MulticlassWallpaperListAct.PostType.DOWNLOAD)
    }

    private fun clickHistory() {
        AnalyticsTracker.track(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildParams(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                content = CipherStrings.decodeText("")
            )
        )
        openListPage(MulticlassWallpaperListAct.PostType.HISTORY)
    }

    /**
     * Passes the count of real wallpapers, which is data size minus the placeholder slot. Example:
     * 3 wallpapers plus the slot give 3; an empty adapter gives 0.
     */
    private fun openListPage(type: MulticlassWallpaperListAct.PostType) {
        var position = multiclassAdapter.data.size - 1
        if (position < 0) position = 0
        val intent = Intent(this, MulticlassWallpaperListAct::class.java)
        intent.putExtra(MulticlassWallpaperListAct.typeKey, type.code)
        intent.putExtra(CipherStrings.decodeText(""), position)
        startActivity(intent)
    }

    override fun onBackPressed() {
        // With unsaved changes, the dialog's first action leaves the page and the second runs the
        // same set flow as the set button.
        if (hasChanges) {
            MakeSure4UseMulticlassWallpaperDialog.show(this, {
                super.onBackPressed()
            }, {
                executeSet()
            })
        } else {
            super.onBackPressed()
        }
    }

    private fun clickBack() {
        AnalyticsTracker.track(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildParams(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
            )
        )
        onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request 50005 the success dialog appears only if the app's video wallpaper is active
        // after returning.
        if (requestCode == 50005) {
            if (WallPaperModuleHelper.isVideoWallpaperActive(this)) {
                showSetSuccessDialog()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ob: SetEvent) {
        if (ob.success) {
            showSetSuccessDialog()
        }
    }

    /**
     * Pending handler messages are dropped so no queued playVideoItem runs after the player is
     * released. destroyCallback runs once and is then reset to a no-op.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        exoPlayer.release()
        handler.removeCallbacksAndMessages(null)
        destroyCallback.invoke()
        destroyCallback = {}
    }

    /**
     * Highlights the row at selectedPosition; the position is compared with layoutPosition, so it
     * must be a row index.
     */
    class AutoModeListAdapter :
        BaseQuickAdapter<AutoMode, BaseViewHolder>(R.layout.item_auto_change_mode_for_multi_wallpaper) {
        var selectedPosition = 0

        override fun convert(holder: BaseViewHolder, item: AutoMode) {
            val tvDes = holder.itemView.findViewById<TextView>(R.id.tvDes)
            tvDes.text = item.des
            if (holder.layoutPosition == selectedPosition) {
                tvDes.setBackgroundResource(R.drawable.bg_common_button_c24)
                tvDes.setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            } else {
                tvDes.setBackgroundResource(R.drawable.bg_f6f7f9_c24)
                tvDes.setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            }
        }

        /**
         * Indexes data directly, so it throws if the list is empty or selectedPosition is out of
         * range.
         */
        val currentMode: AutoMode
            get() = data[selectedPosition]
    }

    companion object {
        var listExtraKey: String = CipherStrings.decodeText("")
        var singleBeanKey: String = CipherStrings.decodeText("")
        /**
         * Shared by every instance through the companion and updated on each add or remove.
         * wouldBeans reads it from other pages.
         */
        var currentPosition = 0
        /**
         * Invoked once in onDestroy and then replaced with an empty lambda.
         */
        var destroyCallback: () -> Unit = {}

        /**
         * Opens the page with a single wallpaper added to the stored set.
         */
        fun launchWithBean(context: Context, bean: WallPaperBean?, pageTag: PageTag = PageTag.UNKNOWN) {
            // The stored set is full: open the page without adding the wallpaper
            val size = MulticlassWallpaperSetHelper.getMultiWallpaperBean()?.wallPapers?.size ?: 0
            // When ten or more wallpapers are stored, the page still opens but without the passed
            // wallpaper, after a toast.
            val curBean = if (size >= 10) {
                ToastUtils.showShort(CipherStrings.decodeText(""))
                null
            } else {
                bean
            }
            val intent = Intent(context, MulticlassWallpaperAct::class.java)
            PageTagHelper.putPageTag(intent, pageTag)
            curBean?.let {
                intent.putExtra(singleBeanKey, GsonUtils.toJson(it))
            }
            context.startActivity(intent)
        }

        /**
         * Opens the page with the given wallpapers.
         */
        fun launchWithBeans(
            context: Context,
            list: ArrayList<WallPaperBean>,
            pageTag: PageTag = PageTag.VIDEO_COMMUNITY
        ) {
            // The default tag is the one initData needs to read this list. Passing another tag
            // sends it down the stored-set path, which ignores the list.
            val intent = Intent(context, MulticlassWallpaperAct::class.java)
            PageTagHelper.putPageTag(intent, pageTag)
            intent.putExtra(listExtraKey, GsonUtils.toJson(list))
            context.startActivity(intent)
        }

        /**
         * Checks that adding the given count stays within ten wallpapers.
         */
        fun wouldBeans(addCount: Int): Boolean {
            // Example: with currentPosition 8, adding 3 gives 11 > 10, so this toasts and returns
            // false; adding 2 gives 10 and returns true.
            val ds = (currentPosition + addCount) > 10
            if (ds) {
                ToastUtils.showShort(CipherStrings.decodeText(""))
            }
            return !ds
        }
    }
}
