/*
 * Sets up a screen that previews a video over a WeChat or QQ mock-up and saves it as a decorate
 * overlay, building on MakeVideoActivity's playback and save flow. A drag bar sets the opacity. It
 * updates the preview's alpha live and is kept in a field for the save step. When the user saves,
 * startSaveWallpaper checks that a target is chosen and that the overlay and accessibility
 * permissions are in place, then hands off to the base class. onLoadContent pushes the checkbox
 * states and opacity to DecorateServiceManager, saves a WallPaperBean and shows the success
 * dialog.
 */
package com.dalritro.pipi.wallpaper.make.wechat

import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.TextureView
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import unnamed.AnalyticsTracker
import unnamed.Callback3
import unnamed.CipherStrings
import unnamed.DecorateServiceManager
import com.lxj.xpopup.XPopup

class MakeWeChatActivity :MakeVideoActivity() {
    override fun getSourceId(): String {
        return CipherStrings.decodeText("")
    }

    /**
     * Backing field for isPlayerReady and setPlayerReady; it starts false.
     */
    private var showLoading = false
    override fun isPlayerReady(): Boolean = showLoading

    override fun setPlayerReady(playerReady: Boolean) {
        showLoading = playerReady
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_make_wechat
    }

    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.ivClose).visibility = View.GONE
    }


    /**
     * Opacity percentage last reported by the drag bar. It starts at 100, so a save without any
     * dragging passes 100 to setOpacity.
     */
    private var progress: Int = 100

    /**
     * 监听
     */
    override fun bindListeners() {
        super.bindListeners()
        //点击返回
        findViewById<LinearLayout>(R.id.llBackTitle)?.setOnClickListener {
            val extra = AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                this.getPageName(),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
            )
            AnalyticsTracker.track2(CipherStrings.decodeText(""), extra)
            finish()
        }

        findViewById<DragProgressBar>(R.id.dragProgress).setProgressCallBack(object : DragProgressBar.ProgressCallback {
            override fun onProgressChanged(progress: Int) {
                this@MakeWeChatActivity.progress = progress
                val progressStr = "$progress%"
                // The view updates run inside runOnUiThread so they land on the main thread,
                // whatever thread the callback arrives on.
                runOnUiThread {
                    findViewById<TextView>(R.id.tvAlphaNum).text = progressStr
                    findViewById<TextureView>(R.id.makeWeChatPlayerView).apply {
                        // Maps 0–100 onto an alpha of 0.4–0.8, so the preview never becomes fully
                        // clear or fully opaque; for example, progress 50 gives 0.4 + 0.4 × 0.5 =
                        // 0.6.
                        val currentAlpha = 0.4f + 0.4f * (progress / 100f)
                        alpha = currentAlpha
                        Log.e(CipherStrings.decodeText(""), CipherStrings.decodeText("") + "${alpha}")
                    }
                }
            }
        })
        //切换应用
        findViewById<ImageView>(R.id.imgSwitchDetail).setOnClickListener {
            startActivity(Intent(this, AppSwitchActivity::class.java))
        }

        //切换QQ微信  选择效果
        findViewById<RadioGroup>(R.id.rgDecorate).setOnCheckedChangeListener{ group, checkedId ->
            when(checkedId){
                R.id.rbQq -> {
                    findViewById<ImageView>(R.id.imgPreView).setImageResource(R.mipmap.bg_decorate_pre_qq)
                }
                R.id.rbWx -> {
                    findViewById<ImageView>(R.id.imgPreView).setImageResource(R.mipmap.bg_decorate_pre_wx)
                }
                else -> {

                }
            }
        }
    }


    override fun onLoadContent() {
        // The wx checkbox drives the lock-screen flag and the qq checkbox drives the home-screen
        // flag. The `!!` makes a missing checkbox throw instead of counting as unchecked.
        if (findViewById<CheckBox>(R.id.cbWxChoose)?.isChecked!!){
            DecorateServiceManager.enableLockScreen(true)
        }else{
            DecorateServiceManager.enableLockScreen(false)
        }

        if (findViewById<CheckBox>(R.id.cbQqChoose)?.isChecked!!){
            DecorateServiceManager.enableHomeScreen(true)
        }else{
            DecorateServiceManager.enableHomeScreen(false)
        }
        // The opacity and both flags are set on DecorateServiceManager before saveWallpaper, so
        // the saved overlay uses the current choices.
        DecorateServiceManager.setOpacity(progress)
        val bean = WallPaperBean()
        bean.userMakeWallpaper = true
        // The bean is marked as user-made and is identified by the output file name from the base
        // class.
        bean.userMakeWallpaperId = buildOutputFileName()
        DecorateServiceManager.saveWallpaper(this, bean)
        // The success dialog can't be closed with Back and receives this screen's source id.
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .asCustom(
                MakeWallpaperSetUpDialog(
                    this@MakeWeChatActivity,
                    SetUpDialogType.success,
                    null,
                    getSourceId()
                )
            )
            .show()
    }


    override fun startSaveWallpaper() {
        // Saving needs at least one target; with both boxes unchecked it only shows a toast.
        if (findViewById<CheckBox>(R.id.cbWxChoose)?.isChecked!!.not() && findViewById<CheckBox>(R.id.cbQqChoose)?.isChecked!!.not()){
            ToastUtils.showShort(CipherStrings.decodeText(""))
            return
        }
        // This is the fast path when overlay permission (checked only on API 23+) and
        // accessibility are both granted. Below API 23 the condition is false, so the flow always
        // goes through requestPermission.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionUtils.isGrantedDrawOverlays()) && DecorateServiceManager.isAccessibilityEnabled(this)) {
            super.startSaveWallpaper()
            return
        }
        // A callback result of 1 continues the base save. Any other value shows a toast and a
        // failure dialog that Back can't close.
        DecorateServiceManager.requestPermission(this, Callback3 { result ->
            if (result == 1) {
                super.startSaveWallpaper()
            } else {
                ToastUtils.showShort(CipherStrings.decodeText(""))
                XPopup.Builder(this@MakeWeChatActivity)
                    .dismissOnBackPressed(false)
                    .asCustom(MakeWallpaperSetUpDialog(this@MakeWeChatActivity, SetUpDialogType.failure, null))
                    .show()
            }
        })
    }

    override fun loadData() {
        super.loadData()
        // This runs after super.loadData so the inherited exoPlayer renders into this layout's
        // TextureView, where the slider's alpha applies.
        exoPlayer.setVideoTextureView(findViewById(R.id.makeWeChatPlayerView))
    }
}
