/*
 * Plays wallpaper videos in a paged detail list with one shared ExoPlayer, always targeting the
 * first fully visible item. holderMap maps adapter positions to bound items. prepareItem waits
 * through a Handler until the requested position is bound, then refreshItemViews resets the
 * neighbours and picks a local file or a remote URL. playVideo then builds the player if needed
 * and moves it onto that item's StyledPlayerView. When the player reports READY, the listener
 * hides the placeholder views, stamps a start time on a newly shown bean and tracks an event;
 * reportPlayDuration later turns that stamp into a duration. setContext and setAdapter must be
 * called first, or refreshItemViews returns without playing.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.video.VideoSize
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.io.File
import java.lang.ref.WeakReference
import java.util.HashMap

class VideoWallpaperManager {
    /**
     * Keyed by adapter position; this class only reads it, so whoever binds the items must fill
     * it. The JvmName annotations avoid a JVM signature clash with the explicit getHolderMap and
     * setHolderMap functions below.
     */
    var holderMap: HashMap<Int, DetailItem> = HashMap()
        @JvmName("holderMap") get
        @JvmName("holderMap") set
    private var player: ExoPlayer? = null
    /**
     * Held weakly so a recycled page view is not kept alive; it is used only to detach the player
     * from the previous page before attaching it to the next.
     */
    private var playerViewRef: WeakReference<StyledPlayerView>? = null
    private var context: Context? = null
    private var adapter: BaseDetailAdapter? = null
    private var sourceTag: String? = ""
    /**
     * Bean whose playback start time has been stamped; reportPlayDuration reads it and then clears
     * it.
     */
    private var currentBean: WallPaperBean? = null

    // Retries every 10 ms until the holder for the requested position has been bound
    private val handler = object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_REFRESH) {
                val position = msg.arg1
                // msg.arg1 only decides when to stop waiting; refreshItemViews then works on the
                // first fully visible position, which can differ from the requested one.
                if (!holderMap.containsKey(position)) {
                    sendMessageDelayed(obtainMessage(MSG_REFRESH, position, 0), 10)
                } else {
                    refreshItemViews()
                }
            }
        }
    }


    fun refreshItemViews() {
        val context = this.context ?: return
        player?.pause()
        val adapter = this.adapter ?: return
        // With page 3 fully visible, pages 2 and 4 are reset below. When no item is fully visible,
        // LinearLayoutManager returns -1, so positions -2 and 0 are checked and -1 itself is
        // absent from the map.
        val mPosition = (adapter.recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        // Neighbours get their still image back and lose any ad views, so a page swiped back into
        // view starts from its thumbnail.
        if (holderMap.containsKey(mPosition - 1)) {
            holderMap[mPosition - 1]?.holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility = View.VISIBLE
            holderMap[mPosition - 1]?.holder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.visibility = View.GONE
            holderMap[mPosition - 1]?.holder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)
                ?.removeAllViews()
        }
        if (holderMap.containsKey(mPosition + 1)) {
            holderMap[mPosition + 1]?.holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility = View.VISIBLE
            holderMap[mPosition + 1]?.holder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.visibility = View.GONE
            holderMap[mPosition + 1]?.holder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)
                ?.removeAllViews()
        }
        Tag.logAndToast(CipherStrings.decodeText(""))
        if (!holderMap.containsKey(mPosition)) {
            return
        }
        val holder = holderMap[mPosition]?.holder
        val bean = holderMap[mPosition]?.bean
        holder ?: return
        bean ?: return
        // The pulse on the set-wallpaper button runs only when AppManager.isChannelMatch accepts
        // this value.
        if (AppManager.isChannelMatch(227))
            holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).apply {
                startPulse()
            }
        // The current page's ad container is emptied too; an ad is only added again below, when
        // the video file is not yet on disk.
        holder.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd).visibility = View.GONE
        holder.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd).removeAllViews()
        var targetPath =
            WallPaperModuleHelper.getBeanDirPath(
                context,
                bean
            )
        // When the bean's cached file exists it plays from disk. Otherwise the thumbnail and
        // progress views are shown, an ad may load, a download starts, and the video streams
        // meanwhile.
        val thumbVidFile = File(targetPath)
        val uri: Uri
        if (thumbVidFile.exists()) {
            Tag.logAndToast(CipherStrings.decodeText("") + bean.designer)
            uri = Uri.fromFile(thumbVidFile)
        } else {
            Tag.logAndToast(CipherStrings.decodeText("") + bean.designer)
            if (holderMap.containsKey(mPosition)) {
                holderMap[mPosition]?.holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility = View.VISIBLE
                holder.itemView.findViewById<RelativeLayout>(R.id.rlProgress).visibility = View.VISIBLE
                loadAd(adapter.activity, holder)
            }
            DownloadHelper.download(bean)
            // TextUtils.isEmpty is true for both null and "", so in either case downloadUrl is
            // streamed instead of videoUrl.
            uri = if (!TextUtils.isEmpty(bean.videoUrl)) Uri.parse(bean.videoUrl) else Uri.parse(
                bean.downloadUrl
            )
        }
        playVideo(uri, holder)
    }

    /**
     * Works only when wallpaperType is 0; a missing adapter also counts as 0. An unbound position
     * is retried through the handler rather than played at once.
     */
    fun prepareItem(position: Int = 0) {
        if ((adapter?.wallpaperType ?: 0) != 0) return
        if (!holderMap.containsKey(position)) {
            handler.sendMessageDelayed(handler.obtainMessage(MSG_REFRESH, position, 0), 10)
        } else {
            refreshItemViews()
        }
    }

    fun setPlayer(player: ExoPlayer?) {
        this.player = player
    }

    fun getPlayer(): ExoPlayer? {
        return player
    }

    fun setContext(context: Context?) {
        this.context = context
    }

    fun setAdapter(adapter: BaseDetailAdapter?) {
        this.adapter = adapter
    }

    fun getAdapter(): BaseDetailAdapter? {
        return adapter
    }

    fun getHolderMap() = holderMap

    fun setHolderMap(map: HashMap<Int, DetailItem>) {
        holderMap = map
    }

    fun play() {
        player?.play()
    }

    fun pause() {
        player?.pause()
    }

    fun mute() {
        player?.volume = 0f
    }

    fun unmute() {
        player?.volume = 1f
    }

    /**
     * Pending refresh messages are removed first so no retry fires after release. Nulling the
     * player makes the next playVideo build a new one through initPlayer. reportPlayDuration runs
     * last and clears currentBean. Any exception thrown in these steps is caught and dropped.
     */
    fun release() {
        try {
            Tag.logAndToast(CipherStrings.decodeText(""))
            handler.removeCallbacksAndMessages(null)
            player?.release()
            player = null
            playerViewRef = null
            reportPlayDuration()
        } catch (e: Exception) {
        }
    }

    /**
     * Nothing here calls play. Playback starts from the STATE_READY branch of the listener once
     * the new item has loaded.
     */
    private fun playVideo(uri: Uri, holder: BaseViewHolder) {
        try {
            initPlayer()
            player?.prepare()
            val playerView: StyledPlayerView =
                holder.itemView.findViewById(R.id.surfaceView)
            // The previous page's view lets go of the shared player before the new page's view
            // takes it, so only one view is bound to it at a time.
            playerViewRef?.get()?.setPlayer(null)
            playerViewRef = WeakReference(playerView)
            playerView.player = player
            val item: MediaItem = MediaItem.fromUri(uri)
            player?.setMediaItem(item)
        } catch (e: Exception) {

        }
    }

    /**
     * The player is built only once per manager, or again after release. REPEAT_MODE_ONE loops the
     * single item, so a wallpaper video replays without end.
     */
    private fun initPlayer() {
        if (context == null) {
            return
        }
        if (player == null) {
            player = ExoPlayer.Builder(context!!).build()
            player?.repeatMode = Player.REPEAT_MODE_ONE
            player?.addListener(object : Player.Listener {
                override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                    super.onMediaItemTransition(mediaItem, reason)
                    Tag.logAndToast(CipherStrings.decodeText(""))
                }

                override fun onVideoSizeChanged(videoSize: VideoSize) {
                    super.onVideoSizeChanged(videoSize)
                    Tag.logAndToast(
                        CipherStrings.decodeText("") + videoSize.width + CipherStrings.decodeText("") + videoSize.height
                    )
                }

                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)
                    Tag.logAndToast(CipherStrings.decodeText("") + error.errorCodeName)
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    super.onPlaybackStateChanged(playbackState)
                    when (playbackState) {
                        Player.STATE_IDLE -> {
                            Tag.logAndToast(CipherStrings.decodeText(""))
                        }
                        Player.STATE_BUFFERING -> {
                            Tag.logAndToast(CipherStrings.decodeText(""))
                        }
                        Player.STATE_READY -> {
                            Tag.logAndToast(CipherStrings.decodeText(""))
                            try {
                                adapter?.apply {
                                    // The position is read again when READY arrives, because the
                                    // user may have scrolled since playVideo was called.
                                    val position = (this.recyclerView.layoutManager as LinearLayoutManager)
                                        .findFirstCompletelyVisibleItemPosition()
                                    if (!holderMap.containsKey(position)) {
                                        // This return leaves onPlaybackStateChanged as a whole, so
                                        // the play call after the try block is not reached for an
                                        // unbound position.
                                        return
                                    }
                                    val holder = holderMap[position]?.holder
                                    val bean = holderMap[position]?.bean
                                    holder?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)?.visibility = View.GONE
                                    holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility = View.GONE
                                    if (bean != null) {
                                        // The start time is stamped only when the bean's id
                                        // differs from currentBean. Looping back to READY on the
                                        // same bean keeps the first stamp, while the tracking
                                        // event below fires on every READY.
                                        if (null == currentBean || currentBean?.id != bean.id) {
                                            val startPlayTime = System.currentTimeMillis()
                                            bean.startPlayTime = startPlayTime
                                            currentBean = bean
                                            Tag.logAndToast(
                                                CipherStrings.decodeText("") + currentBean?.id + CipherStrings.decodeText("") + startPlayTime,
                                                CipherStrings.decodeText("")
                                            )
                                        }
                                        AnalyticsTracker.track(
                                            CipherStrings.decodeText(""),
                                            AnalyticsTracker.buildParams(
                                                CipherStrings.decodeText(""),
                                                CipherStrings.decodeText(""),
                                                action = CipherStrings.decodeText(""),
                                                wallpaperId = bean.id.toString()
                                            )
                                        )
                                    }
                                }
                            } catch (e: Exception) {

                            }
                            // With a null player the method returns. Otherwise playback is started
                            // only when it is not already running.
                            if (!(player?.isPlaying ?: return)) player?.play()

                        }
                        Player.STATE_ENDED -> {
                            Tag.logAndToast(CipherStrings.decodeText(""))
                        }
                    }
                }
            })
            player?.prepare()
        }
    }

    /**
     * Runs only when AppManager.isChannelMatch accepts this value. The page's ad container travels
     * as the controller's extra and is read back once the ad loads.
     */
    private fun loadAd(activity: Activity, holder: BaseViewHolder) {
        if (AppManager.isChannelMatch(212)) {
            AdController.AdControllerBuilder(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                AdType.FLOW
            )
                .withExtra(holder.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd))
                .withCallback(object : AdCallback2() {
                    override fun onAdLoaded(controller: AdController) {
                        val extra = controller.extra
                        when (extra) {
                            is ViewGroup -> {
                                extra.removeAllViews()
                                val frameLayout = FrameLayout(activity)
                                frameLayout.background = activity.resources?.getDrawable(
                                    com.sybenor.glbz.R.drawable.bg_white_c16
                                )
                                frameLayout.setPadding(
                                    ConvertUtils.dp2px(16f),
                                    ConvertUtils.dp2px(16f),
                                    ConvertUtils.dp2px(16f),
                                    0
                                )
                                extra.addView(
                                    frameLayout,
                                    FrameLayout.LayoutParams(ConvertUtils.dp2px(296f), ConvertUtils.dp2px(286f))
                                )
                                val adContainer = AdContainer().apply {
                                    setView(frameLayout)
                                }
                                controller.show(activity, adContainer)
                            }
                        }
                    }
                }).build().requestAd(activity)
        }
    }

    companion object {
        /**
         * Identifies refresh retries in handleMessage; release removes them all with
         * removeCallbacksAndMessages(null).
         */
        private const val MSG_REFRESH = 0x10001
    }

    fun setSourceTag(sourceTag: String?) {
        this.sourceTag = sourceTag
    }

    fun getSourceTag() = sourceTag

    fun getCurrentBean() = currentBean

    /**
     * Drops the bean without reporting, so the next READY stamps a fresh start time for whatever
     * bean is visible.
     */
    fun clearCurrentBean() {
        currentBean = null
    }

    fun getContext() = context

    /**
     * For example, a start stamp of 1,000 and a current time of 4,500 report a duration of 3,500
     * ms. Nothing is reported when the stamp is 0 or the clock has not passed it. In both cases
     * currentBean is still cleared, so each stamp is reported at most once.
     */
    fun reportPlayDuration() {
        if (currentBean == null) {
            return
        }
        val cTime = System.currentTimeMillis()
        val startPlayTime = currentBean?.startPlayTime ?: 0L
        if (startPlayTime != 0L && cTime > startPlayTime) {
            val dur = cTime - startPlayTime
            Tag.logAndToast(
                CipherStrings.decodeText("") + currentBean?.id + CipherStrings.decodeText("") + dur,
                CipherStrings.decodeText("")
            )
            AnalyticsTracker.track(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildParams(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    dur.toString(),
                    currentBean?.id.toString(),
                    AppManager.getSex(),
                    sourceTag ?: ""
                )
            )
        }
        currentBean = null
    }
}
