/*
 * Launch screen that starts its progress animation when the view is set up, then in initData asks
 * requestAccess for a result. registerLaunchCallback turns the AccessCallback outcomes into the
 * codes 200 and 500 that initData switches on. Success leads to onLaunchReady, which tracks an
 * event, records the launch count and hands off to LauncherPresenter. Error type 2 opens the guest
 * wallpaper list and closes this screen. Other error types produce no callback, so the screen
 * stays as it is.
 */
package com.dalritro.pipi.wallpaper.launcher

import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseOldActivity
import com.dalritro.pipi.wallpaper.guest.GuestModeWallpaperListAct
import kotlinx.android.synthetic.main.activity_launcher.*
import unnamed.AccessCallback
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.requestAccess

class MyLauncherActivity : BaseOldActivity() {

    /**
     * Created on first access; the only use shown is in onLaunchReady, after access succeeds.
     */
    private val launcherPresenter         by lazy { LauncherPresenter(this) }

    /**
     * Read once from the launching intent, false when absent; when true, onBackPressed ignores the
     * back key.
     */
    private val isAirpodsBluetooth by lazy { intent.getBooleanExtra(CipherStrings.decodeText(""), false) }

    companion object {
        @JvmField
        val encodedKeyPrimary = CipherStrings.decodeText("")
        @JvmField
        val encodedKeySecondary = CipherStrings.decodeText("")
    }

    override fun isFullScreen(): Boolean       = false

    override fun getLayoutId(): Int  = R.layout.activity_launcher

    override fun onBackPressed() {
       if (isAirpodsBluetooth){
           return
       }
        super.onBackPressed()
    }


    override fun initView() {
        super.initView()
        progressLaunch.startProgressAnimation()
    }

    override fun initData() {
        registerLaunchCallback { errCode ->
             when (errCode){
                 200 -> {
                     onLaunchReady()
                 }
                 500 -> {
                     openGuestModeList()
                 }
            }
        }
    }

    private fun openGuestModeList() {
        startActivity(Intent(this, GuestModeWallpaperListAct::class.java))
        // Finishing removes the launcher from the back stack, so back from the guest list does not
        // come back here.
        finish()
    }

    fun onLaunchReady() {
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                actionType = CipherStrings.decodeText("")
            )
        )
        AppManager.recordLaunchCount()
        launcherPresenter.startLaunch()
    }

    private fun registerLaunchCallback(callback: (Int) -> Unit) {
        requestAccess(object :
            AccessCallback {
            override fun onSuccess() {
                callback(200)
            }

            override fun onError(errorType: Int) {
                // Only error type 2 is mapped; any other value ends here without calling back.
                when (errorType){
                    2 -> {
                        callback(500)
                    }
                }
            }

        })
    }

}
