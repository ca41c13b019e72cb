/*
 * Shows a magic wallpaper's preview image, then swaps it for a touch-driven OpenGL preview once
 * the element callback reports success, and sets the wallpaper through the system flow. `initData`
 * reads the bean that `launch` or `startActivity` put in the intent, and `loadData` hands it to a
 * `MagicMakePresenter` built with this activity. `showPreview` runs on the UI thread and builds
 * the surface and element panel only once, guarded by `glSurfaceView`. The set button goes through
 * a permission check, falling back to a support dialog and reward ad, before `prepare` and
 * `loadContent`. A matching activity result that `checkSetWallpaperResult` accepts resets the
 * helper's state and closes the page.
 */
package com.dalritro.pipi.wallpaper.magic

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import unnamed.ActivityHelper
import unnamed.ElementCallback
import unnamed.MagicElementPanel
import unnamed.MagicLoader
import unnamed.MagicMakePresenter
import unnamed.MagicRenderer
import unnamed.MagicWallpaperHelper
import unnamed.PetResultCallback
import unnamed.RewardAdCallback

/**
 * 魔法壁纸预览页：下载素材后用魔法渲染器预览（手指划过有效果），可换素材，设置时打开系统的动态壁纸设置页
 */
class MagicPreviewActicity : BaseActivity(), ElementCallback {

    /**
     * Null when the extra is missing or is not a `MagicBean`; the set button, `loadData` and
     * `showPreview` then do nothing.
     */
    private var bean: MagicBean? = null
    /**
     * Doubles as the guard that keeps `showPreview` from adding a second surface.
     */
    private var glSurfaceView: GLSurfaceView? = null

    override fun getLayoutId() = R.layout.activity_magic_preview

    override fun needsStatusBarPadding() = false

    override fun initData() {
        // `as?` gives null instead of throwing when the extra has another type.
        bean = intent.getSerializableExtra(BEAN_KEY) as? MagicBean
    }

    override fun initView() {
        Glide.with(this).load(bean?.previewImage).into(findViewById<ImageView>(R.id.magicPreviewImage))
    }

    override fun bindListeners() {
        findViewById<View>(R.id.imgMagicPreviewBack).setOnClickListener { finish() }
        findViewById<View>(R.id.tvSetWallpaper).setOnClickListener {
            val magicBean = bean ?: return@setOnClickListener
            // The lambda runs only once permission passes, either at once or after the reward ad;
            // `prepare` runs before `loadContent`.
            checkSetPermission(magicBean) {
                MagicWallpaperHelper.prepare(this)
                MagicLoader.loadContent(this, magicBean)
            }
        }
    }

    /** 设置壁纸的权限（会员内容、免费次数）；没有权限时用户同意看激励视频，看完再设置 */
    private fun checkSetPermission(magicBean: MagicBean, setWallpaper: () -> Unit) {
        val eventHelper = EventHelper().apply {
            bean = magicBean
            actionType = 4
        }
        WallPaperModuleHelper.checkSetPermission(this, eventHelper, object : PetResultCallback<Int, Int> {
            override fun onSuccess(result: Int) = setWallpaper()

            // The error code is not read: every failure offers the support dialog, and only its
            // `onAction` leads on to the ad and then the set.
            override fun onFailure(error: Int) {
                WallPaperModuleHelper.showSupportAuthorDialog(this@MagicPreviewActicity, eventHelper, object : RewardAdCallback {
                    override fun onAction() {
                        WallPaperModuleHelper.showAdThen(this@MagicPreviewActicity, SetSuccessScene.MAGIC_WALLPAPER, "", setWallpaper)
                    }
                })
            }
        })
    }

    override fun loadData() {
        // A new presenter is built on each call and given this activity.
        bean?.let { MagicMakePresenter(this).updateMagicBean(it) }
    }

    override fun onSuccess(id: Int) {
        // The callback's thread is not fixed here, so the view work is posted to the main thread.
        runOnUiThread { showPreview() }
    }

    /**
     * Failure changes nothing: the static image stays, and the set button is enabled only in
     * `showPreview`.
     */
    override fun onFailure(id: Int) {}

    @SuppressLint("ClickableViewAccessibility")
    private fun showPreview() {
        val magicBean = bean ?: return
        // A repeated success callback returns here, and an empty group would have no element 0 to
        // report.
        if (glSurfaceView != null || magicBean.elementGroup.isEmpty()) return
        MagicWallpaperHelper.reportMaterial(magicBean.id.toString(), magicBean.elementGroup[0].materialNo.orEmpty())
        val glView = GLSurfaceView(this)
        val magicRenderer = MagicRenderer(this)
        // The GLES 2 context must be requested before `setRenderer`, which starts the GL thread.
        glView.setEGLContextClientVersion(2)
        glView.setRenderer(magicRenderer)
        // The coordinates are read before `queueEvent`, because the lambda runs later on the GL
        // thread; renderer touch state is changed only there.
        glView.setOnTouchListener { _, event ->
            val x = event.x
            val y = event.y
            when (event.action) {
                // DOWN counts as a move, so a plain tap also reaches the renderer; CANCEL and
                // other actions are not forwarded.
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> glView.queueEvent { magicRenderer.onTouchMove(x, y) }
                MotionEvent.ACTION_UP -> glView.queueEvent { magicRenderer.onTouchUp() }
            }
            // Consuming every event keeps MOVE and UP coming to this listener.
            true
        }
        findViewById<FrameLayout>(R.id.magicPreviewView).addView(glView)
        glSurfaceView = glView
        MagicElementPanel(findViewById(R.id.magicPreviewInclude), magicBean.elementGroup, glView).show()
        findViewById<View>(R.id.tvSetWallpaper).isEnabled = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A different request code, or a result the helper rejects, leaves the page open.
        if (requestCode == MagicLoader.SET_WALLPAPER_REQUEST && MagicWallpaperHelper.checkSetWallpaperResult(this)) {
            MagicWallpaperHelper.resetState()
            finish()
        }
    }

    companion object {
        private const val BEAN_KEY = "magic_bean"

        /** 当前预览的列表分类，用于上报 */
        var currentCategory: CategoryBean? = null

        fun launch(context: Context, bean: MagicBean, category: CategoryBean?) {
            currentCategory = category
            startActivity(context, bean)
        }

        fun startActivity(context: Context, bean: MagicBean, from: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, MagicPreviewActicity::class.java)
            intent.putExtra(BEAN_KEY, bean)
            ActivityHelper.putPageTag(intent, from)
            // Starting from a non-activity context needs `NEW_TASK`.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
