/*
 * Runs a live wallpaper that loops a local video through ExoPlayer. It shows either one saved
 * wallpaper or, in multiclass mode, a list that advances on a timer or on double-tap. The service
 * keeps one WallpaperEngine, and the companion object holds the shared mode flag plus helpers that
 * send intents, which onStartCommand turns into engine calls to reload, mute or unmute. Engine
 * callbacks hand player work to a Handler on the player's application looper, so setup, surface
 * binding, loading and volume changes run in posting order on that thread. The player is created
 * in onCreate, bound and loaded in onSurfaceCreated, paused or resumed as visibility changes, and
 * released on destroy.
 */
package com.dalritro.pipi.wallpaper.core

import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.service.wallpaper.WallpaperService
import android.text.TextUtils
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.SurfaceHolder

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.EventBus

import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.WallpaperChangedEvent

class VideoWallpaperService : WallpaperService() {
    /**
     * Latest engine from onCreateEngine. Every command in onStartCommand and the service's
     * onDestroy go through this one reference, so an earlier engine is no longer reached once a
     * new one is created.
     */
    private var engine: WallpaperEngine? = null
    /**
     * Wallpaper last handed to the player, set only inside loadWallpaper's posted block.
     * onPlayerError reads it to report which wallpaper failed and skips reporting while it is
     * still null.
     */
    private var currentWallpaper: WallPaperBean? = null

    /**
     * Creates a fresh engine on every call and keeps it as the target of later commands.
     */
    override fun onCreateEngine(): Engine {
        Log.e(logTag, CipherStrings.decodeText(""))
        engine = WallpaperEngine()
        return engine!!
    }

    /**
     * Queues the platform teardown on the player's looper, so it runs after work already posted
     * there, then releases the player, which posts its own release. When no player exists the
     * looper is null and nothing is posted here.
     */
    override fun onDestroy() {
        val looper = engine?.looper
        if (looper != null) {
            Handler(looper).post { super.onDestroy() }
        }
        engine?.releasePlayer()
    }

