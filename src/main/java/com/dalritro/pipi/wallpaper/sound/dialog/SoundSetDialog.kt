/*
 * Shows a bottom sheet for one SoundBean where the user can preview its audio and apply it to one
 * or more sound slots. The constructor turns the bean's raw type values into SoundType entries and
 * preselects the first, and list rows then toggle membership in selectedTypes. The set button
 * applies at once for VIP or already-unlocked users; for everyone else it opens a paywall offering
 * a rewarded ad or a VIP purchase, and both of those paths end in applySounds. applySounds asks
 * for one result per selected type and shows a single summary once every answer is in. Preview
 * keeps one lazily created MediaPlayer whose flags drive the play button, and the player is
 * released on dismiss.
 */
package com.dalritro.pipi.wallpaper.sound.dialog

import android.app.Activity
import android.media.MediaPlayer
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ToastUtils
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.charge_theme.dialog_set.ChargeThemeSetDialog
import com.dalritro.pipi.wallpaper.charge_theme.dialog_set.SetType
import com.dalritro.pipi.wallpaper.databinding.DialogSoundSetBinding
import com.dalritro.pipi.wallpaper.databinding.LayoutItemSoundSetTypeBinding
import com.dalritro.pipi.wallpaper.sound.SoundSetGuideActivity
import com.dalritro.pipi.wallpaper.sound.SoundSettingHelper
import com.dalritro.pipi.wallpaper.sound.enums.SoundType
import com.dalritro.pipi.wallpaper.sound.list.SoundBean
import com.dalritro.pipi.wallpaper.vip.dialog.NewOpenVipDialog
import unnamed.AdCallback2
import unnamed.AdController
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.ImageLoader2
import com.lxj.xpopup.XPopup
import unnamed.ResultCallback5
import unnamed.ToastHelper
import unnamed.VipResultListener
import unnamed.intDpToPx

/**
 * Holds the selection, preview player and unlock state for one shown popup. The binding is usable
 * only after onCreate has run.
 */
