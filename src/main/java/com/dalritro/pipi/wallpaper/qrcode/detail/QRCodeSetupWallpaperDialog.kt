/*
 * A bottom popup that applies an already saved image file as the desktop, lock-screen or both
 * wallpapers, logging an analytics event for each button. Each button handler logs, then (for lock
 * and both) checks the API level before calling setWallpaper. setWallpaper runs
 * WallPaperModuleHelper.setStaticWallpaper off the main thread, then on the main thread records
 * the chosen type and dismisses. onDismiss reads the two fields set there: after a success it may
 * post a SetupEvent on EventBus; otherwise it sends an analytics event and shows a toast.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import android.os.Build
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.SetupStaticWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.SetupStaticWallpaperDialog.StaticWallpaperType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import kotlinx.android.synthetic.main.dialog_qr_code_setup_wallpaper.view.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import unnamed.AnalyticsTracker
import kotlinx.coroutines.Dispatchers
import unnamed.CipherStrings
import kotlinx.coroutines.withContext
import com.lxj.xpopup.XPopup
import unnamed.SetupEvent

/**
 * 设置壁纸弹窗
 */
class QRCodeSetupWallpaperDialog(val mContext: Context, val qrCodeWpBean: QRCodeWpBean, private val savedFilePath: String) : BaseBottomPopupView(mContext) {

    /**
     * Written on the IO coroutine and read in onDismiss; it stays false when the popup is closed
     * without a setup attempt, so closing also takes the else branch of onDismiss.
     */
    private var setupSucceeded = false
    /**
     * Starts as DESKTOP and is only overwritten after a setup attempt finishes, so onDismiss sees
     * the type that was actually tried.
     */
    private var wallpaperType:SetupStaticWallpaperDialog.StaticWallpaperType = StaticWallpaperType.DESKTOP

    /**
     * Shows progress, then does the blocking wallpaper call on Dispatchers.IO and switches to
     * Dispatchers.Main so view changes and dismiss run on the UI thread; the work is launched only
     * on API 24 (N) or newer.
     */
    private fun setWallpaper(type: SetupStaticWallpaperDialog.StaticWallpaperType) { progress.visibility = View.VISIBLE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            lifecycleScope.launch(Dispatchers.IO) { setupSucceeded = WallPaperModuleHelper.setStaticWallpaper(context, savedFilePath, type)
                withContext(Dispatchers.Main) { handler.post { progress.visibility = View.GONE }
                    // Assigned before dismiss() so that onDismiss reads the type of this attempt.
                    wallpaperType = type
                    dismiss()
                }
            }
        }
    }

    /**
     * Logs an event with an empty event name on creation, then wires the four buttons to their
     * handlers.
     */
    override fun onCreate() {
        logEvent("", CipherStrings.decodeText(""))
        close.setOnClickListener { onCloseClick(it) }
        lock.setOnClickListener { onLockClick(it) }
        desktop.setOnClickListener { onDesktopClick(it) }
        allSetup.setOnClickListener { onAllClick(it) }
    }

    private fun onCloseClick(view: View?) { dismiss() }
    private fun onLockClick(view: View?) { logEvent(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        // Lock-screen and both-screens setup need API 24; below it only a toast is shown and no
        // wallpaper call is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) { ToastUtils.showShort(CipherStrings.decodeText(""))
            return
        }
        setWallpaper(StaticWallpaperType.LOCK)
    }

    private fun onDesktopClick(view: View?) { logEvent(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        setWallpaper(StaticWallpaperType.DESKTOP)
    }

    private fun onAllClick(view: View?) { logEvent(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) { ToastUtils.showShort(CipherStrings.decodeText(""))
                return
            }
        setWallpaper(StaticWallpaperType.ALL)
    }

    override fun onDismiss() { super.onDismiss()
        // A desktop success always posts SetupEvent; a lock or both success posts it only when the
        // ROM is not Xiaomi, e.g. LOCK on a Xiaomi phone posts nothing. Otherwise an event
        // carrying the bean id as contentId is tracked and a toast shown.
        if (setupSucceeded) { if ((wallpaperType == StaticWallpaperType.DESKTOP || !RomUtils.isXiaomi())) { EventBus.getDefault().post(SetupEvent()) } } else { AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), "", CipherStrings.decodeText(""), contentId = qrCodeWpBean.id.toString()))
            ToastUtils.showShort(CipherStrings.decodeText(""))
        }
    }

    override fun getImplLayoutId(): Int { return R.layout.dialog_qr_code_setup_wallpaper }

    /**
     * 记录事件
     */
    private fun logEvent(event: String, action: String) { AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), event, action, contentId = qrCodeWpBean.id.toString()))
    }

    interface SetupCallback { fun onSetupResult(succeeded: Boolean, type: StaticWallpaperType) }

    companion object {
        /**
         * Back press is turned off, so the popup cannot be closed that way while a setup may be
         * running.
         */
        fun show(context: Context, bean: QRCodeWpBean, savedFilePath: String) { XPopup.Builder(context).dismissOnBackPressed(false).asCustom(QRCodeSetupWallpaperDialog(context, bean, savedFilePath)).show()
        }
    }
}
