/*
 * Shows a user-made picture as a preview, saves a copy to the cache directory and asks
 * HomePresenter for a landing bean whose element groups fill a horizontal list. The calls run in
 * this order: initData loads the bitmap, bindListeners prepares the list and the GLSurfaceView,
 * loadData saves the copy and sends the request, and showLandingBean starts building the first
 * group. Each chosen group is passed to an ElementGenerator. On success, the wallpaper id and the
 * group are stored in LandingConfig, and a GL view driven by LandingRenderer2 is attached or
 * restarted. Saving points the base class at the cached copy, and request code 400 confirms that
 * the live wallpaper was applied.
 */
package com.dalritro.pipi.wallpaper.make.landing

import android.content.Intent
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.preview.ElementGroupAdapter
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import unnamed.CipherStrings
import com.lxj.xpopup.XPopup
import unnamed.ElementCallback
import unnamed.ElementGenerator
import unnamed.LandingConfig
import unnamed.LandingDataView
import unnamed.LandingEventRegistry
import unnamed.LandingRenderer2
import unnamed.BitmapFileUtils

class MakeLandingActivity: MakeBaseActivity(), LandingDataView {

private var landingBean: LandingBean? = null
private var renderer: LandingRenderer2? = null
private var glView: GLSurfaceView? = null

    /**
     * Holds views found by findViewCached; failed lookups are not stored.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()

private val pathPrefix = WallPaperModuleHelper.getCacheDirPath()

private var presenter = HomePresenter(this)

/**
 * Stays null if loading fails, and then loadData and startSaveWallpaper do nothing.
 */
private var previewBitmap: Bitmap? = null

    private val elementAdapter = ElementGroupAdapter()

override fun getLayoutId() = R.layout.activity_make_landing

override fun getMode() = 4

override fun onLoadContent() {
        LandingConfig.resetWallpaperPrefs(this)
        LandingEventRegistry.register(this)
}

override fun initData() {
    super.initData()
    // The base class's parameters may be null, so a null path is passed to the loader.
    previewBitmap = BitmapFileUtils.loadBitmap(this, parameters?.path)

        if (previewBitmap == null) {
            ToastUtils.showShort(CipherStrings.decodeText(""))
        }
        presenter.setLandingView(this)
}

override fun bindListeners() {
        super.bindListeners()
    (findViewCached(R.id.makeLandingImage) as ImageView).setImageBitmap(previewBitmap)
    findViewCached(R.id.makeLandingInclude)!!.findViewById<ImageView>(R.id.labelVip).visibility = View.INVISIBLE

    findViewCached(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
    // Kept invisible until displayElementGroup reveals it after the first group's elements are
    // ready.
    findViewCached(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.visibility = View.INVISIBLE
    initGlView()
}

/**
 * The guard makes repeated calls harmless; the client version must be set before setRenderer,
 * which attachGlView calls later.
 */
private fun initGlView(){
    if (glView != null) {
        return
    }
    glView = GLSurfaceView(this)
    glView!!.setEGLContextClientVersion(2)
}

override fun loadData() {
        previewBitmap?:return
        // The file name is the parameters id plus a suffix; startSaveWallpaper rebuilds the same
        // path from pathPrefix.
        if (BitmapFileUtils.saveBitmap(previewBitmap!!, pathPrefix, "${parameters?.id}${CipherStrings.decodeText("")}")) {
            AppManager.showProgressBar(CipherStrings.decodeText(""), 1)
            // The progress bar is dismissed in showLandingBean or onElementError.
            presenter.loadLandingBean()

        }else{
            ToastUtils.showShort(CipherStrings.decodeText(""))
        }
}



    override fun getPageName() = CipherStrings.decodeText("")


override fun startSaveWallpaper() {
    if (previewBitmap == null ||landingBean==null){
        return
    }
    // Redirects the base save to the cached copy written by loadData.
    parameters?.path = "$pathPrefix${parameters?.id}${CipherStrings.decodeText("")}"
    super.startSaveWallpaper()
}

override fun getWallpaperDir() = CipherStrings.decodeText("")
override fun getFilePrefix() = CipherStrings.decodeText("")

override fun getOutputDir() = CipherStrings.decodeText("")

override fun showLandingBean(bean: LandingBean) {
        landingBean = bean
    bean.userMake = true
        // Resets the highlighted item to match index 0, the group generated first below.
        elementAdapter.selectedPosition = 0
        elementAdapter.setNewData(landingBean!!.elementGroup)

    findViewCached(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.adapter = elementAdapter

        AppManager.dismissProgressBar()
    // Requires elementGroup to hold at least one entry; isFirst = true lets the preview image fade
    // out once elements appear.
    generateElements(landingBean?.elementGroup!![0], true)
}

override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // After the wallpaper picker returns, the id and group are persisted and the success
            // dialog is shown only if the live wallpaper is now active; otherwise nothing happens.
            400 -> {
                if (LandingConfig.isLiveWallpaperActive(this)) {
                    LandingConfig.saveWallpaperId()
                    LandingConfig.persistPreviewGroup()
                    XPopup.Builder(this).dismissOnBackPressed(false).asCustom(
                        MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null, getSourceId())
                    ).show()
                }
            }
        }
}

override fun getSourceId(): String {
        return CipherStrings.decodeText("")
}

override fun onElementError(position: Int) {
        AppManager.dismissProgressBar()
        ToastUtils.showShort(CipherStrings.decodeText(""))
}

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    override fun getMaxSize()= 10 * 1024 * 1024L

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findViewCached(id: Int): View? {
        return viewCache.getOrPut(id) {
            // Same non-local return as above, so ids not found are retried on each call.
            findViewById<View>(id) ?: return null
        }
    }