class SoundSetDialog(private val activity: FragmentActivity, private val soundBean: SoundBean) :
    BaseBottomPopupView(activity) {

    companion object Launcher {
        /**
         * Wraps a new dialog instance in an XPopup, so each call has its own selection and player.
         */
        fun show(activity: FragmentActivity, soundBean: SoundBean) {
            XPopup.Builder(activity).asCustom(SoundSetDialog(activity, soundBean)).show()
        }
    }

    /**
     * Raw values that SoundType.fromValue cannot map are dropped. For example, one valid value
     * plus one unknown value gives a one-entry list, so there can be fewer rows than
     * soundBean.types.
     */
    private val typeList: List<SoundType> = soundBean.types.mapNotNull { SoundType.fromValue(it) }

    /** 当前选中的声音设置类型（支持多选） */
    private val selectedTypes = mutableSetOf<SoundType>()

    /**
     * Kotlin runs initialisers in declaration order, so this block sees typeList and selectedTypes
     * already set. It preselects the first type so the set button has something to apply; an empty
     * typeList leaves nothing selected.
     */
    init {
        if (typeList.isNotEmpty()) {
            selectedTypes.add(typeList.first())
        }
    }

    /**
     * Assigned in onCreate. Preview and list methods read it, so they must not run before the
     * popup is created.
     */
    private lateinit var binding: DialogSoundSetBinding

    /**
     * True only between a started playback and its pause, completion or error. It drives the play
     * button's selected state and decides what a tap on that button does.
     */
    private var playing = false

    private var mediaPlayer: MediaPlayer? = null

    /**
     * Set once the async prepare finishes. Until then, repeat taps on play are ignored instead of
     * calling start on an unprepared player.
     */
    private var prepared = false

    /**
     * Shows a message and stops when nothing is selected. Otherwise it asks SoundSettingHelper to
     * install the resource once for each selected type.
     */
    private fun applySounds() {
        if (selectedTypes.isEmpty()) {
            ToastHelper.showToast(CipherStrings.decodeText(""))
            return
        }

        // Counts answers from the per-type callbacks. The summary appears only when success plus
        // failed equals the number of types requested.
        val total = selectedTypes.size
        var success = 0
        var failed = 0
        val failedTypes = mutableListOf<String>()

        for (type in selectedTypes) {
            SoundSettingHelper.setSoundByType(
                binding.root.context, type, soundBean.resourceUrl, soundBean.name,
                object : ResultCallback5 {
                    override fun onResult(success2: Boolean, path: String) {
                        if (success2) {
                            success++
                        } else {
                            failed++
                            failedTypes.add(type.typeName)
                        }
                        // 全部操作完成后统一提示
                        if (success + failed == total) {
                            // For example, with three types selected, the answers true, false,
                            // true reach 2 + 1 == 3 on the third callback, which passes 2, 1 and
                            // the failed type's name.
                            showApplyResult(success, failed, failedTypes)
                        }
                    }
                }
            )
        }
    }

    /**
     * Picks one of three outcomes from the counts: no failures, no successes, or a mix. Only the
     * no-failure and mixed outcomes send an analytics event.
     */
    private fun showApplyResult(success: Int, failed: Int, failedTypes: List<String>) {
        when {
            failed == 0 -> {
                sendEventWithType(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
                // 全部成功
                if (success > 1) {
                    // With several successes the count is placed inside the message, so success 3
                    // builds prefix + 3 + suffix. A single success uses a fixed message.
                    ToastHelper.showToast(CipherStrings.decodeText("") + success + CipherStrings.decodeText(""))
                } else {
                    ToastHelper.showToast(CipherStrings.decodeText(""))
                }
            }
            success == 0 -> {
                // 全部失败
                ToastHelper.showToast(CipherStrings.decodeText(""))
            }
            else -> {
                // 部分失败
                sendEventWithType(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
                ToastHelper.showToast(
                    CipherStrings.decodeText("") + success + CipherStrings.decodeText("") + failed + CipherStrings.decodeText("")
                )
            }
        }

        // 不管成功还是失败 都在一次设置完成之后跳转引导（如果未引导过）
        if (!SoundSetGuideActivity.isSoundSetComplete(context)) {
            SoundSetGuideActivity.start(context)
        }
    }

    /**
     * Creates the player on the first tap and prepares it asynchronously. Later taps reuse it and
     * resume from its current position.
     */
    private fun startPreview() {
        sendEvent(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer().apply {
                setDataSource(soundBean.resourceUrl)
                // Playback starts in the prepared callback, not in this method, so the button only
                // turns selected once audio is ready.
                setOnPreparedListener {
                    prepared = true
                    start()
                    playing = true
                    updateSelectedState()
                }
                // Rewinds and pauses instead of releasing, so the next tap replays from the start
                // without preparing again.
                setOnCompletionListener {
                    playing = false
                    updateSelectedState()
                    mediaPlayer?.seekTo(0)
                    mediaPlayer?.pause()
                }
                // Releasing drops the player and resets both flags, so the next tap builds a new
                // one. Returning true marks the error as handled, which by MediaPlayer's contract
                // stops the completion listener from also firing.
                setOnErrorListener { _, _, _ ->
                    releasePlayer()
                    updateSelectedState()
                    true
                }
                prepareAsync()
            }
        } else {
            // A tap while the first prepare is still pending arrives here, because playing is
            // still false, and is ignored.
            if (!prepared) return
            mediaPlayer?.start()
            playing = true
            updateSelectedState()
        }
    }

    /**
     * Binds typeList to a vertical RecyclerView with 8dp dividers. Each row's highlight is read
     * from selectedTypes when the row is bound.
     */
    private fun initTypeList() {
        binding.rvType.linear().divider {
            setDivider(intDpToPx(8, activity))
            orientation = DividerOrientation.VERTICAL
        }.setup {
            addType<SoundType>(R.layout.layout_item_sound_set_type)
            onBind {
                val soundType = getModel<SoundType>()
                // 只负责数据和视觉同步，不处理点击（点击由 onClick 统一处理）
                LayoutItemSoundSetTypeBinding.bind(itemView).apply {
                    tvTypeName.text = soundType.typeName
                    ivTypeIcon.setImageResource(getTypeIcon(soundType))
                    llType.isSelected = selectedTypes.contains(soundType)
                }
            }
            // Toggles the tapped type but refuses to remove the last one, so the list can never
            // empty selectedTypes. For example, with only charging selected, tapping charging just
            // shows a message.
            onClick(R.id.ll_type) {
                val soundType = getModel<SoundType>()
                // 多选逻辑：已选中则取消，未选中则添加
                if (selectedTypes.contains(soundType)) {
                    if (selectedTypes.size > 1) {
                        selectedTypes.remove(soundType)
                    } else {
                        ToastHelper.showToast(CipherStrings.decodeText(""))
                    }
                } else {
                    selectedTypes.add(soundType)
                }
                // Rebinding only this row makes onBind reread selectedTypes and update its
                // highlight.
                notifyItemChanged(adapterPosition)
                refreshHeader()
            }
        }.models = typeList
    }

    /**
     * Set after a rewarded ad pays out, so later set taps in this same dialog skip the paywall.
     */
    private var unlocked = false

    /**
     * Shows a progress indicator that is dismissed when the ad loads or fails. The reward
     * callback, not the ad closing, is what triggers applySounds.
     */
    private fun showRewardAd(context: Activity) {
        AppManager.showProgressBar(CipherStrings.decodeText(""), 1)
        val ad = AdController.AdControllerBuilder(CipherStrings.decodeText(""),
            CipherStrings.decodeText(""), AdType.MOTIVATIONAL)
            .withForceShow()
            .withCallback(
                object :
                    AdCallback2() {
                    override fun onAdLoaded(p0: AdController) {
                        AppManager.dismissProgressBar()
                    }

                    override fun onReward(p0: AdController) {
                        unlocked = true
                        // 用户拿奖励了，直接放行
                        AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            soundBean.name
                        ))
                        applySounds()
                    }

                    override fun onAdShow(p0: AdController) {
                        AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            "",
                            CipherStrings.decodeText(""),
                            soundBean.name
                        ))
                    }

                    override fun onAdFailed(p0: AdController) {
                        AppManager.dismissProgressBar()
                        ToastUtils.showShort(CipherStrings.decodeText(""))
                    }
                }
            ).build()

        ad.requestAd(context)
    }

    /**
     * Turns the VIP dialog's outcome into an integer code for the callback: 1 success, 2 cancel, 3
     * restore, 4 error. The back key cannot dismiss this dialog.
     */
    private fun showVipUnlock(activity: Activity, eventHelper: EventHelper, callback: (Int) -> Unit) {
        val builder = XPopup.Builder(activity).dismissOnBackPressed(false)
        val vipBuilder = NewOpenVipDialog.Builder(activity)
        vipBuilder.setEventHelper(eventHelper)
        vipBuilder.setListener(object : VipResultListener {
            override fun onSuccess() {
                callback(1)
            }

            override fun onRestore() {
                callback(3)
            }

            override fun onError() {
                callback(4)
            }

            override fun onCancel() {
                callback(2)
            }
        })
        builder.asCustom(vipBuilder.build()).show()
    }

    /**
     * VIP users, or a dialog already unlocked by a reward, apply at once. Everyone else gets the
     * paywall dialog, whose choice leads to doing nothing, a rewarded ad, or the VIP flow.
     */
    private fun onClickSet() {
        val selectedTypesStr = selectedTypes.joinToString(CipherStrings.decodeText("")) { it.typeName }
        sendEvent(CipherStrings.decodeText(""), CipherStrings.decodeText(""), selectedTypesStr)
        // check VIP 状态
        if (AppManager.isVipUser() || unlocked) {
            applySounds()
            return
        }

        sendEventWithType("", CipherStrings.decodeText(""))

        // 非 VIP：展示弹窗
        ChargeThemeSetDialog.show(
            activity,
            isSoundSet = true,
        ) { setType ->
            when (setType) {
                SetType.cancel -> {
                    sendEventWithType(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
                    // 取消
                }

                SetType.watchAd -> {
                    sendEventWithType(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
                    showRewardAd(activity)
                }

                SetType.vipUnlock -> {
                    sendEventWithType(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
                    // Only a new purchase or a restored membership goes on to apply. Cancel and
                    // error leave the selection as it was.
                    showVipUnlock(activity, EventHelper()) {
                        // 1：开通成功，3：已恢复会员
                        if (it == 1 || it == 3) {
                            applySounds()
                        }
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Sends the same kind of tracking event as sendEvent, always tagged with this bean's name.
     */
    private fun sendEventWithType(eventTypeDetail: String, clickName: String, pageName: String? = null) {
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                eventTypeDetail,
                clickName,
                soundName = soundBean.name
            )
        )
    }

    override fun onShow() {
        super.onShow()

    }

    override fun onCreate() {
        super.onCreate()
        sendEvent("", CipherStrings.decodeText(""))
        // The binding must be set first, because the header fields, initTypeList and the listeners
        // below all use it.
        binding = DialogSoundSetBinding.bind(findViewById(R.id.csl_sound_set_root))
        ImageLoader2.loadRoundImage(binding.ivThumb, soundBean.thumbUrl.trim(), intDpToPx(10, activity))
        binding.btnSet.setOnClickListener {
            onClickSet()
        }
        binding.tvName.text = soundBean.name
        binding.tvDes.text = soundBean.des
        initTypeList()
        refreshHeader()
        // The tap follows the playing flag, so a tap during preparation goes to startPreview and
        // is dropped there.
        binding.ivPlay.setOnClickListener {
            if (playing) pausePreview() else startPreview()
        }
    }

    private fun refreshHeader() {
    }

    private fun pausePreview() {
        sendEvent(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        // The isPlaying check pauses only a player that is actually playing. The flag is cleared
        // either way, so the button resets.
        mediaPlayer?.takeIf { it.isPlaying }?.pause()
        playing = false
        updateSelectedState()
    }

    private fun updateSelectedState() {
        binding.ivPlay.isSelected = playing
    }

    // 本地图标映射
    private fun getTypeIcon(type: SoundType): Int {
        // This when has no else branch and covers every SoundType, so adding an enum constant will
        // not compile until it gets an icon.
        return when (type) {
            SoundType.charging -> R.mipmap.ic_sound_type_charging
            SoundType.chargeDisconnect -> R.mipmap.ic_sound_type_charge_disconnect
            SoundType.wechat -> R.mipmap.ic_sound_type_wechat
            SoundType.qq -> R.mipmap.ic_sound_type_qq
            SoundType.ringtone -> R.mipmap.ic_sound_type_ringtone
            SoundType.alarm -> R.mipmap.ic_sound_type_alarm
        }

    }

    /**
     * With a null player it only resets the flags, so both the error listener and onDismiss can
     * call it.
     */
    private fun releasePlayer() {
        mediaPlayer?.release()
        mediaPlayer = null
        playing = false
        prepared = false
    }

    override fun getImplLayoutId() = R.layout.dialog_sound_set
    fun sendEvent(eventTypeDetail: String, clickName: String, pageName: String? = null) {
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), eventTypeDetail, clickName, soundName = soundBean.name, eventPageDetail = pageName ?: "")
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // Releases the preview player when the popup closes so audio does not keep playing after
        // dismissal.
        releasePlayer()
    }
}
