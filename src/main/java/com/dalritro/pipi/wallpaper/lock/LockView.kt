/*
 * Hosts the text-lock setup screen. It inflates its layout, wires the controls, and moves the
 * embedded TextLockerView through a fixed sequence of modes: INPUT_TEXT, then DRAW_LINE, then
 * CLOSE. Pressing the set button checks that apps are chosen and may require a support dialog plus
 * a rewarded ad before continuing. Two matching line draws lead to an optional password-protect
 * dialog and then to TextLockManager.setTextLock. Its callback calls resetLockView, which clears
 * the flags and returns to text input. Persistent choices (locked apps, shown flag, applied flag)
 * live in TextLockManager; this view only keeps per-cycle flags.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.adapter.AppIconAdapter
import com.dalritro.pipi.wallpaper.lock.dialog.PwdProtectDialog
import com.dalritro.pipi.wallpaper.lock.dialog.TextLockSelectAppDialog
import com.dalritro.pipi.wallpaper.lock.parameter.TextLockParameterActivity
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import org.greenrobot.eventbus.EventBus
import unnamed.AdCallback2
import unnamed.AdController
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import com.lxj.xpopup.XPopup
import unnamed.RefreshEvent
import unnamed.RewardAdCallback
import unnamed.RomCourseLauncher

/**
 * The setters return this so they can be chained after construction; they must run before the
 * posted initState, because later clicks read these values.
 */
