/*
 * A theme detail screen. loadData fetches the theme by the id from the intent, and showTheme then
 * builds the header and the wallpaper pager and previews the first wallpaper. Each wallpaper tap
 * updates selectedWallpaper and the header. The set and download buttons do nothing until a theme
 * has loaded. Locked VIP themes get the VIP dialog instead. When the set dialog reports a
 * wallpaper request, setThemeWallpaper applies the selected wallpaper, and a confirmed set
 * disables that dialog's button and runs the shared success flow. The shortcut receiver is
 * registered in initData and unregistered in onDestroy.
 */
package com.dalritro.pipi.wallpaper.theme

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.theme.v.ThemeBgView
import com.dalritro.pipi.wallpaper.theme.v.ThemeDetailHeaderView
import com.lxj.xpopup.XPopup
import org.json.JSONObject
import unnamed.ActivityHelper
import unnamed.BeanRequest
import unnamed.Callback3

/**
 * 主题详情页：按 id 取主题，头部轮播预览图和所选壁纸，下方分页选择主题壁纸；
 * “设置”打开 ThemeSetDialog（壁纸 / 图标 / 组件），“下载”打开 ThemeDownloadDialog；会员主题对非会员先弹 OpenVip4ThemeDialog
 */
class ThemeDetailAct : BaseActivity() {

    /**
     * This is the empty string when the launch intent carries no id.
     */
    private var themeId = ""
    /**
     * Stays null until the detail request succeeds. The click handlers check it, so taps before
     * loading are ignored.
     */
    private var theme: ThemeBean? = null
    /**
     * The wallpaper most recently shown in the header. The set dialog's wallpaper request acts on
     * it.
     */
    private var selectedWallpaper: ThemeWallpaperBean? = null
    private var headerView: ThemeDetailHeaderView? = null
    /**
     * Kept so onWallpaperSet can disable the wallpaper button of the dialog that started the set.
     */
    private var setDialog: ThemeSetDialog? = null

    override fun getLayoutId() = R.layout.activity_theme_detail

    override fun initData() {
        themeId = intent.getStringExtra(THEME_ID_KEY) ?: ""
        // Paired with unregisterReceiver in onDestroy. Both calls must stay on this same activity
        // instance.
        ShortcutsManager.registerReceiver(this)
    }

    override fun bindListeners() {
        findViewById<View>(R.id.imgThemeDetailBack).setOnClickListener { finish() }
        findViewById<View>(R.id.tvThemeDetailSet).setOnClickListener { theme?.let { onSetClick(it) } }
        findViewById<View>(R.id.tvThemeDetailDownload).setOnClickListener { theme?.let { onDownloadClick(it) } }
    }

    override fun loadData() {
        // A failed request finishes the activity. A successful one passes the parsed bean to
        // showTheme.
        BeanRequest.one<ThemeBean>(THEME_DETAIL, JSONObject().put("id", themeId), ThemeBean::class.java, { finish() }) { showTheme(it) }
    }

    private fun showTheme(bean: ThemeBean) {
        theme = bean
        val root = findViewById<View>(android.R.id.content)
        findViewById<TextView>(R.id.tvThemeDetailTitle).text = bean.themeTitle
        headerView = ThemeDetailHeaderView(this, root, bean)
        // The pager reports each tapped wallpaper back here, which keeps selectedWallpaper and the
        // header in step.
        ThemeBgView(this, root, bean, object : Callback3<ThemeWallpaperBean> {
            override fun call(value: ThemeWallpaperBean) = showWallpaper(value)
        })
        // The first item in wps is previewed regardless of its type. A null or empty list previews
        // nothing.
        bean.wps?.firstOrNull()?.let { showWallpaper(it) }
    }

    private fun showWallpaper(wallpaper: ThemeWallpaperBean) {
        selectedWallpaper = wallpaper
        headerView?.showWallpaper(wallpaper)
    }

    /**
     * A theme is locked only when vipFeatures is exactly 1 and the user is not VIP. Any other
     * value leaves it open.
     */
    private fun isLocked(bean: ThemeBean) = bean.vipFeatures == 1 && !AppManager.isVipUser()

