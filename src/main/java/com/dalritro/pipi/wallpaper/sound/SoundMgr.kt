/*
 * Plays one sound at a time through ExoPlayer and streams each SoundBean's resourceUrl through a
 * shared disk cache. For every new bean, play releases the old player and builds a new one. A
 * listener on that player clears the current bean and resets the view model when playback ends or
 * fails. As a lifecycle observer it pauses playback when the owner pauses and releases the player
 * when the owner is destroyed. The cache is a single SimpleCache for the whole process, created on
 * first use and held in the companion object.
 */
package com.dalritro.pipi.wallpaper.sound

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.dalritro.pipi.wallpaper.sound.list.SoundBean
import java.io.File
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import unnamed.CipherStrings

class SoundMgr(private val context: Context, private val viewModel: SoundVM) : DefaultLifecycleObserver {

    private var player: ExoPlayer? = null
    /**
     * This is lazy so the cache is only obtained the first time play needs it.
     */
    private val cacheLazy: Lazy<SimpleCache> = lazy { obtainCache(context) }


    private val cache: SimpleCache by cacheLazy

    /**
     * The bean now loaded. play compares it with ==, so SoundBean's equals decides what counts as
     * the same sound.
     */
    private var currentBean:SoundBean? = null

    /**
     * Clears both the player and the bean, so the duplicate check in play can never match a player
     * that has been released.
     */
    private fun releasePlayer() {
        player?.release()
        player = null
        currentBean = null
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        releasePlayer()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        pausePlayback()
    }

    /**
     * 播放音频，同一音频正在播放时不重复处理
     */
    fun play(bean: SoundBean) {
        // Skips only when the same bean is actively playing. A paused or finished copy of the same
        // bean is rebuilt and starts from the beginning.
        if (currentBean == bean && player?.isPlaying == true) {
            return
        }

        val url = bean.resourceUrl

        // Releases the old player before building the new one, so only one sound plays at a time.
        releasePlayer()
        currentBean = bean

        val player = ExoPlayer.Builder(context).build()

        val mediaItem = MediaItem.fromUri(url)
        val dataSourceFactory = DefaultDataSource.Factory(context)
        // Reads hit the cache first and fall back to DefaultDataSource on a miss, storing what
        // they fetch.
        val cacheDataSourceFactory = CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(dataSourceFactory)
        val mediaSource = ProgressiveMediaSource.Factory(cacheDataSourceFactory).createMediaSource(mediaItem)

        player.setMediaSource(mediaSource)
        player.prepare()
        player.playWhenReady = true

        // 添加播放状态监听器
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_ENDED) {
                    // Clearing the bean here lets a later play of the same sound go through
                    // instead of being skipped.
                    currentBean = null
                    viewModel.reset()
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                currentBean = null
                viewModel.reset()
            }
        })

        this.player = player
    }

    /**
     * Unlike pausePlayback, this drops the player entirely and tells the view model to stop.
     */
    fun stopPlayback() {
        releasePlayer()
        viewModel.stop()
    }

    fun pausePlayback() {
        player?.apply {
            if(isPlaying) {
                pause()
            }
        }
    }

    /**
     * 缓存工具类
     */
    companion object {
        @Volatile
        private var instance: SimpleCache? = null

        private fun createCache(context: Context): SimpleCache {
            val cacheDirectory = File(context.cacheDir, CipherStrings.decodeText(""))
            val databaseProvider = StandaloneDatabaseProvider(context)
            // The evictor caps the cache at 10L * 1024 * 1024 = 10,485,760 bytes, dropping the
            // least recently used data first.
            return SimpleCache(
                cacheDirectory,
                LeastRecentlyUsedCacheEvictor(10L * 1024 * 1024),
                databaseProvider
            )
        }

        fun obtainCache(context: Context): SimpleCache {
            // Double-checked locking with the @Volatile field gives one shared cache, since
            // ExoPlayer's SimpleCache allows only one instance per directory.
            return instance ?: synchronized(this) {
                instance  ?: createCache(context).also { instance = it }
            }
        }
    }

}