class LockView @JvmOverloads constructor
    (context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    // Needed for the support dialog, the rewarded ad and the DetailActivity check; while null, the
    // ad path in onSetButtonClick does nothing at all.
    private var activity: Activity? = null
    // Only its id is read, as contentId for analytics; when the bean is null, Kotlin's null
    // toString() sends the text "null".
    private var wallPaperBean: WallPaperBean? = null
    private val appIconAdapter by lazy { AppIconAdapter() }
    // Set true once the second matching line is drawn; while true, pressing set goes straight to
    // checkAfterDrawLine instead of restarting the draw step.
    private var secondDraw = false
    // Set only by a rewarded-ad reward; while true, later set clicks skip the support dialog and
    // ad until resetLockView clears it.
    private var adUnlocked = false
    // Set after the password-protect dialog confirms, so a repeat attempt in the same cycle
    // (before resetLockView runs) skips the dialog.
    private var firstDrawDone = false
    // Read only to build the analytics page tag through TextLockManager.getPageTagText.
    private var pwd : String? = null

    init {
        // Makes the root consume taps that reach it, which also routes them to reportTagClick once
        // bindEvents has run.
        isClickable = true
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_view, this)

        // Deferred with post so that setters chained after the constructor (activity, bean, pwd)
        // are in place before the state and listeners are set up.
        post {
            initState()
        }
    }

    fun setPwd(pwd: String?): LockView{
        this.pwd = pwd
        return this
    }

    fun setActivity(activity: Activity?): LockView {
        this.activity = activity
        return this
    }

    // Resyncs the app icon row, the voice checkbox and the lock cell texts from TextLockManager;
    // it is public so the host can call it after settings change elsewhere.
    fun refreshSettings() {
        refreshAppList()
        //文字锁屏开关
        findViewById<CheckBox>(R.id.cbTextLockVoice).isChecked =
            TextLockManager.isTextLockShown()
        //重新加载数据
        findViewById<TextLockerView>(R.id.textLockView).loadCellTexts()
    }

    // resetLockView runs before bindEvents, so its first checkbox sync happens before the change
    // listener exists and does not fire onVoiceCheckChanged.
    private fun initState() {
        resetLockView()

        clearState()

        initAppList()

        bindEvents()
    }

    private fun clearState() {
    }

    // A horizontal list holding at most three icons, as trimmed by refreshAppList.
    private fun initAppList() {
        findViewById<RecyclerView>(R.id.rcvListApp).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rcvListApp).adapter = appIconAdapter
    }

    // Starts a new cycle: all three flags are cleared, the locker returns to INPUT_TEXT and the
    // set button is re-enabled. It also runs as the completion callback of setTextLock.
    fun resetLockView() {
        adUnlocked = false
        secondDraw = false
        firstDrawDone = false
        findViewById<TextView>(R.id.tvHintInfo).text = CipherStrings.decodeText("")
        findViewById<TextLockerView>(R.id.textLockView).setMode(LockViewMode.INPUT_TEXT)

        updateSetButton()
        refreshSettings()
    }

    // Enabled look of the set button; showDrawLineHint is its counterpart that greys it out and
    // blocks clicks.
    private fun updateSetButton() {
        findViewById<TextView>(R.id.tvSet).setBackgroundResource(R.drawable.bg_common_button_c24)
        findViewById<TextView>(R.id.tvSet).isClickable = true
    }

    fun setWallPaperBean(wallPaperBean: WallPaperBean?): LockView {
        this.wallPaperBean = wallPaperBean
        return this
    }

    // If permission was already requested, the text lock is applied directly with no drawing step.
    // Otherwise the first press in INPUT_TEXT mode starts the first draw, and a press after the
    // second draw moves on to applying the lock.
    private fun refreshLockState() {
        if (TextLockManager.isPermissionRequested()) {
            setTextLock()
        } else {
            if (!secondDraw) {
                if (findViewById<TextLockerView>(R.id.textLockView).curMode == LockViewMode.INPUT_TEXT) {
                    showLottieIfNeeded()
                    showDrawLineHint()
                } else {
                    System.out.println(CipherStrings.decodeText(""))
                }
            } else {
                checkAfterDrawLine()
            }
        }
    }

    // Switches the locker to DRAW_LINE and disables the set button, so the user must finish both
    // draws; the FINISH_DRAW_LINE_FOR_SECOND handler re-enables it.
    fun showDrawLineHint() {
        findViewById<TextView>(R.id.tvHintInfo).text = CipherStrings.decodeText("")
        findViewById<TextLockerView>(R.id.textLockView).setMode(LockViewMode.DRAW_LINE)
        findViewById<TextView>(R.id.tvSet).setBackgroundResource(R.drawable.bg_c4c4c4_c24)
        findViewById<TextView>(R.id.tvSet).isClickable = false
    }

    // The password-protect dialog gates the first apply in a cycle; the lock is applied only from
    // the dialog's callback, so dismissing it some other way leaves the lock unset.
    private fun checkAfterDrawLine() {
        if (!firstDrawDone) {
            popSetPwdProtectDialog {
                firstDrawDone = true

                setTextLock()
            }
        } else {
            setTextLock()
        }
    }

    // TextLockManager receives the activity and bean, and its callback resets this view for a new
    // cycle.
    private fun setTextLock()  {
        TextLockManager.setTextLock(activity, wallPaperBean) {
            resetLockView()
        }
    }

    // The Lottie hint shows only until the applied flag is stored, so at most once across
    // sessions; tapping the animation hides it.
    private fun showLottieIfNeeded() {
        if(!TextLockManager.isTextLockApplied()){
            findViewById<LottieAnimationView>(R.id.lav).visibility = VISIBLE
            TextLockManager.markTextLockApplied()
        }
    }

    private fun bindEvents() {
        setOnClickListener {
            reportTagClick(it)
        }

        findViewById<LottieAnimationView>(R.id.lav).setOnClickListener {
            findViewById<LottieAnimationView>(R.id.lav).visibility = GONE
        }

        findViewById<ImageView>(R.id.imgTextLockGuide).setOnClickListener {
            showGuide(it)
        }

        findViewById<ImageView>(R.id.imgTextLockSet).setOnClickListener {
            openParameterActivity(it)
        }

        //有奖文字广告
        findViewById<TextView>(R.id.tvSet).setOnClickListener {
            onSetButtonClick(it)
        }

        // The locker reports its progress through these states; only FINISH_DRAW_LINE_FOR_SECOND
        // changes this view's flow, and the others log analytics, update the hint or broadcast a
        // refresh.
        findViewById<TextLockerView>(R.id.textLockView).setLockViewStateChangeListener { lockViewState ->
            when (lockViewState) {
                LockViewState.FINISH_DRAW_LINE_FOR_SECOND -> {
                    AnalyticsTracker.track2(
                        CipherStrings.decodeText(""),
                        AnalyticsTracker.buildJson(
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            contentId = wallPaperBean?.id.toString()
                        )
                    )
                    findViewById<TextView>(R.id.tvHintInfo).text =
                        CipherStrings.decodeText("")
                    // Marks the second draw done, locks the grid in CLOSE mode and re-enables set.
                    // It then calls checkAfterDrawLine at once, so the password dialog appears
                    // without another press.
                    secondDraw = true
                    findViewById<TextLockerView>(R.id.textLockView).setMode(LockViewMode.CLOSE)
                    updateSetButton()
                    checkAfterDrawLine()
                }

                LockViewState.FINISH_DRAW_LINE_FOR_FIRST -> {
                    AnalyticsTracker.track2(
                        CipherStrings.decodeText(""),
                        AnalyticsTracker.buildJson(
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            contentId = wallPaperBean?.id.toString()
                        )
                    )
                    findViewById<TextView>(R.id.tvHintInfo).text =
                        CipherStrings.decodeText("")
                }

                LockViewState.ERROR_DRAW_LINE_FOR_SECOND -> {
                    AnalyticsTracker.track2(
                        CipherStrings.decodeText(""),
                        AnalyticsTracker.buildJson(
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            contentId = wallPaperBean?.id.toString()
                        )
                    )
                    findViewById<TextView>(R.id.tvHintInfo).text =
                        CipherStrings.decodeText("")
                }

                // Only an EventBus RefreshEvent is posted; nothing here reloads the cells
                // directly.
                LockViewState.CELL_TEXT_CHANGE -> {
                    EventBus.getDefault().post(RefreshEvent())
                }

                LockViewState.CLICK_TEXT_CELL -> {
                    AnalyticsTracker.track2(
                        CipherStrings.decodeText(""),
                        AnalyticsTracker.buildJson(
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            contentId = wallPaperBean?.id.toString(),
                            pageTag = TextLockManager.getPageTagText(pwd)
                        )
                    )
                }
                else -> {}
            }
        }
        findViewById<TextView>(R.id.tvAddApp).setOnClickListener {
            onAddAppClick(it)
        }


        // Stores the checkbox state as the persistent shown flag. Because refreshSettings sets
        // isChecked programmatically, a sync that changes the value will also pass through here
        // and log analytics.
        findViewById<CheckBox>(R.id.cbTextLockVoice).setOnCheckedChangeListener { _, isCheck ->
            onVoiceCheckChanged(isCheck)
        }



        findViewById<CheckBox>(R.id.cbTextLockHome).setOnCheckedChangeListener { _, isCheck ->
            onHomeCheckChanged(isCheck)
        }

    }

    @Suppress("UNUSED_PARAMETER")
    private fun onSetButtonClick(view: View?) {
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                contentId = wallPaperBean?.id.toString(),
                pageTag = TextLockManager.getPageTagText(pwd)
            )
        )

        // Both a null list and an empty list stop the flow with a toast, before any ad or drawing
        // step.
        if (TextLockManager.getLockedApps() == null || TextLockManager.getLockedApps()?.size == 0) {
            //未选择应用提示
            ToastUtils.showShort(CipherStrings.decodeText(""))
            return
        }
        //详情页附加 id 中含 1 时不展示广告
        val isShield = if (activity is DetailActivity) {
            (activity as DetailActivity).extraIds?.contains(1) ?: false
        } else {
            false
        }

        // isShield is true only inside a DetailActivity whose extraIds contain 1. The ad gate
        // applies only to non-VIP users when AdManager allows ads and the screen is not shielded.
        // In that case the flow is support dialog, then rewarded ad, then refreshLockState.
        if (!AppManager.isVipUser() && AdManager.shouldShowAd() && !isShield) {
            // A reward already earned this cycle lets the user retry, for example a second draw,
            // without watching another ad.
            if (adUnlocked) { //已经拿到奖励
                refreshLockState()
            } else {
                jumpToModule {
                    showRewardAd {
                        refreshLockState()
                    }
                }
            }
        } else {
            refreshLockState()
        }
    }

    private fun onVoiceCheckChanged(isCheck: Boolean) {
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                contentId = wallPaperBean?.id.toString(),
                pageTag = TextLockManager.getPageTagText(pwd)
            )
        )
        if (isCheck) {
            TextLockManager.markTextLockShown()
        } else {
            TextLockManager.resetTextLockShown()
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onHomeCheckChanged(isCheck: Boolean) {
    }

    // The caller's action runs only from the dialog's callback.
    private fun popSetPwdProtectDialog(function: () -> Unit) {
        XPopup.Builder(context).asCustom(PwdProtectDialog(context) {
            function.invoke()
        }).show()
    }

    // The chosen apps are saved and a RefreshEvent is posted; the icon row here is redrawn only
    // when refreshSettings or resetLockView runs.
    private fun popSelectDialog() {
        XPopup.Builder(context).asCustom(
            TextLockSelectAppDialog(context, PageTag.DYNAMIC_DETAIL) {
                TextLockManager.setLockedApps(it)
                EventBus.getDefault().post(RefreshEvent())
            }).show()
    }

    // The action continues only when the support dialog reports onAction; actionType 11 is passed
    // to the helper unchanged.
    private fun jumpToModule(function: () -> Unit) {
        activity?.let {
            WallPaperModuleHelper.showSupportAuthorDialog(it, EventHelper().apply {
                bean = wallPaperBean
                actionType = 11
                fromPage = CipherStrings.decodeText("")
            }, object : RewardAdCallback {
                override fun onAction() {
                    function.invoke()
                }
            })
        }
    }

    // The continuation runs only from onAdReward; show, close and error do not continue the flow,
    // so a failed or skipped ad leaves the view in its current mode.
    private fun showRewardAd(function: () -> Unit) {
        activity?.let {
            AppManager.trackEvent(CipherStrings.decodeText(""), 1)
            AdController.AdControllerBuilder(AdTag.AD_44024).withForceShow().withCallback(object : AdCallback2() {
                override fun onAdReward(adController: AdController) {
                    AnalyticsTracker.track2(
                        CipherStrings.decodeText(""),
                        AnalyticsTracker.buildJson(
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText("")
                        )
                    )
                    // The flag is set before the continuation so that a repeat click in this cycle
                    // skips the ad.
                    adUnlocked = true
                    function.invoke()
                }

                override fun onAdShow(adController: AdController) {
                    AppManager.markAdShown()
                }

                override fun onAdClose(adController: AdController) {
                    AppManager.markAdShown()
                }

                override fun onAdError(adController: AdController) {
                    super.onAdError(adController)
                    AnalyticsTracker.track2(
                        CipherStrings.decodeText(""),
                        AnalyticsTracker.buildJson(
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            operateId = CipherStrings.decodeText(""),
                            contentName = CipherStrings.decodeText(""),
                            contentId = CipherStrings.decodeText("")
                        )
                    )
                }
            }).build().requestAd(it)
        }
    }

    // ViewGroup clears the disallow-intercept flag at each ACTION_DOWN, so the request is repeated
    // per gesture. In DRAW_LINE or CLOSE mode this keeps a scrolling parent from taking the drag.
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            if (findViewById<TextLockerView>(R.id.textLockView).curMode == LockViewMode.DRAW_LINE ||
                findViewById<TextLockerView>(R.id.textLockView).curMode == LockViewMode.CLOSE
            ) {
                parent.requestDisallowInterceptTouchEvent(true)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    // More than three apps: only indices 0..2 are shown and tv1 becomes visible, so 5 apps give 3
    // icons plus tv1. Three or fewer are all shown with tv1 INVISIBLE, which keeps its space. A
    // null list leaves the row unchanged.
    private fun refreshAppList() {
        TextLockManager.getLockedApps()?.let {
            if (it.size > 3) {
                appIconAdapter.setList(ArrayList(it.slice(0..2)))
                findViewById<TextView>(R.id.tv1).visibility = View.VISIBLE
            } else {
                appIconAdapter.setList(it)
                findViewById<TextView>(R.id.tv1).visibility = View.INVISIBLE
            }
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun showGuide(view: View) {
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                contentId = wallPaperBean?.id.toString()
            )
        )
        // Opens the text-lock tutorial through RomCourseLauncher using this view's context.
        RomCourseLauncher.showTextLock(context)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun reportTagClick(view: View) {
        Tag.logAndToast(CipherStrings.decodeText(""))
    }

    // Logs analytics with the current page tag, then starts TextLockParameterActivity; any changes
    // it makes are picked up when refreshSettings runs again.
    @Suppress("UNUSED_PARAMETER")
    private fun openParameterActivity(view: View?) {
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                contentId = wallPaperBean?.id.toString(),
                pageTag = TextLockManager.getPageTagText(pwd)
            )
        )

        TextLockParameterActivity.start(context)
    }

    // Logs analytics, then opens the app picker; the picker saves the choice and posts
    // RefreshEvent.
    @Suppress("UNUSED_PARAMETER")
    private fun onAddAppClick(view: View?) {
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                contentId = wallPaperBean?.id.toString(),
                pageTag = TextLockManager.getPageTagText(pwd)
            )
        )
        popSelectDialog()
    }
}