    private fun onSetClick(bean: ThemeBean) {
        if (isLocked(bean)) {
            XPopup.Builder(this).asCustom(OpenVip4ThemeDialog(this, bean)).show()
            return
        }
        val dialog = ThemeSetDialog(this, bean, object : Callback3<Int> {
            override fun call(value: Int) {
                // This callback acts only on SET_WALLPAPER and ignores other values. If no
                // wallpaper was ever shown, nothing happens.
                if (value == SET_WALLPAPER) selectedWallpaper?.let { setThemeWallpaper(it) }
            }
        })
        setDialog = dialog
        // The dialog is kept in setDialog as well as shown, so a later success can reach it.
        XPopup.Builder(this).isDestroyOnDismiss(true).asCustom(dialog).show()
    }

    private fun onDownloadClick(bean: ThemeBean) {
        if (isLocked(bean)) {
            XPopup.Builder(this).asCustom(OpenVip4ThemeDialog(this, bean)).show()
            return
        }
        XPopup.Builder(this).isDestroyOnDismiss(true).asCustom(ThemeDownloadDialog(this, bean)).show()
    }

    /** 视频壁纸走动态壁纸服务（选择器返回后确认），图片壁纸下载后设为桌面 */
    private fun setThemeWallpaper(wallpaper: ThemeWallpaperBean) {
        // wpType 0 goes the video route. Every other type is downloaded and set as a static image.
        if (wallpaper.wpType == 0) {
            val bean = WallPaperBean(1).apply {
                id = wallpaper.wpId
                videoUrl = wallpaper.wpUrl
            }
            // The result comes back through onActivityResult under SET_VIDEO_REQUEST.
            WallPaperModuleHelper.setVideoWallpaper(bean, this, SET_VIDEO_REQUEST)
            return
        }
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<String?>() {
            // Runs on an IO thread because submit().get() blocks until Glide has the file. A load
            // error is thrown here and arrives in onFail.
            override fun doInBackground(): String? =
                Glide.with(this@ThemeDetailAct).asFile().load(wallpaper.wpUrl).submit().get().absolutePath

            override fun onSuccess(path: String?) {
                // Success is reported only when a path exists and setWallpaperFromPath returns
                // true. Otherwise nothing happens.
                if (path != null && WallPaperModuleHelper.setWallpaperFromPath(this@ThemeDetailAct, path)) onWallpaperSet()
            }

            override fun onFail(t: Throwable?) {
                // A throwable with no message shows an empty toast text.
                ToastUtils.showShort(t?.message ?: "")
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is ignored. Success is judged by whether the video wallpaper is now
        // active, so backing out of the picker while it is already active still counts.
        if (requestCode == SET_VIDEO_REQUEST && WallPaperModuleHelper.isVideoWallpaperActive(this)) onWallpaperSet()
    }

    private fun onWallpaperSet() {
        // Disabling the button stops the same wallpaper from being set again from the open dialog.
        setDialog?.disableSetWallpaperButton(true)
        WallPaperModuleHelper.handleSetSuccess(this, SetSuccessScene.DESKTOP_THEME, theme, currentPage())
    }

    override fun onDestroy() {
        // The receiver is unregistered and the header player released before the base class tears
        // the activity down.
        ShortcutsManager.unregisterReceiver(this)
        headerView?.releasePlayer()
        super.onDestroy()
    }

    companion object {
        private const val THEME_ID_KEY = "theme_id"
        private const val FROM_SET_SUCCESS_KEY = "theme_from_set_success"
        private const val THEME_DETAIL = "/themes/detail"

        /** ThemeSetDialog 里“设置壁纸”的回调值 */
        private const val SET_WALLPAPER = 100
        /**
         * Must differ from other request codes this activity handles, so that onActivityResult
         * matches only the video picker.
         */
        private const val SET_VIDEO_REQUEST = 50006

        /** 传给主题设置、预览、下载页的 ThemeBean */
        const val THEME_KEY = "theme_bean"
        /**
         * The same string as THEME_KEY, so either name reads and writes the same extra.
         */
        const val themeBeanKey = THEME_KEY

        /**
         * Returns the same key that launch writes and initData reads.
         */
        fun getThemeIdKey() = THEME_ID_KEY

        fun themeIdExtraKey() = THEME_ID_KEY

        fun launch(context: Context, themeId: String, fromSetSuccess: Boolean = false, from: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, ThemeDetailAct::class.java)
            intent.putExtra(THEME_ID_KEY, themeId)
            intent.putExtra(FROM_SET_SUCCESS_KEY, fromSetSuccess)
            ActivityHelper.putPageTag(intent, from)
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context
            // that is not an Activity, such as an application context.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
