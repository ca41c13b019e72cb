/*
 * Shows one pet taken from the companion's shared currentPet, loads its data into the pet view and
 * lets the user add it as an overlay. start must set currentPet before launching, initData reads
 * it and onDestroy clears it. A tap on the open button goes straight to onPetOpened, or first
 * through a reward-ad dialog when ads are enabled, the user is not VIP and the pet is not yet
 * unlocked. onPetOpened stores the unlock flag, logs events and asks PetOverlayManager to add the
 * pet. Its callback then disables the button and requests one more ad.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.ActivityHelper
import unnamed.AdCallback2
import unnamed.AdContainer
import unnamed.AdController
import unnamed.AnalyticsTracker
import unnamed.Callback3
import unnamed.CipherStrings
import unnamed.EventRecord
import unnamed.EventSource
import unnamed.EventTracker
import unnamed.PetBeanLoader
import unnamed.PetOverlayManager
import unnamed.PetPresenter
import unnamed.PetResultCallback
import unnamed.PrefsStore
import unnamed.RewardAdCallback
import unnamed.StatsChannel

class PetDetailAct : BaseActivity() {

    /**
     * Becomes true only when PetBeanLoader succeeds. If the load fails it stays false, so the open
     * button ignores every tap.
     */
    private var petReady = false
    /**
     * Follows the button's background: false while the pet is already in PetOverlayManager or
     * after it has been added here.
     */
    private var buttonEnabled = false

    override fun getLayoutId(): Int = R.layout.activity_pet_detail

    override fun onStart() {
        super.onStart()
        // onStart runs again each time the activity returns to the foreground, so this view event
        // and the record below can be logged more than once per instance.
        AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), null, CipherStrings.decodeText(""), currentPet?.wallpaperName ?: "", null, 0, currentPage().info, null, null, null, 0, null))
        val viewRecord = EventRecord(currentPet?.id?.toString() ?: "", source = EventSource.petSource, channel = StatsChannel.viewChannel)
        viewRecord.setFirstDay(AppManager.getFirstDayFlag().toString())
        viewRecord.setSex(AppManager.getSex().toString())
        EventTracker.track(viewRecord)
    }

    override fun initData() {
        super.initData()
        // With no pet the method returns before loading or styling the button. buttonEnabled stays
        // false, so taps do nothing.
        val pet = currentPet ?: return
        AppManager.showProgressBar(CipherStrings.decodeText(""))
        // The progress bar shown above is dismissed in both the success and the failure callbacks.
        PetBeanLoader(pet, object : PetResultCallback<PetBean, PetBean> {
            override fun onSuccess(bean: PetBean) {
                AppManager.dismissProgressBar()
                petReady = true
                (findViewCached(R.id.petView) as PetView4Act).post {
                    (findViewCached(R.id.petView) as PetView4Act).visibility = View.VISIBLE
                    (findViewCached(R.id.petView) as PetView4Act).setBean(bean)
                }
            }
            override fun onFailure(bean: PetBean) {
                AppManager.dismissProgressBar()
                ToastUtils.showShort(CipherStrings.decodeText(""))
            }
        }).load()
        // The button state is set right away from PetOverlayManager and does not depend on the
        // load result.
        if (PetOverlayManager.containsPet(pet)) {
            setOpenButtonDisabled()
        } else {
            setOpenButtonEnabled()
        }
    }

    override fun initView() {
        super.initView()
    }

    override fun bindListeners() {
        super.bindListeners()
        (findViewCached(R.id.tvOpenPet) as TextView).setOnClickListener {
            // Both guards must pass: the pet is not already added, and its data has loaded.
            if (!buttonEnabled) return@setOnClickListener
            if (!petReady) return@setOnClickListener
            AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), currentPet?.wallpaperName ?: "", null, 0, currentPage().info, null, null, null, 0, null))
            // Example: ads on, non-VIP user, no stored unlock flag, so the ad path runs. A VIP
            // user, or a pet unlocked earlier, skips the ad.
            if (AdManager.isAdEnabled() && !AppManager.isVipUser() && !isPetUnlocked()) {
                showPetAd()
            } else {
                onPetOpened()
            }
        }
        (findViewCached(R.id.imgClose) as ImageView).setOnClickListener { finish() }
    }

    private fun setOpenButtonEnabled() {
        buttonEnabled = true
        (findViewCached(R.id.tvOpenPet) as TextView).setBackgroundResource(R.mipmap.img_open_pet)
    }

    private fun setOpenButtonDisabled() {
        buttonEnabled = false
        (findViewCached(R.id.tvOpenPet) as TextView).setBackgroundResource(R.mipmap.button_open_pet_disable)
    }

    /**
     * The key is a fixed prefix plus the pet id. A null pet gives the text "null" as the suffix,
     * which is how Kotlin's string plus works.
     */
    private fun isPetUnlocked(): Boolean {
        return PrefsStore.spUtils.getBoolean(CipherStrings.decodeText("") + currentPet?.id, false)
    }

    /**
     * Reached from the click handler and from ad callbacks. runOnUiThread keeps the view and
     * overlay work on the main thread.
     */
    private fun onPetOpened() {
        runOnUiThread {
            // The flag is written before the overlay add, so later taps skip the ad even if the
            // add callback never fires.
            PrefsStore.spUtils.put(CipherStrings.decodeText("") + currentPet?.id, true)
            val openRecord = EventRecord(currentPet?.id?.toString() ?: "", source = EventSource.petSource, channel = StatsChannel.openChannel)
            openRecord.setFirstDay(AppManager.getFirstDayFlag().toString())
            openRecord.setSex(AppManager.getSex().toString())
            EventTracker.track(openRecord)
            // This return comes after the open event has already been logged.
            val pet = currentPet ?: return@runOnUiThread
            PetOverlayManager.addPetWithPermission(this, pet, object : Callback3<Int> {
                // The Int argument is not used. The steps below run only after PetOverlayManager
                // calls back.
                override fun call(o: Int) {
                    AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), currentPet?.wallpaperName ?: "", null, 0, currentPage().info, null, null, null, 0, null))
                    val showRecord = EventRecord(currentPet?.id?.toString() ?: "", source = EventSource.petSource, channel = StatsChannel.showChannel)
                    showRecord.setFirstDay(AppManager.getFirstDayFlag().toString())
                    showRecord.setSex(AppManager.getSex().toString())
                    EventTracker.track(showRecord)
                    // Disabling the button blocks a second add of the same pet.
                    setOpenButtonDisabled()
                    PetPresenter.recordPetOpen(pet)
                    loadAd22012()
                }
            })
        }
    }

    /**
     * Every callback is empty, so the outcome of this forced ad does not change the screen.
     */
    private fun loadAd22012() {
        AdController.AdControllerBuilder(AdTag.AD_22012).withForceShow().withContainer(AdContainer()).withCallback(object : AdCallback2() {
            override fun onAdClosed(ac: AdController) {}
            override fun onAdShown(ac: AdController) {}
            override fun onAdFailed(ac: AdController) {}
            override fun onAdRewarded(ac: AdController) {}
        }).build().requestAd(this)
    }

    private fun showPetAd() {
        // onCallback runs only if the user accepts in the dialog. Declining leaves the pet locked
        // and the button unchanged.
        WallPaperModuleHelper.showSupportAuthorDialog(this, EventHelper().apply { bean = currentPet; actionType = 10; fromPage = CipherStrings.decodeText("") }, object : RewardAdCallback {
            override fun onCallback() {
                AppManager.showProgressBar(CipherStrings.decodeText(""), 1)
                AdController.AdControllerBuilder(AdTag.AD_44020).withForceShow().withContainer(AdContainer()).withCallback(object : AdCallback2() {
                    // Shown and closed events only dismiss the progress bar. Closing without a
                    // reward does not open the pet.
                    override fun onAdShown(ac: AdController) {
                        AppManager.dismissProgressBar()
                    }
                    override fun onAdClosed(ac: AdController) {
                        AppManager.dismissProgressBar()
                    }
                    override fun onAdRewarded(ac: AdController) {
                        AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), null, 0, null, null, null, null, 0, null))
                        // The reward unlocks the pet through the same path as a free open.
                        onPetOpened()
                    }
                    override fun onAdClicked(ac: AdController) {
                        AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), null, CipherStrings.decodeText(""), CipherStrings.decodeText(""), null, 0, null, null, null, null, 0, null))
                    }
                    // A failed ad also opens the pet, so an unavailable ad never blocks the user.
                    override fun onAdFailed(ac: AdController) {
                        onPetOpened()
                    }
                }).build().requestAd(this@PetDetailAct)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the shared holder affects every instance. The null-safe reads elsewhere then
        // fall back to empty values.
        currentPet = null
        (findViewCached(R.id.petView) as PetView4Act).petAnimHelper.getAnimator()?.cancel()
    }

    companion object {
        /**
         * A single static slot, so a later start replaces the pet that an open instance reads.
         */
        var currentPet: PetBean? = null

        fun start(context: Context, bean: PetBean, pageTag: PageTag = PageTag.UNKNOWN) {
            // Assigned before startActivity so that initData in the new activity finds the bean.
            currentPet = bean
            val intent = Intent(context, PetDetailAct::class.java)
            ActivityHelper.putPageTag(intent, pageTag)
            context.startActivity(intent)
        }
    }
}
