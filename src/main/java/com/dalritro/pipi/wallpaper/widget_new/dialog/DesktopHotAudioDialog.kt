/*
 * Bottom popup that lists hot audio items and keeps each row's download and play state in step
 * with EventBus events. setAudioList wraps each DesktopAudioBean in a DesktopAudioItem and hands
 * the list to the inner adapter, which binds rows and forwards taps to playCallback. The dialog
 * subscribes to events only between onShow and onDismiss. It looks up the matching row by voiceId,
 * updates its flags and redraws the list. Tapping a row's apply button locks every apply button
 * until the caller runs refreshList or refreshAdapter.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.DesktopAudioPlayView
import kotlinx.android.synthetic.main.dialog_widget_desktop_hot_audio.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.AudioDownloadEvent
import unnamed.AudioPlayStateEvent
import unnamed.CipherStrings
import unnamed.DesktopAudioItem
import com.bumptech.glide.Glide

/**
 * 桌面-热门音频弹窗
 */
@SuppressLint("ViewConstructor")
class DesktopHotAudioDialog
    (
    context: Context,
    private val playCallback: DesktopAudioPlayView.PlayerCallback
) : BaseBottomPopupView(context) {

    // Created once per dialog and reused across setAudioList calls. It is an inner class so its
    // rows can reach playCallback.
    private val adapter: HotAudioAdapter = HotAudioAdapter()

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_widget_desktop_hot_audio
    }

    override fun onCreate() {
        super.onCreate()
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = adapter
    }

    override fun onShow() {
        super.onShow()
        // On every show a tracking event is sent. Widget type and name come from
        // WidgetDetailAct.unlockState and fall back to "" when the state, its weak reference or
        // the activity is gone.
        AnalyticsTracker.track(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildParams(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                widgetType = WidgetDetailAct.unlockState?.weakAct?.get()?.resolveButtonText() ?: "",
                widgetName = WidgetDetailAct.unlockState?.currentWidgetCode ?: ""
            )
        )
        // This registration is paired with the unregister in onDismiss, so the subscribers below
        // receive events only while the dialog is visible.
        EventBus.getDefault().register(this)
    }

    override fun onDismiss() {
        super.onDismiss()
        EventBus.getDefault().unregister(this)
    }

    // Same as refreshList, but also closes the dialog.
    fun refreshAdapter() {
        adapter.unlockClicks()
        this@DesktopHotAudioDialog.dismiss()
    }

    /**
     * 解除点击锁
     */
    fun refreshList() {
        // Re-enables the apply buttons that were locked by the tap that called
        // playCallback.onStop.
        adapter.unlockClicks()
    }

    /**
     * 设置音频列表
     */
    fun setAudioList(list: ArrayList<DesktopAudioBean>) {
        // Each bean gets a fresh wrapper, and setNewInstance replaces the adapter's data. Any
        // download or play flags from an earlier list are dropped.
        val list = arrayListOf<DesktopAudioItem>().apply {
            addAll(list.map { DesktopAudioItem(it) })
        }
        adapter.setNewInstance(list)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent2(event: AudioDownloadEvent) {
        // Only the first row whose bean has the event's voiceId is updated. Events for ids not in
        // the list are ignored.
        val audio =
            adapter.data.firstOrNull {
                it.getBean().voiceId ==
                        event.getVoiceId()
            }
                ?: return
        // A finished event clears the downloading flag and returns before notifyDataSetChanged.
        // The row shows the cleared flag on its next bind.
        when (event.isFinished()) {
            true -> {
                audio.setDownloading(false)
                return
            }

            else -> {
                // Progress 40 gives downloading true and progress 40. Progress 100 without the
                // finished flag gives downloading false and progress 100.
                audio.setDownloading(event.getProgress() < 100)
                audio.setProgress(event.getProgress())
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * 音频播放 / 暂停
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AudioPlayStateEvent) {
        val audio =
            adapter.data.firstOrNull {
                it.getBean().voiceId ==
                        event.getVoiceId()
            }
                ?: return
        // State 3 marks the row playing and state 4 marks it not playing. Any other state leaves
        // the flag unchanged, but the list is still redrawn.
        when (event.getState()) {
            3 -> {
                audio.setPlaying(true)
            }

            4 -> {
                audio.setPlaying(false)
            }

            else -> {

            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * 列表 Adapter
     */
    inner class HotAudioAdapter : BaseQuickAdapter<DesktopAudioItem, BaseViewHolder>(
        R.layout.item_widget_desktop_hot_audio
    ) {

        /**
         * One flag is shared by all rows, so a single tap blocks every row's apply button until
         * unlockClicks runs.
         */
        private var clickLocked = false

        /**
         * Rebinds the whole row on each call. A null title, description or icon URL is replaced
         * with "".
         */
        override fun convert(holder: BaseViewHolder, item: DesktopAudioItem) {
            holder.itemView.findViewById<TextView>(R.id.tvTitle).text =
                item.getBean().voiceName ?: ""
            holder.itemView.findViewById<TextView>(R.id.tvSubTitle).text =
                item.getBean().voiceDesc ?: ""
            Glide.with(context)
                .load(item.getBean().iconUrl ?: "")
                .into(holder.itemView.findViewById<ImageView>(R.id.ivCover))
            // Every row's play view reports to the same callback the dialog was built with.
            holder.itemView.findViewById<DesktopAudioPlayView>(R.id.desktopAudioPlayView)
                .callback = playCallback
            // The listener is set again on each bind, so it always captures the item currently
            // shown in this row.
            holder.itemView.findViewById<TextView>(R.id.tvApply).setOnClickListener {
                if (clickLocked) return@setOnClickListener
                lockClicks()
                playCallback.onStop(item.getBean())
            }
            // 绑定数据
            holder.itemView.findViewById<DesktopAudioPlayView>(R.id.desktopAudioPlayView).setItem(item)
        }

        fun lockClicks() {
            clickLocked = true
        }

        fun unlockClicks() {
            clickLocked = false
        }
    }
}
