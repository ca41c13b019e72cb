/*
 * Builds an interactive wallpaper editor on top of a preview image. The image at parameters.path
 * is loaded, shown and cached under savePath, then homePresenter loads a MagicBean that this
 * activity receives as a MagicBeanListener and passes on to magicPresenter. MagicLoader gets this
 * activity as its ElementCallback, and onSuccess replaces the static preview with an OpenGL ES 2
 * surface driven by MagicRenderer, with touches handed to the renderer on the GL thread. magicBean
 * and previewBitmap are the shared state, and saving is skipped until both exist.
 */
package com.dalritro.pipi.wallpaper.make.magic

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AdController
import unnamed.AdContainer
import unnamed.BitmapFileUtils
import unnamed.CipherStrings
import com.lxj.xpopup.XPopup
import unnamed.ElementCallback
import unnamed.InsertAdEvent
import unnamed.MagicBeanListener
import unnamed.MagicElementPanel
import unnamed.MagicLoader
import unnamed.MagicMakePresenter
import unnamed.MagicRenderer
import unnamed.MagicWallpaperHelper

class MakeMagicActivity : MakeBaseActivity(), MagicBeanListener, ElementCallback {

    private var previewBitmap: Bitmap? = null
    private var magicBean: MagicBean? = null
    private var magicRenderer: MagicRenderer? = null
    private var glSurfaceView: GLSurfaceView? = null
    /**
     * Resolved once when the activity is constructed; loadData caches the preview in this
     * directory and startSaveWallpaper points the output path into it.
     */
    private val savePath = WallPaperModuleHelper.getCacheDirPathAlt()
    private var homePresenter = HomePresenter(this)
    private var magicPresenter = MagicMakePresenter(this)
    /**
     * Runs on the GL thread through queueEvent, so the renderer handles the release after any
     * moves queued before it.
     */
    private fun releaseRenderer() {
        magicRenderer?.onTouchUp()
    }

    /**
     * Expects magicBean to be set, with a non-empty elementGroup whose first entry has a
     * materialNo; otherwise the index access or a !! throws. Called from onSuccess on the UI
     * thread.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setUpMagicView() {
        AppManager.dismissProgressBar()
        MagicWallpaperHelper.reportMaterial(
            parameters?.id.toString() + CipherStrings.decodeText(""), magicBean!!.elementGroup[0].materialNo!!
        )
        glSurfaceView = GLSurfaceView(this)

        // GLSurfaceView requires the context client version to be chosen before setRenderer, which
        // starts the GL thread.
        glSurfaceView!!.setEGLContextClientVersion(2)
        magicRenderer = MagicRenderer(this)
        glSurfaceView!!.setRenderer(magicRenderer)
        findViewById<FrameLayout>(R.id.makeMagicView).removeView(glSurfaceView)
        findViewById<FrameLayout>(R.id.makeMagicView).addView(glSurfaceView)
        glSurfaceView!!.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_DOWN -> {
                    // Coordinates are copied out before queueEvent because the MotionEvent may be
                    // recycled once the listener returns, while the lambda runs later on the GL
                    // thread.
                    val x = event.x
                    val y = event.y
                    glSurfaceView!!.queueEvent { magicRenderer?.onTouchMove(x, y) }
                    // Returning true for ACTION_DOWN keeps this view receiving the rest of the
                    // gesture.
                    true
                }
                MotionEvent.ACTION_UP -> {
                    glSurfaceView!!.queueEvent { releaseRenderer() }
                    true
                }
                else -> false
            }
        }
        // The panel is given glSurfaceView, so it has to be built after the surface exists; after
        // that the static preview image is switched to its hidden state.
        initMagicLabel()
        AnimationUtils.setAnimationState(
            findViewById<ImageView>(R.id.makeMagicImage),
            AnimationUtils.AnimationState.STATE_HIDDEN,
            1200L
        )
    }

    private var labelView: MagicElementPanel? = null

    private fun initMagicLabel() {
        // The null check builds the panel only once, so later calls keep the first panel and the
        // surface it was given.
        if (labelView == null) {
            findViewById<View>(R.id.makeMagicInclude).findViewById<ImageView>(R.id.labelVip)
                .visibility = View.INVISIBLE
            labelView =
                MagicElementPanel(
                    findViewById<View>(R.id.makeMagicInclude),
                    magicBean!!.elementGroup,
                    glSurfaceView!!
                )
            labelView!!.show()
        }
    }

    override fun getSourceId(): String = CipherStrings.decodeText("")

    /**
     * Marks the bean as user-made, then hands the same instance to magicPresenter; a null bean
     * skips the flag and then throws at the !!.
     */
    override fun onMagicBeanChanged(magicBean: MagicBean?) {
        this.magicBean = magicBean
        magicBean?.userMake = true
        magicPresenter.updateMagicBean(this.magicBean!!)
    }



