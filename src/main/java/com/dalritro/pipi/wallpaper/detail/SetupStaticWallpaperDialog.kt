/*
 * Lets the user set a wallpaper bean as a static lock-screen, desktop or both-screen wallpaper
 * from a bottom sheet. A choice first checks the Android version, then uses the file at
 * WallPaperModuleHelper's local path or downloads it there through DownloadHelper with a progress
 * view shown. apply then sets the wallpaper, closes the dialog, and either shows a failure toast
 * or hands off to handleSetSuccess with the page the user came from.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.os.Build
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import unnamed.CipherStrings
import unnamed.DownloadListener2

/**
 * 静态壁纸设置弹窗：锁屏、桌面或两者。壁纸文件不在本地时先下载，设置成功后走 WallPaperModuleHelper.handleSetSuccess
 */
class SetupStaticWallpaperDialog(val activity: Activity, val wallpaperBean: WallPaperBean) : BaseBottomPopupView(activity) {

    enum class StaticWallpaperType {
        ALL, DESKTOP, LOCK
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_qr_code_setup_wallpaper

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.close).setOnClickListener { dismiss() }
        findViewById<View>(R.id.lock).setOnClickListener { choose(StaticWallpaperType.LOCK) }
        findViewById<View>(R.id.desktop).setOnClickListener { choose(StaticWallpaperType.DESKTOP) }
        findViewById<View>(R.id.allSetup).setOnClickListener { choose(StaticWallpaperType.ALL) }
    }

    private fun choose(type: StaticWallpaperType) {
        // Lock and both-screen choices stop here below Android N; a desktop choice goes on, but
        // apply also returns false below N, so every choice ends in a toast there.
        if (type != StaticWallpaperType.DESKTOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            ToastUtils.showShort(CipherStrings.decodeText(""))
            return
        }
        val path = WallPaperModuleHelper.getWallpaperLocalPath(activity, wallpaperBean)
        // A file already at the local path is used as is, without a new download.
        if (File(path).exists()) {
            apply(path, type)
            return
        }
        // The progress view stays visible until the download ends, in apply or in onFailed.
        findViewById<View>(R.id.progress).visibility = View.VISIBLE
        DownloadHelper.download(activity, wallpaperBean, object : DownloadListener2<WallPaperBean> {
            override fun onSuccess(result: WallPaperBean) {
                apply(path, type)
            }

            override fun onFailed() {
                findViewById<View>(R.id.progress).visibility = View.GONE
                ToastUtils.showShort(CipherStrings.decodeText(""))
            }
        })
    }

    private fun apply(path: String, type: StaticWallpaperType) {
        findViewById<View>(R.id.progress).visibility = View.GONE
        val set = try {
            // Any exception from setting the wallpaper counts the same as a false result.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && WallPaperModuleHelper.setStaticWallpaper(activity, path, type)
        } catch (e: Exception) {
            false
        }
        // The dialog closes whether or not the set worked; the toast or the success flow follows.
        dismiss()
        if (!set) {
            ToastUtils.showShort(CipherStrings.decodeText(""))
            return
        }
        // Pages that are not a BaseActivity report PageTag.UNKNOWN as the source.
        val from = (activity as? BaseActivity)?.currentPage() ?: PageTag.UNKNOWN
        WallPaperModuleHelper.handleSetSuccess(activity, SetSuccessScene.STATIC_WALLPAPER, wallpaperBean, from)
    }
}
