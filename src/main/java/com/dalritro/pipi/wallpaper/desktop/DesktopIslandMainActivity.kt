/*
 * Runs the settings screen for a desktop island overlay: the user picks a pet, adjusts three
 * sliders and three switches, and applies them. On resume a lazily created WidgetDataManager loads
 * the pets and calls back into onPetsLoaded, which selects one. Each selection recomputes the
 * unlockState, widgetCode and vipState strings, refreshes the add button and plays the pet's
 * Lottie animation. Those three strings are shared state passed to every dialog and analytics
 * event. Applying with type 3 writes the controls to DesktopIslandManager, then a permission
 * dialog commits the pet and starts the island before a success dialog that may show an ad.
 */
package com.dalritro.pipi.wallpaper.desktop

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.desktop.bean.DesktopIsLandBean
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandPermissionDialog
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandRepairDialog
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandSettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.desktop.pet.IslandMainPet
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.BaseWidgetActivity
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import unnamed.AdContainer
import unnamed.AdController
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import com.lxj.xpopup.XPopup
import unnamed.PetCallback
import unnamed.WidgetDataManager

/**
 * Implements PetCallback so that WidgetDataManager can report loaded pets and widget state changes
 * back to this screen.
 */
class DesktopIslandMainActivity : BaseWidgetActivity(), PetCallback {