    override fun bindAdapterListeners(){
        elementAdapter.setOnItemClickListener { adapter, view, position ->
            if (elementAdapter.selectedPosition == position) {
                return@setOnItemClickListener
            }
            elementAdapter.selectedPosition = position
            generateElements(data = elementAdapter.data[position], isFirst = false)
        }
    }

    private fun generateElements(data: LandingElementGroupBean, isFirst: Boolean) {
        AppManager.showProgressBar(CipherStrings.decodeText(""), 1)
        val generator = ElementGenerator(10, object : ElementCallback {
            // Both callbacks close the progress bar opened above; only success goes on to display.
            override fun onSuccess(bitmapId: Int) {
                AppManager.dismissProgressBar()
                showElements(isFirst)
            }

            override fun onFailure(bitmapId: Int) {
                AppManager.dismissProgressBar()
                ToastUtils.showShort(CipherStrings.decodeText(""))
            }
        })
        generator.generate(data)
    }

    private fun showElements(needAnimation: Boolean) {
        // The generator's callback may not run on the main thread, so view work is posted to it.
        runOnUiThread { displayElementGroup(this, needAnimation) }
    }

    private fun displayElementGroup(activity: MakeLandingActivity, needAnimation: Boolean) {
        LandingConfig.setWallpaperId("${activity.parameters?.id}${CipherStrings.decodeText("")}")
        // Reads the adapter's current selection, so the group shown is the one selected last, not
        // necessarily the one that was generated.
        val group = activity.landingBean!!.elementGroup[activity.elementAdapter.selectedPosition]!!
        LandingConfig.setPreviewGroup(group)
        activity.attachGlView()
        if (needAnimation) {
            // Hides the static preview over 1200 ms on first display only, leaving the GL view
            // visible.
            AnimationUtils.applyAnimationState(activity.findViewCached(R.id.makeLandingImage) as ImageView, AnimationUtils.AnimationState.STATE_HIDDEN, 1200L)
        }
        activity.findViewCached(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.visibility = View.VISIBLE
    }

    private fun attachGlView(){
            // On first use, this creates the renderer and adds the GL view to the frame; if that
            // frame is missing, the view is never added.
            if (renderer == null) {
                renderer = LandingRenderer2(this)
                glView!!.setRenderer(renderer)
                val frameParent = findViewCached(R.id.makeLandingView) as FrameLayout?
                frameParent?.addView(glView)
            }else{
                // 重新加载图层不需要重新设置渲染器了
                glView?.onPause()
                glView?.onResume()
            }
    }

}
