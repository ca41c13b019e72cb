/*
 * A base list adapter that shares one looping ExoPlayer across its items and plays the video of
 * the first visible item. Binding an item stores the VideoCard that the subclass creates, keyed by
 * layout position, in the map exposed as handlers. playCurrentVideo pauses the player and looks up
 * the card for the first visible position. It plays the local file if it exists; otherwise it
 * queues a download and streams the network URL. It then moves the player from the previous view
 * to that card's StyledPlayerView and leaves it paused until startPlayback is called.
 * releasePlayer frees the player and cancels downloads.
 */
package com.dalritro.pipi.wallpaper.base.play_list

import android.net.Uri
import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.DownloadTask
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import java.lang.ref.WeakReference
import java.util.HashMap
import unnamed.DownloadManager2
import unnamed.Registry
import unnamed.VideoCard

/**
 * 播放器基础适配器
 * 1、需要子类重写 createItemHolder() 方法
 * 2、需要子类调用播放方法，播放时先调用 currentPosition()获取当前item的位置
 * 3、根据位置 item 位置，去hashMap中取对应的 VideoCard，
 *    到 VideoCard 去获取播放需要的 videoPath 以及需要的 StyledPlayerView
 */
abstract class BasePlayListAdapter<T>(layoutResId: Int) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId), Registry {
    private var playerViewRef: WeakReference<StyledPlayerView>? = null
    var currentWallpaper: WallPaperBean? = null
        private set
    val downloader = DownloadManager2()
    private val itemHolders = HashMap<Int, VideoCard>()
    /**
     * The player is built on first use of exoPlayer, so any call here, including releasePlayer,
     * creates it; repeat mode 1 is ExoPlayer's repeat-one mode, which loops the single item.
     */
    private val exoPlayerLazy = lazy { ExoPlayer.Builder(context).build().apply {
        setRepeatMode(1)
        addListener(PlayerListener(this@BasePlayListAdapter))
    } }
    val exoPlayer by exoPlayerLazy

    var sourceTag: String? = ""

    abstract fun createItemHolder(holder: BaseViewHolder, item: T): VideoCard

    override val handlers: HashMap<Int, VideoCard> get() = itemHolders

    fun mute() {
        exoPlayer.setVolume(0f)
    }

    fun unmute() {
        exoPlayer.setVolume(1f)
    }

    fun startPlayback() {
        exoPlayer.play()
    }

    override fun convert(holder: BaseViewHolder, item: T) {
        // Rebinding a position replaces its card, and entries for positions that have scrolled
        // away stay in the map.
        handlers[holder.layoutPosition] = createItemHolder(holder, item)
    }

    fun playCurrentVideo() {
        exoPlayer.pause()
        reset()
        val index = firstVisiblePosition()
        val currentHandler = handlers[index] ?: return

        val localPath = currentHandler.videoPath
        val netPath = currentHandler.playUrl

        val videoFile = File(localPath)
        val uri = when {
            videoFile.exists() -> Uri.fromFile(videoFile)
            // A local path that is set but has no file yet starts a download to that path while
            // the network URL is streamed now. With neither, the method returns, leaving the
            // player paused and unbound.
            !TextUtils.isEmpty(localPath) -> downloader.addTask(DownloadTask(localPath, netPath)).run { Uri.parse(netPath) }
            else -> null
        } ?: return

        exoPlayer.prepare()

        // 解绑并绑定到当前播放视图
        val playerView = currentHandler.viewHolder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)

        // Detaching the old view first keeps only one item view attached to the shared player.
        playerViewRef?.get()?.let { oldView ->
            oldView.player = null
        }

        // A weak reference avoids holding a recycled item view alive through the adapter.
        playerViewRef = WeakReference(playerView)

        playerView.player = exoPlayer
        exoPlayer.setMediaItem(MediaItem.fromUri(uri))
    }

    fun pausePlayback() = exoPlayer.pause()

    fun clearCurrentWallpaper() {
        currentWallpaper = null
    }

    fun releasePlayer() {
        // Errors during release are only printed, and if release throws, the view reference and
        // pending downloads are left as they were.
        try {
            exoPlayer.release()
            playerViewRef = null
            downloader.cancelAll()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
