/*
 * Base screen for making a wallpaper: subclasses supply the mode, directories, file prefix, size
 * limit and page name, and render content in onLoadContent. initData refreshes storage credentials
 * and reads the parameters from the intent. bindListeners wires the set and close buttons. A set
 * click passes count and size checks, then startSaveWallpaper shows the loading view, builds a
 * presigned URL and hands it to the presenter. onLoadCompleted and onLoadFailed hide the loading
 * view, and most steps send an analytics event.
 */
package com.dalritro.pipi.wallpaper.make

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView

import java.io.IOException

import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.MakeWallpaperPresenter
import unnamed.MakeWallpaperView
import unnamed.OssStsClient
import unnamed.PrefsStore

abstract class MakeBaseActivity : BaseActivity(), MakeWallpaperView {
    abstract fun getPageName(): String
    abstract fun getSourceId(): String
    abstract fun getMode(): Int
    abstract fun getFilePrefix(): String
    abstract fun getMaxSize(): Long
    abstract fun getWallpaperDir(): String
    abstract fun getOutputDir(): String
    /**
     * Both counts are read once from preferences when the activity is created, default to 0 and
     * are not reloaded while it is open.
     */
    val shareCount: Int = PrefsStore.getPrefs().getInt(CipherStrings.decodeText(""), 0)
    val setCount: Int = PrefsStore.getPrefs().getInt(CipherStrings.decodeText(""), 0)
    /**
     * Built during construction, before any subclass property initializers run, so getMode and
     * getWallpaperDir see only the state that exists at that point.
     */
    private val presenter: MakeWallpaperPresenter = MakeWallpaperPresenter(getMode(),getWallpaperDir(),this)
    var parameters: MakeWallpaperParameters? = null

    /**
     * Modes 1, 3 and 4 are gated by shareCount; mode 0 is gated by setCount in
     * onSetWallpaperClick.
     */
    private fun isTypeLimited(): Boolean = getMode() == 1
            || getMode() == 3
            || getMode() == 4

    public override fun onStart() {
        super.onStart()
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                strategy = CipherStrings.decodeText(""),
                pageName = getPageName(),
                wallpaperName = CipherStrings.decodeText(""),
                sourceId = getSourceId()
            )
        )
    }

    override fun initData() {
        OssStsClient.refreshCredentials(applicationContext)
        // The safe cast leaves parameters null when the extra is missing or has another type.
        parameters = intent.getSerializableExtra(CipherStrings.decodeText("")) as? MakeWallpaperParameters?
    }

    @Throws(IOException::class)
    override fun onLoadCompleted() {
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                strategy = CipherStrings.decodeText(""),
                pageName = getPageName(),
                name = CipherStrings.decodeText(""),
                wallpaperName = CipherStrings.decodeText(""),
                sourceId = getSourceId()
            )
        )
        findViewById<View>(R.id.loadingView).visibility = View.GONE
        // Runs after the loading view is hidden; IOException from the subclass propagates to the
        // caller.
        onLoadContent()
    }

    override fun onLoadFailed() {
        // Posts to the main thread when called from another thread, because the view and toast
        // need the UI thread.
        runOnUiThread {
            showLoadFailed(this)
        }
    }

    private fun showLoadFailed(activity: MakeBaseActivity) {
        val loadingView = activity.findViewById<View>(R.id.loadingView)
        loadingView.visibility = View.GONE
        Toast.makeText(activity, CipherStrings.decodeText(""), Toast.LENGTH_SHORT).show()
    }

    @Throws(IOException::class)
    abstract fun onLoadContent()

    override fun bindListeners() {
        findViewById<View>(R.id.loadingView).findViewById<TextView>(R.id.loadingName).text = CipherStrings.decodeText("")

        findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener { view: View? -> onSetWallpaperClick(this, view) }
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { view: View? -> onCloseClick(this, view) }
    }

    private fun onCloseClick(activity: MakeBaseActivity, view: View?) {
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                strategy = CipherStrings.decodeText(""),
                pageName = activity.getPageName(),
                name = CipherStrings.decodeText(""),
                wallpaperName = CipherStrings.decodeText("")
            )
        )
        activity.finish()
    }

    private fun onSetWallpaperClick(
        activity: MakeBaseActivity,
        view: View?
    ) {
        // For example, mode 3 with shareCount 50 shows a toast and stops here. Mode 2 skips both
        // count checks.
        if (activity.isTypeLimited() && activity.shareCount >= 50) {
            ToastUtils.showShort(CipherStrings.decodeText(""))
            return
        }

        if (activity.getMode() == 0 &&
                activity.setCount >= 50) {
            ToastUtils.showShort(CipherStrings.decodeText(""))
            return
        }

        AnalyticsTracker.track2(
                CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                strategy = CipherStrings.decodeText(""),
                pageName = activity.getPageName(),
                name = CipherStrings.decodeText(""),
                wallpaperName = CipherStrings.decodeText(""),
                sourceId = activity.getSourceId()
        )
        )

        // Throws NullPointerException when parameters is null.
        val size = activity.parameters?.size!!
        // A size equal to the limit is allowed.
        if(size > activity.getMaxSize()){
            Toast.makeText(activity, CipherStrings.decodeText(""), Toast.LENGTH_SHORT).show()
            return
        }
        activity.startSaveWallpaper()
    }

    /**
     * Open so subclasses can change how saving starts; the loading view stays visible until
     * onLoadCompleted or onLoadFailed hides it.
     */
    open fun startSaveWallpaper() {
        findViewById<View>(R.id.loadingView).visibility = View.VISIBLE
        // The object name is the subclass prefix followed by the wallpaper name from the
        // parameters.
        val filePath = getFilePrefix() + parameters?.name
        val uploadUrl = OssStsClient.presignUrl(getWallpaperDir(), this, filePath)
        presenter.upload(uploadUrl,parameters)
    }

}
