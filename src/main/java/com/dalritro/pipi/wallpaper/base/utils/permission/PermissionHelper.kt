/*
 * Gates the camera and read/write storage permissions behind a chain of prompts. If the permission
 * is already granted, a request returns at once. Otherwise a refusal count stored through SPUtils
 * picks the path: at or above requestThreshold, the request dialog opens; below it, a fresh
 * attempt starts. A fresh attempt runs the pre-request step and shows a hint popup while
 * PermissionUtils asks the system. When the system answers, the popup is dismissed and the result
 * is reported; after a refusal the count goes up first and may lead to the request dialog. The
 * counts stay in shared preferences, so a single refusal changes every later call.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.Keep
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.lxj.xpopup.enums.PopupAnimation
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene
import java.lang.ref.WeakReference
import unnamed.CipherStrings
import com.lxj.xpopup.XPopup
object PermissionHelper {

    /**
     * These request codes are passed to the request dialog's callback: firstCode for the
     * read/write path and secondCode for the camera path.
     */
    object RequestCodes{
        var firstCode:Int = 0x10001
        var secondCode:Int = 0x10002
    }

    /**
     * These SPUtils keys hold the stored refusal count for each permission group.
     */
    val rwCountKey = CipherStrings.decodeText("")
    val cameraCountKey = CipherStrings.decodeText("")

    // Once this many refusals are stored, the request dialog is shown instead of the system prompt
    private val requestThreshold = 1

    /**
     * A weak reference lets a stale dialog be collected once its context goes away; only one hint
     * dialog is tracked at a time.
     */
    private var hintDialogRef: WeakReference<PermissionHintDialog>? = null


    private fun dismissHintDialog() {
        hintDialogRef?.get()?.dismiss()
    }

    /**
     * Any hint still showing is dismissed before the reference is replaced, so repeated calls
     * never stack popups; the new one shows with no shadow and no animation.
     */
    private fun showHintDialog(context: Context, message: String) {
        hintDialogRef?.get()?.dismiss()
        hintDialogRef = WeakReference(PermissionHintDialog(context, message))
        XPopup.Builder(context)
                .shadowBgColor(0)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(hintDialogRef!!.get())
                .show()
    }


    @Keep
    data class Params(val scene: FunctionScene, var fromPage: PageTag)

    /**
     * This receives the final outcome; when the request dialog is shown instead, the outcome is
     * handed to a RequestPermissionCallback built from this callback.
     */
    interface PermissionCallback {
        fun onGranted()
        fun onDenied()
    }

    private fun showRequestDialog(
        activity: Activity, title: String, content: String, code: Int, callback: PermissionCallback
    ) {
        // The caller's callback reaches the dialog's result only through
        // RequestPermissionCallback, built from the callback, the activity and the request code.
        RequestPermissionDialog.show(activity, title, content, RequestPermissionCallback(callback, activity, code))
    }


    // Without the explanation step the callback gets true at once
    private fun doBefore2RequestPermission(
        activity: Activity, title: String, content: String, callback: (Boolean) -> Unit
    ) {
        // Logged-out users skip the explanation dialog.
        if (!AppManager.instance.isLoggedIn()) {
            callback(true)
            return
        }
        XPopup.Builder(activity).asCustom(
            Before2RequestPermissionDialog(activity, title, content) { permitted ->
                callback(permitted)
            }).show()
    }


    /**
     * Starts a settings intent for this app's package, and the result arrives with requestCode.
     * Any exception, such as no activity able to handle the intent, is printed and swallowed, so
     * the caller gets no signal.
     */
    fun openAppSettings(activity: Activity, requestCode: Int) {
        try {
            val intent = Intent(CipherStrings.decodeText("")).apply {
                data = Uri.fromParts(CipherStrings.decodeText(""), activity.packageName, null)
            }
            activity.startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Returns 0 when nothing has been stored yet.
     */
    fun getCameraRequestCount(): Int {
        return SPUtils.getInstance().getInt(cameraCountKey, 0)
    }

    fun getRwRequestCount(): Int {
        return SPUtils.getInstance().getInt(rwCountKey, 0)
    }

    /**
     * The count is read and then written back; from 0, a first refusal stores 1.
     */
    fun incrementCameraRequestCount() {
        val count = getCameraRequestCount() + 1
        SPUtils.getInstance().put(cameraCountKey, count)
    }

    fun incrementRwRequestCount() {
        val count = getRwRequestCount() + 1
        SPUtils.getInstance().put(rwCountKey, count)
    }

    fun requestPermission4Camera(
        mActivity: Activity, params: Params, callback: PermissionCallback
    ) {
        // A granted permission skips every dialog and leaves the count untouched.
        if (PermissionUtils.isGranted(CipherStrings.decodeText(""))) {
            callback.onGranted()
            return
        }
        // With a threshold of 1, any earlier stored refusal goes straight to the request dialog
        // and never to the system prompt.
        if (getCameraRequestCount() >= requestThreshold) {
            showRequestDialog(mActivity, CipherStrings.decodeText(""), CipherStrings.decodeText(""), RequestCodes.secondCode, callback)
            return
        }
        doBefore2RequestPermission(mActivity, CipherStrings.decodeText(""), CipherStrings.decodeText("")) {
            // The hint popup stays up while the system prompt is pending and is dismissed in both
            // outcomes before the caller hears back.
            showHintDialog(mActivity, CipherStrings.decodeText(""))
            PermissionUtils.permission(CipherStrings.decodeText("")).callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    dismissHintDialog()
                    callback.onGranted()
                }

                override fun onDenied() {
                    dismissHintDialog()
                    incrementCameraRequestCount()
                    // Counts of 0 or 1 after incrementing end with onDenied, and 2 or more open
                    // the request dialog. Starting from a stored 0, the first refusal stores 1 and
                    // reports onDenied.
                    when (getCameraRequestCount()) {
                        0, 1 -> {
                            callback.onDenied()
                        }
                        else -> {
                            showRequestDialog(mActivity, CipherStrings.decodeText(""), CipherStrings.decodeText(""), RequestCodes.secondCode, callback)
                        }
                    }
                }
            }).request()
        }
    }

    fun requestPermission4RW(mActivity: Activity, callback: PermissionCallback) {
        // The early return needs both storage permissions to be granted.
        if (PermissionUtils.isGranted(CipherStrings.decodeText(""), CipherStrings.decodeText(""))) {
            callback.onGranted()
            return
        }
        if (getRwRequestCount() >= requestThreshold) {
            showRequestDialog(mActivity, CipherStrings.decodeText(""), CipherStrings.decodeText(""), RequestCodes.firstCode, callback)
            return
        }
        doBefore2RequestPermission(mActivity, CipherStrings.decodeText(""), CipherStrings.decodeText("")) {
            showHintDialog(mActivity, CipherStrings.decodeText(""))
            PermissionUtils.permission(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        dismissHintDialog()
                        callback.onGranted()
                    }

                    override fun onDenied() {
                        dismissHintDialog()
                        incrementRwRequestCount()
                        // This path compares against requestThreshold: from 0, the first refusal
                        // stores 1, and since 1 ≥ 1 the request dialog opens at once instead of
                        // onDenied.
                        if (getRwRequestCount() >= requestThreshold) {
                            showRequestDialog(mActivity, CipherStrings.decodeText(""), CipherStrings.decodeText(""), RequestCodes.firstCode, callback)
                        } else {
                            callback.onDenied()
                        }
                    }
                }).request()
        }

    }

    /** 读写存储权限，结果交给 PermissionUtils 的回调 */
    fun requestPermission(activity: Activity, callback: PermissionUtils.SimpleCallback) {
        // Each outcome is forwarded one-to-one to the library callback, so callers using
        // PermissionUtils' callback type go through the same read/write flow.
        requestPermission4RW(activity, object : PermissionCallback {
            override fun onGranted() = callback.onGranted()
            override fun onDenied() = callback.onDenied()
        })
    }
}