    /**
     * Each launcher builds an explicit intent with decoded extra keys. Only start adds
     * FLAG_ACTIVITY_NEW_TASK, which makes it the variant suited to a service or application
     * Context.
     */
    companion object IntentLauncher {
        fun start(context: Context, type: String) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java)
            intent.putExtra(
                CipherStrings.decodeText(""),
                type)
            intent.putExtra(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /** 从灵动岛（服务里）打开设置页，带上当前选中的宠物 */
        fun startIslandSettings(context: Context, defaultPet: String) = start(context, defaultPet)

        /**
         * Like start, but it also puts the extra string under a third key and does not add
         * FLAG_ACTIVITY_NEW_TASK.
         */
        fun startWithExtras(context: Context, type: String, extra: String) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java)
            intent.putExtra(
                CipherStrings.decodeText(""),
                extra)
            intent.putExtra(
                CipherStrings.decodeText(""),
                type)
            intent.putExtra(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""))
            context.startActivity(intent)
        }

        /**
         * Puts the caller's value under one key and a fixed value under a second, with no new-task
         * flag.
         */
        fun startWithTag(context: Context, which: String) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java)
            intent.putExtra(
                CipherStrings.decodeText(""),
                which)
            intent.putExtra(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""))
            context.startActivity(intent)
        }

        /**
         * Sends only the fixed extra, so the inherited type fields get no value from this intent.
         */
        fun startDefault(context: Context) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java)
            intent.putExtra(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""))
            context.startActivity(intent)
        }
    }

    /**
     * Holds the scale the size slider last gave the preview. It stays 1f until that slider reports
     * a change, and applyIslandSettings saves it together with the preview geometry.
     */
    var previewScale = 1f

    /**
     * These three fields start empty and only refreshWidgetState fills them, so dialogs and events
     * sent before any pet is selected carry empty values.
     */
    private var unlockState = ""
    private var widgetCode = ""
    private var vipState = ""

    /**
     * Assigned in initView. bindListeners, onPetsLoaded and the click handlers dereference it, so
     * they need initView to have run first, while onNewIntent checks isInitialized before using
     * it.
     */
    private lateinit var pet: IslandMainPet

    /**
     * Created on first use and registers this activity as its PetCallback at that point, so
     * callbacks can only arrive after the first loadIslandPets or onWidgetClicked call.
     */
    private val presenter: WidgetDataManager by lazy {
        WidgetDataManager().apply { registerPetCallback(this@DesktopIslandMainActivity) }
    }

    /**
     * Derives the shared state strings from the current pet and the inherited widgetTitle,
     * widgetType and widgetCategory. The pet listener calls it each time a non-null pet is
     * selected.
     */
    private fun refreshWidgetState() {
        val currentPet = pet.getCurrentPet()
        val code = currentPet?.widgetInfoBean?.widgetCode ?: ""

        // Titles that no branch matches leave unlockState empty. For the first title, the suffix
        // is widgetType when the current pet's code differs from it, and widgetCategory when the
        // two match.
        unlockState = when (widgetTitle) {
            CipherStrings.decodeText("") ->
                if (code != widgetType)
                    CipherStrings.decodeText("")
                        .plus(widgetType)
                else
                    CipherStrings.decodeText("")
                        .plus(widgetCategory)
            CipherStrings.decodeText("") ->
                CipherStrings.decodeText("")
            CipherStrings.decodeText("") ->
                CipherStrings.decodeText("")
            CipherStrings.decodeText("") ->
                CipherStrings.decodeText("")
            else -> ""
        }
        widgetCode = code

        // a missing vip status counts as 2
        val vip = currentPet?.widgetInfoBean?.vipStatus ?: 2
        // A VIP user always takes the first branch, whatever the status. For a non-VIP user,
        // vipStatus 0 gives one of two values depending on NewAppWidgetManager.isSupported(), and
        // vipStatus 1 gives a third. Any other status, for example 5, leaves vipState empty.
        vipState = if (AppManager.isVipUser() || vip == 2) {
            CipherStrings.decodeText("")
        } else if (vip == 0) {
            if (!NewAppWidgetManager.isSupported()) {
                CipherStrings.decodeText("")
            } else {
                CipherStrings.decodeText("")
            }
        } else if (vip == 1) {
            CipherStrings.decodeText("")
        } else {
            ""
        }
    }

    /**
     * Passes the current state strings to the success dialog. The lambda runs when the dialog
     * invokes its callback and may then request a forced interstitial ad.
     */
    private fun showSettingSucceedDialog() {
        XPopup.Builder(this)
            .asCustom(DesktopIslandSettingSuccessfulDialog(
                this, unlockState, widgetCode, vipState) {
                val adBean = AdManager.getAdConfig()
                // A missing ad config falls back to 30 percent.
                val percent = adBean?.closedInsetScreensProbability ?: 30
                // the ad is shown only with the configured probability
                val random = (Math.random() * 100).toInt()
                Tag.logAndToast(
                    CipherStrings.decodeText("")
                        .plus(random)
                        .plus(CipherStrings.decodeText("")
                        )
                        .plus(percent))
                // Math.random() is in [0, 1), so random is 0 to 99. With percent 30, exactly 30 of
                // the 100 values pass. Percent 0 never passes, and 100 or more always does.
                if (random < percent) {
                    AdController.AdControllerBuilder(
                        AdTag.AD_22018)
                        .withForceShow()
                        .withContainer(AdContainer())
                        .build().requestAd(this)
                }
            })
            .show()
    }

    /**
     * Sends one analytics record. Besides the arguments, it snapshots vipState, unlockState and
     * widgetCode as they stand at call time, so the order relative to refreshWidgetState decides
     * which pet's values are reported.
     */
    private fun reportIslandEvent(
        callId: String,
        operateId: String = CipherStrings.decodeText(""),
        optionInfo: String = "",
        setResult: String = CipherStrings.decodeText("")
    ) {
        AnalyticsTracker.track2(CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(CipherStrings.decodeText(""), setResult, callId, operateId, optionInfo,
                    vipState, 0, unlockState,
                widgetCode = widgetCode
            )
        )
    }

    /**
     * Copies the persisted DesktopIslandManager values into the controls. Each control reads the
     * getter matching the setter that applyIslandSettings writes for it, so the two methods must
     * be changed together.
     */
    private fun syncSwitches() {
        findViewById<CheckBox>(R.id.islandWxSwitch).isChecked = DesktopIslandManager.isDateIslandEnabled()
        findViewById<CheckBox>(R.id.islandMusicSwitch).isChecked = DesktopIslandManager.isChargeIslandEnabled()
        findViewById<CheckBox>(R.id.islandChargeSwitch).isChecked = DesktopIslandManager.isChargeGuideEnabled()
        findViewById<DragProgressBar>(R.id.islandSizeProgress).setProgress(DesktopIslandManager.getScale())
        findViewById<DragProgressBar>(R.id.islandMarginsProgress).setProgress(DesktopIslandManager.getBrightness())
        findViewById<DragProgressBar>(R.id.islandTopProgress).setProgress(DesktopIslandManager.getAlpha())
        updateCloseIslandVisibility()
    }

    /**
     * A null bean hides the button icon. Otherwise the base class updates the button from the
     * bean.
     */
    private fun refreshAddButton(bean: WidgetInfoBean?) {
        if (bean == null) {
            findViewById<AddWidgetButton>(R.id.abIsland).setIconVisible(View.GONE)
            return
        }
        super.updateAddButton(bean, findViewById(R.id.abIsland))
    }

    private fun updateCloseIslandVisibility() {
        findViewById<TextView>(R.id.tvCloseIsland).visibility =
            if (DesktopIslandManager.isIslandEnabled()) View.VISIBLE else View.GONE
    }

    /**
     * A null intent returns before anything is reset. Otherwise it clears the pet selection,
     * reloads the saved controls and starts a fresh pet load through onPageResume.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent ?: return
        if (::pet.isInitialized) {
            pet.reset()
        }
        syncSwitches()
        onPageResume()
    }

    /**
     * Only type 3 is handled, and other values do nothing. It returns before saving anything when
     * no pet is selected.
     */
    override fun applyIslandSettings(type: Int) {
        when (type) {
            3 -> {
                val bean = pet.getCurrentPet() ?: return
                DesktopIslandManager.setScale(findViewById<DragProgressBar>(R.id.islandSizeProgress).getProgress())
                DesktopIslandManager.setBrightness(findViewById<DragProgressBar>(R.id.islandMarginsProgress).getProgress())
                DesktopIslandManager.setAlpha(findViewById<DragProgressBar>(R.id.islandTopProgress).getProgress())

                // Collects the decoded names of the switched-on features. They are used only in
                // the analytics option info.
                val enabledAbilities = mutableListOf<String>()
                if (findViewById<CheckBox>(R.id.islandWxSwitch).isChecked) {
                    DesktopIslandManager.enableDateIsland()
                    enabledAbilities.add(CipherStrings.decodeText(""))
                } else {
                    DesktopIslandManager.disableDateIsland()
                }
                if (findViewById<CheckBox>(R.id.islandMusicSwitch).isChecked) {
                    DesktopIslandManager.enableChargeIsland()
                    enabledAbilities.add(CipherStrings.decodeText(""))
                } else {
                    DesktopIslandManager.disableChargeIsland()
                }
                if (findViewById<CheckBox>(R.id.islandChargeSwitch).isChecked) {
                    DesktopIslandManager.enableChargeGuide()
                    enabledAbilities.add(CipherStrings.decodeText(""))
                } else {
                    DesktopIslandManager.disableChargeGuide()
                }

                // Saves the preview's current x and y, which include the slider offsets, along
                // with the measured size from the last layout pass and previewScale. If the layout
                // has no preview view, the switches and sliders are still saved but the geometry
                // is not.
                val islandView = findViewById<View>(R.id.islandPreview)
                if (islandView != null) {
                    DesktopIslandManager.saveBean(
                        DesktopIsLandBean(
                            x = islandView.x,
                            y = islandView.y,
                            width = islandView.measuredWidth,
                            height = islandView.measuredHeight,
                            scale = previewScale
                        ))
                }

                // Two events are sent here, before the permission dialog opens, so they are
                // recorded even if that dialog's callback never runs.
                reportIslandEvent(
                    callId = CipherStrings.decodeText(""),
                    operateId = CipherStrings.decodeText("")
                )
                reportIslandEvent(
                    callId = CipherStrings.decodeText(""),
                    operateId = CipherStrings.decodeText(""),
                    optionInfo = enabledAbilities.joinToString(CipherStrings.decodeText(""))
                )

                // The slider and switch values are already saved at this point. The selected pet,
                // the island start, the toast and the success dialog happen only when the
                // permission dialog invokes this callback, and back press cannot dismiss it.
                XPopup.Builder(this).dismissOnBackPressed(false)
                    .asCustom(DesktopIslandPermissionDialog(
                        this, unlockState, widgetCode, vipState) {
                        DesktopIslandManager.setSelectedPet(bean.widgetInfoBean?.widgetCode ?: "")
                        DesktopIslandManager.initFromActivity(this)
                        ToastUtils.showLong(CipherStrings.decodeText(""))
                        updateCloseIslandVisibility()
                        showSettingSucceedDialog()
                    })
                    .show()
            }
        }
    }

    /**
     * Shows a progress bar that onPetsLoaded or onWidgetStateChanged dismisses, then asks the
     * presenter to load the pets.
     */
    override fun onPageResume() {
        super.onPageResume()
        AppManager.showProgressBar(context = this)
        presenter.loadIslandPets()
    }

    /**
     * The pet view must exist before syncSwitches runs, because syncSwitches ends by updating the
     * close button, which the rest of the screen relies on.
     */
    override fun initView() {
        pet = IslandMainPet(this, findViewById(R.id.petLayout))
        syncSwitches()
    }

    /**
     * Returns the pet code that the permission dialog callback last stored through setSelectedPet.
     */
    override fun getDefaultWidgetType(): String = DesktopIslandManager.getSelectedPet()

    /**
     * Only dismisses the progress bar; the count is not used.
     */
    override fun onWidgetStateChanged(count: Int) {
        AppManager.dismissProgressBar(this)
    }

    /**
     * Selects the pet whose widget code matches widgetType. That fires the pet listener, which
     * fills the shared state before the load event below is sent.
     */
    override fun onPetsLoaded(list: ArrayList<IslandPetBean>) {
        AppManager.dismissProgressBar(this)
        val type = widgetType
        pet.selectByWidgetCode(list, type)
        reportIslandEvent(
            callId = "",
            operateId = CipherStrings.decodeText("")
        )
    }

    override fun getLayoutId(): Int = R.layout.activity_desktop_island_main

    override fun bindListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onBackClick(it)
        }

        // A checked state shows the function layout, and an unchecked state hides it.
        findViewById<CheckBox>(R.id.islandFunctionHide).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                findViewById<ConstraintLayout>(R.id.functionViewLayout).visibility = View.VISIBLE
            } else {
                findViewById<ConstraintLayout>(R.id.functionViewLayout).visibility = View.GONE
            }
        }

        findViewById<DragProgressBar>(R.id.islandSizeProgress).setProgressCallBack(object :
            DragProgressBar.ProgressCallback {
            override fun onProgressChanged(progress: Int) {
                // DebouncingUtils allows one valid call per view within 1000 ms. Analytics
                // therefore fires at most about once a second while dragging, but the preview
                // below updates on every change.
                if (DebouncingUtils.isValid(findViewById<DragProgressBar>(R.id.islandSizeProgress), 1000)) {
                    if (pet.getCurrentPet() != null) {
                        reportIslandEvent(
                            callId = CipherStrings.decodeText(""),
                            optionInfo = CipherStrings.decodeText(""))
                    }
                }
                // progress 50 keeps the original size
                val scale = 1f + ((progress - 50) / 100f * 1.2f)
                // For example, progress 0 gives 1 - 0.6 = 0.4 and progress 100 gives 1.6, so each
                // step changes the scale by 0.012.
                previewScale = scale
                val preview = findViewById<View>(R.id.islandPreview)
                preview.scaleX = scale
                preview.scaleY = scale
            }
        })

        findViewById<DragProgressBar>(R.id.islandMarginsProgress).setProgressCallBack(object :
            DragProgressBar.ProgressCallback {
            override fun onProgressChanged(progress: Int) {
                if (DebouncingUtils.isValid(findViewById<DragProgressBar>(R.id.islandMarginsProgress), 1000)) {
                    if (pet.getCurrentPet() != null) {
                        reportIslandEvent(
                            callId = CipherStrings.decodeText(""),
                            optionInfo = CipherStrings.decodeText(""))
                    }
                }
                // maxX is the screen width less 142 dp converted to pixels.
                val maxX = ScreenUtils.getScreenWidth().toFloat() -
                        ConvertUtils.dp2px(142f)
                // Progress 50 puts the preview at x 0. Progress 90 gives 0.5 × maxX, progress 130
                // reaches maxX, and progress below 50 gives a negative x.
                findViewById<View>(R.id.islandPreview).x = ((progress - 50) / 80f) * maxX
            }
        })

        findViewById<DragProgressBar>(R.id.islandTopProgress).setProgressCallBack(object :
            DragProgressBar.ProgressCallback {
            override fun onProgressChanged(progress: Int) {
                if (DebouncingUtils.isValid(findViewById<DragProgressBar>(R.id.islandTopProgress), 1000)) {
                    if (pet.getCurrentPet() != null) {
                        reportIslandEvent(
                            callId = CipherStrings.decodeText(""),
                            optionInfo = CipherStrings.decodeText(""))
                    }
                }
                // Progress 50 gives y 0. Progress 90 gives half of 200 dp in pixels, which is 100
                // dp.
                findViewById<View>(R.id.islandPreview).y =
                    ((progress - 50) / 80f) * ConvertUtils.dp2px(200f)
            }
        })

        findViewById<AddWidgetButton>(R.id.abIsland).setOnClickListener {
            onWidgetButtonClick(it)
        }

        findViewById<TextView>(R.id.goRepair).setOnClickListener {
            onRepairClick(it)
        }

        findViewById<TextView>(R.id.tvCloseIsland).setOnClickListener {
            onCloseIslandClick(it)
        }

        // startIndex is not used. isSwipe marks user swipes, and only swipes send the swipe event.
        // When the current pet is null, state, button and animation are all left unchanged.
        pet.setListener { startIndex, isSwipe ->
            val currentPet = pet.getCurrentPet()

            if (currentPet != null) {
                refreshWidgetState()
                refreshAddButton(currentPet.widgetInfoBean)

                if (isSwipe) {
                    reportIslandEvent(
                        callId = CipherStrings.decodeText(""),
                        operateId = CipherStrings.decodeText("")
                    )
                }

                // The Null pet hides the animation view and stops any running animation.
                if (currentPet.pet == IslandPetEnum.Null) {
                    findViewById<LottieAnimationView>(R.id.islandPetLottie).visibility = View.GONE
                    findViewById<LottieAnimationView>(R.id.islandPetLottie).cancelAnimation()
                } else {
                    findViewById<LottieAnimationView>(R.id.islandPetLottie).visibility = View.VISIBLE
                    // The images folder is set only when the pet names one. The animation file is
                    // always set and played.
                    if (currentPet.pet.lottieImageAssets.isNotEmpty()) {
                        findViewById<LottieAnimationView>(R.id.islandPetLottie)
                            .setImageAssetsFolder(currentPet.pet.lottieImageAssets)
                    }
                    findViewById<LottieAnimationView>(R.id.islandPetLottie)
                        .setAnimation(currentPet.pet.lottieFileName)
                    findViewById<LottieAnimationView>(R.id.islandPetLottie).playAnimation()
                }
            }
        }
    }

    /**
     * Reports the click, then opens the repair dialog with the current state strings; back press
     * cannot dismiss it.
     */
    private fun onRepairClick(view: View) {
        reportIslandEvent(CipherStrings.decodeText(""))
        XPopup.Builder(this).dismissOnBackPressed(false)
            .asCustom(DesktopIslandRepairDialog(this, unlockState, widgetCode, vipState))
            .show()
    }

    /**
     * The event is reported only when a pet is selected, but the island is disabled in every case,
     * and the close button then hides.
     */
    private fun onCloseIslandClick(view: View) {
        if (pet.getCurrentPet() != null) {
            reportIslandEvent(
                callId = CipherStrings.decodeText(""),
                operateId = CipherStrings.decodeText("")
            )
        }
        DesktopIslandManager.disableIsland()
        updateCloseIslandVisibility()
    }

    /**
     * Does nothing when no pet is selected. It passes null as the second argument and 3 as the
     * last, the only type that applyIslandSettings handles.
     */
    private fun onWidgetButtonClick(view: View) {
        val currentPet = pet.getCurrentPet() ?: return
        reportIslandEvent(CipherStrings.decodeText(""))
        presenter.onWidgetClicked(
            this,
            null,
            currentPet.widgetInfoBean,
            3
        )
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }
}
