/*
 * Shows a charging overlay that loops a locally stored wallpaper video through ExoPlayer behind
 * time, date and battery text, with controls for sound, closing, settings and switching apps.
 * createView must run first: it builds the player once, inflates the layout, wires the controls,
 * binds the player view, keeps the root weakly, then fills the battery text and starts the video.
 * resume reloads the video, pause pauses it, and release frees the player and drops every
 * reference, so a later createView builds a fresh player. Most controls end by calling
 * ChargeManager.release, and volume follows the charge switch.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.BatteryManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.net.toUri
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SpanUtils
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.video.VideoSize
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.charge.ChargeAnimType
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 充电特效视频播放
 */
class VideoChargeStyle : ChargeAnimation {

    /**
     * Held weakly so this object does not keep the inflated overlay alive; rootView and setPercent
     * yield nothing once it is cleared.
     */
    private var rootRef: WeakReference<ViewGroup>? = null
    /**
     * Set in createView and cleared in release.
     */
    private var contextRef: WeakReference<Context>? = null
    private var playerView: StyledPlayerView? = null
    /**
     * Created lazily by initPlayer and shared with whichever StyledPlayerView bindPlayerView last
     * attached.
     */
    private var player: ExoPlayer? = null

    private fun pausePlayer() {
        player?.pause()
    }

    /**
     * Returns the capacity percentage from BATTERY_PROPERTY_CAPACITY, or 50 when the service
     * lookup returns null.
     */
    private fun readBatteryLevel(context: Context): Int {
        val manager = context.getSystemService(CipherStrings.decodeText("")) as BatteryManager?
            ?: return 50
        return manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    }

    /**
     * Does nothing when ChargeManager has no wallpaper bean, when the resolved file is absent from
     * disk, or when the player is null. Otherwise it replaces the current media item with the
     * local file and starts it.
     */
    private fun loadVideoWallpaper(context: Context) {
        val bean = ChargeManager.getWallpaperBean() ?: return
        val wallpaperPath =
            WallPaperModuleHelper.getWallpaperLocalPath(context, bean)
        val localFile = java.io.File(wallpaperPath)
        if (localFile.exists()) {
            player?.apply {
                setMediaItem(com.google.android.exoplayer2.MediaItem.fromUri(localFile.toUri()))
                play()
            }
        }
    }