    override fun onFailure(code: Int) {
        // runOnUiThread lets this callback arrive on any thread while the progress bar and toast
        // still run on the main thread.
        runOnUiThread {
            AppManager.dismissProgressBar()
            Toast.makeText(this, CipherStrings.decodeText(""), Toast.LENGTH_SHORT).show()
        }
    }

    override fun getWallpaperDir(): String = CipherStrings.decodeText("")

    override fun getFilePrefix(): String = CipherStrings.decodeText("")

    override fun getOutputDir(): String = CipherStrings.decodeText("")

    override fun bindListeners() {
        super.bindListeners()

        // Shows previewBitmap as initData loaded it; while it is null the image view stays empty.
        findViewById<ImageView>(R.id.makeMagicImage).setImageBitmap(previewBitmap)
    }

    override fun initData() {
        super.initData()
        // A null result only shows a toast here; loadData and startSaveWallpaper then return
        // early.
        previewBitmap = BitmapFileUtils.loadBitmap(this, parameters?.path)

        if (previewBitmap == null) {
            ToastUtils.showShort(CipherStrings.decodeText(""))
        }
        // Paired with the unregister in onDestroy, which keeps onMessageEvent receiving events for
        // the activity's lifetime.
        EventBus.getDefault().register(this)
        homePresenter.setMagicBeanView(this)
    }

    override fun startSaveWallpaper() {
        if (previewBitmap == null || magicBean == null) {
            return
        }
        // Overwrites parameters.path with a path under savePath, built from the id, before
        // delegating to the base save.
        parameters?.path = savePath + parameters?.id + CipherStrings.decodeText("")

        super.startSaveWallpaper()
    }

    override fun loadData() {
        if (previewBitmap == null) {
            return
        }
        // The preview is written to savePath under an id-based name first; the progress bar and
        // the bean load start only if that write succeeds.
        if (BitmapFileUtils.saveBitmap(
                previewBitmap!!,
                savePath,
                parameters?.id.toString() + CipherStrings.decodeText("")
            )
        ) {

            AppManager.showProgressBar(CipherStrings.decodeText(""), 1)

            homePresenter.loadMagicBean()
        } else {
            ToastUtils.showShort(CipherStrings.decodeText(""))
        }
    }

    override fun onLoadFailed(error: Int) {
        AppManager.dismissProgressBar()
        ToastUtils.showShort(CipherStrings.decodeText(""))
    }

    override fun onLoadContent() {
        // Helper state is prepared before MagicLoader starts, and the loader is given this
        // activity as its callback.
        MagicWallpaperHelper.prepare(this)
        MagicLoader.loadContent(this, magicBean!!)
    }

    override fun onSuccess(percent: Int) {
        // The percent value is ignored, and every call runs setUpMagicView on the UI thread.
        runOnUiThread {
            setUpMagicView()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_make_magic

    override fun getMode(): Int = 3

    override fun getPageName(): String = CipherStrings.decodeText("")

    // 10 MB
    override fun getMaxSize(): Long = 10485760L

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 300 is handled. When checkSetWallpaperResult is true, the helper state
        // is reset and a success dialog opens that the back button cannot dismiss.
        if (requestCode == 300) {
            if (MagicWallpaperHelper.checkSetWallpaperResult(this)) {
                MagicWallpaperHelper.resetState()

                XPopup.Builder(this)
                    .dismissOnBackPressed(false)
                    .asCustom(
                        MakeWallpaperSetUpDialog(
                            this,
                            SetUpDialogType.success,
                            null,
                            getPageName()
                        )
                    ).show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: InsertAdEvent) {
        // Falls back to 30 when there is no ad config or it has no value.
        var closedInsetProbability =
            AdManager.getAdConfig()?.closedInsetScreensProbability
                ?: 30
        // Truncating Math.random() * 100 gives 0 to 99, so a probability of 30 passes for the 30
        // draws 0 to 29, about 30% of events. A value of 0 never passes, and 100 or more always
        // does.
        val test = (Math.random() * 100).toInt()
        Tag.log(CipherStrings.decodeText("") + test + CipherStrings.decodeText("") + closedInsetProbability)
        if (test < closedInsetProbability) {
            val adBuilder = AdController.AdControllerBuilder(CipherStrings.decodeText(""), CipherStrings.decodeText(""), AdType.INSERT)
                .withForceShow()
            val adContainer = AdContainer()
            // The container is attached to the flLoadDetailAd2 layout before the request is built,
            // and withForceShow is set on the builder.
            adContainer.attachTo(findViewById<RelativeLayout>(R.id.flLoadDetailAd2))
            adBuilder
                .withContainer(adContainer)
                .build().requestAd(this)
        }
    }
}