    /**
     * Reads the action extra and maps it to one engine call. The apply value reloads the current
     * mode with forceLoading true, and the mute and unmute values set volume to 0 or 1. A null
     * intent, a missing engine or an unmatched value only reaches the default handling.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            if (engine != null) {
                val type = intent.getStringExtra(actionExtraKey)
                if (TextUtils.equals(type, actionApply)) {
                    engine?.applyMode(true)
                } else if (TextUtils.equals(type, actionMute)) {
                    engine?.mute()
                } else if (TextUtils.equals(type, actionUnmute)) {
                    engine?.unmute()
                }
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * One wallpaper surface with its own player, gesture detector and rotation timer. All player
     * calls are posted to the player's application looper, while index and timer fields are
     * touched from callbacks, the gesture listener and the timer thread.
     */
    inner class WallpaperEngine : Engine() {
        /**
         * Rotation timer for auto mode. scheduleRotation replaces it, and applyCurrentWallpaper
         * cancels it so single mode stops advancing.
         */
        var timer: Timer? = null
        private var gestureDetector: GestureDetector? = null
        private var player: ExoPlayer? = null
        var wallpapers: ArrayList<WallPaperBean>? = null
        /**
         * Position in the multiclass list of the next wallpaper to show. applyMode resets it from
         * the saved set, and advanceWallpaper takes it modulo the list size, so it may grow past
         * the list end.
         */
        var currentIndex = -1

        /**
         * Posts release to the player's own looper and catches any failure there. The field is
         * cleared at once, so later calls see no player even before the posted release runs.
         */
        fun releasePlayer() {
            val currentPlayer = player
            if (currentPlayer != null) {
                Handler(currentPlayer.applicationLooper).post(Runnable {
                    try {
                        currentPlayer.release()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                })
            }
            player = null
        }

        /**
         * Builds the player on the calling thread's looper, falling back to the main looper, then
         * queues repeat mode, the listener and prepare on that looper. Because these steps are
         * posted, they run only after the current callback returns.
         */
        private fun createPlayer() {
            if (Looper.myLooper() == null) {
                Looper.prepare()
                Looper.loop()
            }
            player =
                ExoPlayer.Builder(this@VideoWallpaperService).setLooper(
                    Looper.myLooper() ?: Looper.getMainLooper()
                ).build()
            // Player setup has to run on the player's application looper
            val looper = player?.applicationLooper
            if (looper != null) {
                Handler(looper).post(Runnable {
                    // Repeat-one makes the single media item loop without end, which keeps the
                    // wallpaper moving.
                    player?.repeatMode = Player.REPEAT_MODE_ONE
                    player?.addListener(object : Player.Listener {
                        override fun onMediaItemTransition(
                            mediaItem: MediaItem?,
                            reason: Int
                        ) {
                            super.onMediaItemTransition(mediaItem, reason)
                            Log.d(
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText("")
                            )
                        }

                        // On a playback error the player is stopped. If a wallpaper has been
                        // loaded, one analytics event is sent with its id, the current category
                        // name or an empty string, and the error code name.
                        override fun onPlayerError(error: PlaybackException) {
                            super.onPlayerError(error)
                            Log.d(
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText("") + error.getErrorCodeName()
                            )
                            player?.stop()
                            val wallPaperBean = currentWallpaper
                            if (wallPaperBean != null) {
                                AnalyticsTracker.track2(
                                    CipherStrings.decodeText(""),
                                    AnalyticsTracker.buildJson(
                                        CipherStrings.decodeText(
                                            ""
                                        ),
                                        CipherStrings.decodeText(
                                            ""
                                        ),
                                        null,
                                        CipherStrings.decodeText(
                                            ""
                                        ),
                                        DetailPresenter.category?.name ?: "",
                                        wallPaperBean.id.toString(),
                                        0,
                                        null,
                                        null,
                                        error.getErrorCodeName()
                                    )
                                )
                            }
                        }

                        override fun onPlaybackStateChanged(playbackState: Int) {
                            super.onPlaybackStateChanged(playbackState)
                            when (playbackState) {
                                Player.STATE_IDLE -> {
                                    Log.d(
                                        CipherStrings.decodeText(""),
                                        CipherStrings.decodeText("")
                                    )
                                }

                                Player.STATE_BUFFERING -> {
                                    Log.d(
                                        CipherStrings.decodeText(""),
                                        CipherStrings.decodeText("")
                                    )
                                }

                                Player.STATE_READY -> {
                                    Log.d(
                                        CipherStrings.decodeText(""),
                                        CipherStrings.decodeText("")
                                    )
                                    // Starts playback once ready, but only while the wallpaper is
                                    // on screen. A hidden wallpaper stays paused until
                                    // onVisibilityChanged plays it.
                                    if (isVisible) {
                                        player?.play()
                                    }
                                }

                                Player.STATE_ENDED -> {
                                    Log.d(
                                        CipherStrings.decodeText(""),
                                        CipherStrings.decodeText("")
                                    )
                                }
                            }
                        }
                    })
                    Tag.logAndToast(CipherStrings.decodeText(""))
                    // Prepare is posted after the listener is added, so the listener sees the
                    // state changes it causes.
                    player?.prepare()
                })
            }
        }

        /**
         * Order matters here. The player must exist before onSurfaceCreated binds it, and touch
         * events are enabled only after the gesture detector exists, so onTouchEvent has a
         * detector to feed.
         */
        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            Tag.logAndToast(
                CipherStrings.decodeText("") + Thread.currentThread()
                    .getName()
            )
            createPlayer()
            initGestureDetector()
            setTouchEventsEnabled(true)
        }

        /**
         * Releases the player the same way releasePlayer does, but without catching errors, and
         * clears the field so later callbacks skip player work.
         */
        override fun onDestroy() {
            super.onDestroy()
            Tag.logAndToast(
                CipherStrings.decodeText("") + Thread.currentThread()
                    .getName()
            )
            val currentPlayer = player
            if (currentPlayer != null) {
                Handler(currentPlayer.applicationLooper).post(Runnable { currentPlayer.release() })
            }
            player = null
        }

        /**
         * Binds the new surface and loads the wallpaper for the current mode in one posted block,
         * so the video is attached before loadWallpaper's own posted setup runs. Passing false
         * means no change event is posted.
         */
        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            Tag.logAndToast(
                CipherStrings.decodeText("") + Thread.currentThread()
                    .getName()
            )
            val currentPlayer = player
            if (currentPlayer != null) {
                Handler(currentPlayer.applicationLooper).post(Runnable {
                    currentPlayer.setVideoSurfaceHolder(holder)
                    applyMode(false)
                })
            }
        }