    /**
     * The null check makes repeated createView calls reuse one player until release nulls it.
     */
    private fun initPlayer(context: Context) {
        if (player != null) return

        player = ExoPlayer.Builder(context).build().apply {
            // REPEAT_MODE_ONE loops the single wallpaper video indefinitely.
            repeatMode = ExoPlayer.REPEAT_MODE_ONE
            // The listener only reports events through Tag.logAndToast: item transitions, video
            // size, error code names and each of the four playback states. Playback itself is not
            // changed here.
            addListener(object : Player.Listener {
                override fun onMediaItemTransition(
                    mediaItem: com.google.android.exoplayer2.MediaItem?,
                    reason: Int
                ) {
                    super.onMediaItemTransition(mediaItem, reason)
                    Tag.logAndToast(CipherStrings.decodeText(""))
                }

                override fun onVideoSizeChanged(videoSize: VideoSize) {
                    super.onVideoSizeChanged(videoSize)
                    Tag.logAndToast(CipherStrings.decodeText("") + videoSize.width + CipherStrings.decodeText("") + videoSize.height)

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
                        }
                        Player.STATE_ENDED -> {
                            Tag.logAndToast(CipherStrings.decodeText(""))
                        }
                    }
                }

            })
            // playWhenReady lets playback begin as soon as media is ready, without a separate play
            // call.
            playWhenReady = true
            // Initial volume mirrors the charge switch: when it is on, volume is 1f (full); when
            // it is off, 0f (muted). The cbVoice listener later changes it through setVolume.
            volume = if (ChargeManager.isChargeSwitchOn()) 1f else 0f
            prepare()
        }
    }

    private fun startPlayback() {
        player?.play()
    }

    /**
     * The old view's player is detached first so a previous view stops rendering the shared
     * player. If the layout has no player id, playerView becomes null.
     */
    private fun bindPlayerView(group: ViewGroup) {
        playerView?.player = null
        playerView = group.findViewById<StyledPlayerView>(com.sybenor.glbz.R.id.player)?.apply {
            // RESIZE_MODE_ZOOM fills the view and crops to keep the video's aspect ratio.
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            useController = false
            // The qualified reference is needed because a bare player inside apply would mean the
            // view's own property.
            player = this@VideoChargeStyle.player
        }
    }

    override val styleType: ChargeAnimType get() {
        return ChargeAnimType.VIDEO
    }

    /**
     * The player is released before being nulled, so its resources are freed and the next
     * initPlayer builds a new instance.
     */
    override fun release() {
        player?.release()
        player = null
        playerView = null
        rootRef?.clear()
        rootRef = null
        contextRef?.clear()
        contextRef = null
    }

    override val rootView: ViewGroup? get() {
        return rootRef?.get()
    }

    /**
     * Reloads the wallpaper through setMediaItem instead of simply resuming the paused item.
     */
    override fun resume(context: Context) {
        loadVideoWallpaper(context)
    }

    /**
     * Does nothing once the root is gone. Time and date are formatted from the same Date, so both
     * texts describe one instant. The charge text is a prefix followed by the number and %, so 80
     * ends in 80%.
     */
    override fun setPercent(percent: Int) {
        rootRef?.get()?.let { group ->
            val nowDate = Date()
            val time = SimpleDateFormat(CipherStrings.decodeText(""), Locale.CHINA).format(nowDate)
            val data = SimpleDateFormat(CipherStrings.decodeText(""), Locale.CHINA).format(nowDate)
            group.findViewById<TextView>(R.id.tvTime).text = time
            group.findViewById<TextView>(R.id.tvDate).text = data
            group.findViewById<TextView>(R.id.tvChargeNum).text =
                "${CipherStrings.decodeText("")}$percent%"
        }
    }

    /**
     * ExoPlayer volume runs from 0 to 1. The call is ignored when there is no player.
     */
    fun setVolume(f: Float) {
        // 设置音量
        player?.volume = f
    }

    override fun pause() {
        pausePlayer()
    }

    /**
     * The order of steps matters. initPlayer runs before bindPlayerView so the view receives a
     * non-null player. rootRef is set before setPercent, because setPercent does nothing without
     * it.
     */
    override fun createView(context: Context): ViewGroup {
        contextRef = WeakReference(context)
        initPlayer(context)

        // Inflating with a null parent ignores the root's layout params; the caller attaches the
        // returned group.
        val group =
            LayoutInflater.from(context).inflate(com.sybenor.glbz.R.layout.layout_float_window, null) as ViewGroup
        // Builds the hint from three appended segments, each with its own foreground color.
        SpanUtils.with(group.findViewById(R.id.tvHint))
            .append(CipherStrings.decodeText(""))
            .setForegroundColor(Color.parseColor(CipherStrings.decodeText(""))) //前景色
            .append(CipherStrings.decodeText(""))
            .setForegroundColor(Color.parseColor(CipherStrings.decodeText(""))) //前景色
            .append(CipherStrings.decodeText(""))
            .setForegroundColor(Color.parseColor(CipherStrings.decodeText(""))) //前景色
            .create()
        // Closing records an analytics event and then tears the overlay down through
        // ChargeManager.
        group.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText("")
                )
            )
            ChargeManager.release()
        }

        group.findViewById<TextView>(R.id.tvHint).setOnClickListener {
            val intent = Intent(context, AppSwitchActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            ChargeManager.release()
        }

        // Toggles the settings panel between VISIBLE and GONE.
        group.findViewById<ImageView>(R.id.imgSet).setOnClickListener {
            val llSwitchRoot: LinearLayout = group.findViewById(R.id.llSwitchRoot)
            if (llSwitchRoot.visibility == View.VISIBLE) {
                llSwitchRoot.visibility = View.GONE
            } else {
                llSwitchRoot.visibility = View.VISIBLE
            }
        }
        // The checked state is set before the listener is attached, so this initial value fires no
        // analytics, event or volume change.
        if (ChargeManager.isChargeSwitchOn()) {
            group.findViewById<CheckBox>(R.id.cbVoice).isChecked = true
        } else {
            group.findViewById<CheckBox>(R.id.cbVoice).isChecked = false
        }
        group.findViewById<CheckBox>(R.id.cbVoice)
            .setOnCheckedChangeListener { buttonView, isOpen ->
                AnalyticsTracker.track2(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText("")
                    )
                )
                // Checked turns charge sound on: it enables the setting, raises volume to 1 and
                // posts ChargeStateEvent(true) on the default EventBus. Unchecked does the reverse
                // with volume 0.
                if (isOpen) {
                    ChargeManager.enableCharge()
                    setVolume(1f)
                    EventBus.getDefault().post(ChargeStateEvent(true))
                } else {
                    ChargeManager.disableCharge()
                    setVolume(0.0f)
                    EventBus.getDefault().post(ChargeStateEvent(false))

                }
            }

        group.findViewById<CheckBox>(R.id.cbSwitch)
            .setOnCheckedChangeListener { buttonView, isOpen ->
                AnalyticsTracker.track2(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText("")
                    )
                )
                // The enabled flag is persisted, and turning the switch off closes the overlay at
                // once.
                ChargeManager.saveEnabled(isOpen)
                if (!isOpen) {
                    ChargeManager.release()
                }
            }
        group.findViewById<TextView>(R.id.tvChange).setOnClickListener {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText("")
                )
            )
            // In the foreground the overlay just closes; otherwise the launcher activity is
            // started in a new task before closing.
            if (AppUtils.isAppForeground()) {
                ChargeManager.release()
            } else {
                val intent = Intent(context, MyLauncherActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
                ChargeManager.release()
            }
        }

        // Binding happens after initPlayer in this method, so the view gets the current player.
        bindPlayerView(group)
        rootRef = WeakReference(group)

        val battery = readBatteryLevel(context)
        setPercent(battery)
        // Starts the video only if the wallpaper file is already on disk.
        loadVideoWallpaper(context)

        return group
    }

}
