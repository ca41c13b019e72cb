/*
 * Shows one audio item's state as a play icon, a stop icon, a download icon or a download
 * percentage, and passes taps on to callback. setItem stores the AudioPlayState and redraws at
 * once. State is read only then, so callers must call setItem again whenever playback, download or
 * progress changes. The play tap reports onPlay only when the local voice path is non-empty, and
 * the download tap always reports onDownload once an item and bean exist. The stop icon gets no
 * click handler here.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import unnamed.AudioPlayState

class DesktopAudioPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {

    interface PlayerCallback {
        fun onDownload(bean: DesktopAudioBean)
        fun onPlay(bean: DesktopAudioBean)
        fun onStop(bean: DesktopAudioBean)
    }

    private val playIcon: ImageView
    private val stopIcon: ImageView
    private val downloadIcon: ImageView
    private val progressText: TextView
    var callback: PlayerCallback? = null

    /**
     * Stays null until setItem is called, and both click handlers and refreshState do nothing
     * while it is null.
     */
    private var item: AudioPlayState? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_desktop_audio_play, this)
        playIcon = findViewById(R.id.ivStatusPlay)
        stopIcon = findViewById(R.id.ivStatusPlayStop)
        downloadIcon = findViewById(R.id.ivStatusDownload)
        progressText = findViewById(R.id.tvStatusDownloadProgress)
        playIcon.setOnClickListener { onPlayClick(it) }
        downloadIcon.setOnClickListener { onDownloadClick(it) }
    }

    private fun onPlayClick(it: View) {
        val download = this.item ?: return
        val bean = download.getAudioBean() ?: return
        // This checks only the voice path, while refreshState also needs the icon path before it
        // shows the play icon.
        if (bean.localVoicePath.isNotEmpty()) {
            callback?.onPlay(bean)
        }
    }

    private fun onDownloadClick(it: View) {
        val download = this.item ?: return
        val bean = download.getAudioBean() ?: return
        callback?.onDownload(bean)
    }

    fun setItem(download: AudioPlayState) {
        this.item = download
        refreshState()
    }

    /**
     * Exactly one of the four views is visible at a time, chosen in order: playing, then
     * downloading, then files present, then download needed.
     */
    private fun refreshState() {
        val download = this.item ?: return
        val data = download.getAudioBean()
        if (download.isPlaying()) {
            playIcon.visibility = View.GONE
            stopIcon.visibility = View.VISIBLE
            downloadIcon.visibility = View.GONE
            progressText.visibility = View.GONE
            progressText.text = ""
        } else {
            // For example, when the item is not playing, is downloading and getProgress() returns
            // 42, only the text "42%" is shown.
            if (download.isDownloading()) {
                playIcon.visibility = View.GONE
                stopIcon.visibility = View.GONE
                downloadIcon.visibility = View.GONE
                progressText.visibility = View.VISIBLE
                progressText.text = "${download.getProgress()}%"
            } else {
                // The play icon appears only when both the voice and icon files are stored
                // locally; if either path is empty, the download icon is shown instead.
                if (data.localVoicePath.isNotEmpty() && data.localIconPath.isNotEmpty()) {
                    playIcon.visibility = View.VISIBLE
                    stopIcon.visibility = View.GONE
                    downloadIcon.visibility = View.GONE
                    progressText.visibility = View.GONE
                    progressText.text = ""
                } else {
                    playIcon.visibility = View.GONE
                    stopIcon.visibility = View.GONE
                    downloadIcon.visibility = View.VISIBLE
                    progressText.visibility = View.GONE
                    progressText.text = ""
                }
            }
        }
    }
}