        /**
         * Stops playback instead of releasing the player, so the same player serves the next
         * surface, where onSurfaceCreated reloads the media.
         */
        override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
            super.onSurfaceDestroyed(holder)
            Tag.logAndToast(
                CipherStrings.decodeText("") + Thread.currentThread()
                    .getName()
            )
            val currentPlayer = player
            if (currentPlayer != null) {
                Handler(currentPlayer.applicationLooper).post(Runnable { currentPlayer.stop() })
            }
        }

        override fun onTouchEvent(event: MotionEvent?) {
            // Double-tap switching is only handled in multiclass mode
            if (mode == WallpaperMode.MULTICLASS) {
                gestureDetector?.onTouchEvent(event)
            }
        }

        override fun onOffsetsChanged(
            xOffset: Float,
            yOffset: Float,
            xOffsetStep: Float,
            yOffsetStep: Float,
            xPixelOffset: Int,
            yPixelOffset: Int
        ) {
            super.onOffsetsChanged(
                xOffset,
                yOffset,
                xOffsetStep,
                yOffsetStep,
                xPixelOffset,
                yPixelOffset
            )
        }

        override fun onSurfaceChanged(
            holder: SurfaceHolder?,
            format: Int,
            width: Int,
            height: Int
        ) {
            super.onSurfaceChanged(holder, format, width, height)
            Tag.logAndToast(
                CipherStrings.decodeText("") + Thread.currentThread()
                    .getName()
            )
        }

        /**
         * Volume is reset every time the wallpaper is shown: 0 while the guide should be shown,
         * otherwise 1, which overrides an earlier mute or unmute. Play and pause are called only
         * when the playing state differs.
         */
        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            Tag.logAndToast(
                CipherStrings.decodeText("") + Thread.currentThread()
                    .getName()
            )
            Tag.logAndToast(CipherStrings.decodeText("") + isVisible)
            val currentPlayer = player
            if (currentPlayer != null) {
                Handler(currentPlayer.applicationLooper).post(Runnable {
                    if (visible) {
                        val shouldShowGuide = WallPaperModuleHelper.shouldShowGuide()
                        Tag.logAndToast(CipherStrings.decodeText("") + shouldShowGuide)
                        if (shouldShowGuide) {
                            currentPlayer.setVolume(0f)
                        } else {
                            currentPlayer.setVolume(1f)
                        }
                        if (!currentPlayer.isPlaying) {
                            Tag.logAndToast(CipherStrings.decodeText(""))
                            currentPlayer.play()
                        }
                    } else {
                        if (currentPlayer.isPlaying) {
                            Tag.logAndToast(CipherStrings.decodeText(""))
                            currentPlayer.pause()
                        }
                    }
                })
            }
        }

        /**
         * Uses the bean's local file path as the media URI. When the bean has no local path the
         * call does nothing, so only wallpapers with a local file are played. All player changes
         * and the update of currentWallpaper happen together on the player's looper. For example,
         * forceLoading true from an apply command also posts a WallpaperChangedEvent once the new
         * media is set.
         */
        private fun loadWallpaper(wallPaperBean: WallPaperBean, forceLoading: Boolean = false) {
            var videoUri = ""
            val localPathBean = wallPaperBean.localPathBean
            if (localPathBean != null) {
                val path = localPathBean.path
                if (path != null) {
                    videoUri = path
                }
            }
            Tag.logAndToast(CipherStrings.decodeText("") + videoUri)

            if (!TextUtils.isEmpty(videoUri)) {
                val currentPlayer = player
                if (currentPlayer != null) {
                    Handler(currentPlayer.applicationLooper).post {
                        currentPlayer.setMediaItem(MediaItem.fromUri(videoUri))
                        currentPlayer.setVideoScalingMode(2)
                        val shouldShowGuide =
                            WallPaperModuleHelper.shouldShowGuide()
                        currentPlayer.setVolume(if (shouldShowGuide) 0f else 1f)
                        currentPlayer.prepare()
                        // Prepared media starts at once when visible. Otherwise it stays paused
                        // until the visibility handler plays it.
                        if (isVisible) {
                            currentPlayer.play()
                        } else {
                            currentPlayer.pause()
                        }
                        currentWallpaper = wallPaperBean
                        if (forceLoading) {
                            EventBus.getDefault().post(WallpaperChangedEvent())
                        }
                    }
                }
            }
        }

        /**
         * Starts the rotation at the saved set's position, or at 0 when no set is saved.
         */
        fun resetIndex() {
            currentIndex =
                MulticlassWallpaperSetHelper.getMultiWallpaperBean()?.position ?: 0
        }

        /**
         * Looper of the current player. It is null before creation and after release, and the
         * service's onDestroy uses it.
         */
        val looper: Looper?
            get() = player?.applicationLooper

        /**
         * Picks the loading path from the shared mode. Multiclass restarts from the saved position
         * and shows that entry, and any other mode reloads the single saved wallpaper.
         */
        fun applyMode(forceLoading: Boolean) {
            when (VideoWallpaperService.mode) {
                WallpaperMode.MULTICLASS -> {
                    resetIndex()
                    advanceWallpaper(forceLoading)
                }

                else -> {
                    applyCurrentWallpaper(forceLoading)
                }
            }
        }

        /**
         * Cancels any rotation timer first so single mode stops advancing, then loads the saved
         * wallpaper. It returns quietly when nothing is saved or no player exists.
         */
        fun applyCurrentWallpaper(forceRefresh: Boolean = false) {
            timer?.cancel()
            val currentWallpaper =
                WallPaperModuleHelper.savedBean
                    ?: return
            if (player == null) {
                return
            }
            loadWallpaper(
                currentWallpaper,
                forceRefresh
            )
        }

        /**
         * Shows the entry at currentIndex, moves the index on by one, then reschedules the timer
         * when auto-set is on. It returns early on a missing or empty list or when there is no
         * player.
         */
        fun advanceWallpaper(forceRefresh: Boolean = false) {
            Tag.logAndToast(CipherStrings.decodeText(""))
            val list = MulticlassWallpaperSetHelper.getMultiWallpaperBean()?.wallPapers ?: return
            if (list.size == 0) {
                return
            }
            if (player == null) {
                return
            }
            // Example: with 3 wallpapers and currentIndex 4, entry 4 % 3 = 1 is shown and the
            // index becomes 5.
            val wallPaperBean = list[currentIndex % list.size]
            loadWallpaper(
                wallPaperBean,
                forceRefresh
            )
            currentIndex++
            if (MulticlassWallpaperSetHelper.isAutoSetEnabled()) {
                scheduleRotation()
            }
        }

        /**
         * Replaces any earlier timer, so each advance restarts the countdown from zero. For
         * example, SIX_HOUR gives 6*60*60*1000 = 21,600,000 ms as both the first delay and the
         * repeat period. Any other mode, such as double-click, yields 0 and leaves the new timer
         * with no task, so only the gesture advances.
         */
        private fun scheduleRotation() {
            timer?.cancel()
            timer = Timer()
            val interval = when (MulticlassWallpaperSetHelper.getAutoMode()) {
                AutoMode.ONE_HOUR -> 60 * 60 * 1000L
                AutoMode.SIX_HOUR -> 6 * 60 * 60 * 1000L
                AutoMode.TEN_HOUR -> 10 * 60 * 60 * 1000L
                else -> 0L
            }
            if (interval == 0L) return
            Tag.logAndToast(CipherStrings.decodeText("") + interval)
            // Runs on the timer's own thread; advanceWallpaper calls back into scheduleRotation,
            // so each tick replaces this timer with a fresh one.
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    advanceWallpaper(false)
                }
            }, interval, interval)
        }

        /**
         * Posted like every other player call. The muted volume holds until the next load or
         * visibility change resets it from the guide setting.
         */
        fun mute() {
            val currentPlayer = player
            if (currentPlayer != null) {
                Handler(currentPlayer.applicationLooper).post {
                    currentPlayer.setVolume(
                        0f
                    )
                }
            }
        }

        /**
         * Same as mute but sets full volume, and the next load or show resets it the same way.
         */
        fun unmute() {
            val currentPlayer = player
            if (currentPlayer != null) {
                Handler(currentPlayer.applicationLooper).post {
                    currentPlayer.setVolume(
                        1f
                    )
                }
            }
        }

        /**
         * A double-tap advances only when auto-set is on and its mode is double-click. Taps are
         * ignored otherwise, and onTouchEvent passes events here only in multiclass mode.
         */
        private fun initGestureDetector() {
            gestureDetector =
                GestureDetector(this@VideoWallpaperService.getBaseContext(), object : GestureDetector.SimpleOnGestureListener() {
                    override fun onDoubleTap(e: MotionEvent?): Boolean {
                        if (MulticlassWallpaperSetHelper.isAutoSetEnabled() && MulticlassWallpaperSetHelper.getAutoMode() == AutoMode.DOUBLE_CLICK) {
                            Tag.logAndToast(CipherStrings.decodeText(""))
                            advanceWallpaper(false)
                        }
                        return super.onDoubleTap(e)
                    }
                })
        }
    }

    companion object {
        /**
         * Mode shared by every engine. It is read when applyMode runs, so a change takes effect on
         * the next apply command or surface creation.
         */
        private var mode: WallpaperMode = WallpaperMode.SINGLE
        private val logTag = CipherStrings.decodeText("")

        /**
         * Intent extra key and action values that onStartCommand matches with TextUtils.equals.
         * Senders must use these same fields.
         */
        @JvmField
        val actionExtraKey = CipherStrings.decodeText("")
        @JvmField
        val actionApply = CipherStrings.decodeText("")
        @JvmField
        val actionMute = CipherStrings.decodeText("")
        @JvmField
        val actionUnmute = CipherStrings.decodeText("")

        val currentMode: WallpaperMode
            get() = mode

        /**
         * True only when the system's current live wallpaper is this service in this app's
         * package, with both names compared ignoring case. A null context or no live wallpaper
         * gives false.
         */
        private fun isWallpaperActive(context: Context?): Boolean {
            val wallpaperManager = WallpaperManager.getInstance(context)
            if (wallpaperManager != null) {
                val wallpaperInfo = wallpaperManager.getWallpaperInfo()
                if (wallpaperInfo != null && context != null &&
                    VideoWallpaperService::class.java.getName().equals(
                        wallpaperInfo.serviceName,
                        true
                    ) && context.getPackageName().equals(
                        wallpaperInfo.packageName,
                        true
                    )
                ) {
                    return true
                }
            }
            return false
        }

        fun enableMulticlass() {
            mode = WallpaperMode.MULTICLASS
        }

        fun enableSingle() {
            mode = WallpaperMode.SINGLE
        }

        /** 设置单张视频壁纸之前：切回单张模式 */
        fun prepare() = enableSingle()

        /** 常驻通知的声音按钮：关掉声音后（SettingsStore 的声音开关为关）让正在播放的壁纸静音 */
        fun startVideo(context: Context) = sendAction(context, actionMute)

        /** 常驻通知的声音按钮：打开声音后让正在播放的壁纸出声 */
        fun stopVideo(context: Context) = sendAction(context, actionUnmute)

        /**
         * Sends the action only while this wallpaper is active, so a volume change never starts
         * the service on its own.
         */
        private fun sendAction(context: Context, action: String) {
            if (!isWallpaperActive(context)) return
            context.startService(Intent(context, VideoWallpaperService::class.java).putExtra(actionExtraKey, action))
        }

        /** 已是当前动态壁纸时，让服务重新载入所设的壁纸 */
        fun launchFromActivity(context: Context) = startIfActive(context)

        /**
         * Starts the service with its extra only when it is the active wallpaper.
         */
        fun startIfActive(context: Context) {
            if (!isWallpaperActive(context)) return

            val intent = Intent(context, VideoWallpaperService::class.java)
            intent.putExtra(CipherStrings.decodeText(""), CipherStrings.decodeText(""))

            context.startService(intent)
        }

        /**
         * Starts the service with no active-wallpaper check. When no engine exists yet,
         * onStartCommand does nothing with the extra.
         */
        fun forceStart(context: Context) {
            val intent = Intent(context, VideoWallpaperService::class.java)
            intent.putExtra(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
            context.startService(intent)
        }

        /**
         * Same check-then-start sequence as startIfActive, with its own extra pair.
         */
        fun restartIfActive(context: Context) {
            if (!isWallpaperActive(context)) return

            val intent = Intent(context, VideoWallpaperService::class.java)
            intent.putExtra(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
            context.startService(intent)
        }
    }
}
