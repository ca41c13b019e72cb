/*
 * Shows a bottom popup that guides the user through granting the draw-over-apps permission and
 * enabling accessibility, then runs the caller's callback once both are in place. Each of the two
 * rows has a button. A click starts that permission's system flow, calling
 * FullScreenAdLifecycle.markAdReady first. If that permission is already held, the click instead
 * dismisses the popup when AssortedDecorate.canDecorate passes. On ON_START both rows are restyled
 * from the live permission state. Every dismissal reaches onDismiss, which invokes the listener
 * only if canDecorate returns true.
 */
package com.dalritro.pipi.wallpaper.assorted.decorate

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.decorate.Course4DecorateAct

import unnamed.CipherStrings
import unnamed.DecorateServiceManager
import unnamed.FullScreenAdLifecycle

/**
 * 权限申请对话框，关闭时若所需权限均已授予则执行回调
 *
 * @param mContext The act
 * @param listener 权限全部授予后关闭时的回调
 */
class PermissionForDecorateViewDialog(
    var mContext: Activity,
    val listener: () -> Unit
) : BaseBottomPopupView(mContext) {
    /**
     * Supplies the content layout whose views every findViewById call in this popup looks up.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_permission_for_decorate_view
    }

    /**
     * Only click handlers are wired here; the rows get their granted or prompt styling later, in
     * onStart.
     */
    override fun onCreate() {
        bindClickListeners()

    }

    /**
     * 绑定点击事件
     */
    private fun bindClickListeners() {
        findViewById<TextView>(R.id.tvFloat).setOnClickListener { onFloatClick(it) }
        findViewById<TextView>(R.id.tvAccessible).setOnClickListener { onAccessibleClick(it) }
        findViewById<TextView>(R.id.tvCourse).setOnClickListener { openCourse(it) }
        // The close icon dismisses the popup; it does not bypass the permission check in
        // onDismiss.
        findViewById<ImageView>(R.id.close).setOnClickListener { onCloseClick(it) }
    }

    /**
     * 根据当前悬浮窗权限状态更新 UI 显示，返回是否已授权
     * - 已授权：切换为白色背景的已授权样式（图标 + 文字 + 不可点击）
     * - 未授权：切换为蓝色背景的引导样式（提示授权操作 + 可点击触发系统授权）
     * */
    private fun updateFloatState(): Boolean {
        // Uses the same overlay rule as AssortedDecorate, so the row's style agrees with what
        // canDecorate will report.
        var isAuthorization = hasOverlayPermission()
        if (isAuthorization) {
            findViewById<ConstraintLayout>(R.id.clFloat).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<ImageView>(R.id.img31).setImageResource(R.mipmap.ic_permission_decorate_float_black)
            findViewById<TextView>(R.id.tv31).setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            findViewById<TextView>(R.id.tv32).setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            findViewById<TextView>(R.id.tv32).text = CipherStrings.decodeText("")
            // In the granted style the button shows the grant image with no text and is marked not
            // clickable, so no second request is offered.
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            findViewById<TextView>(R.id.tvFloat).text = ""
            findViewById<TextView>(R.id.tvFloat).isClickable = false
        } else {
            findViewById<ConstraintLayout>(R.id.clFloat).setBackgroundResource(R.drawable.bg_5687ff_c16)
            findViewById<ImageView>(R.id.img31).setImageResource(R.mipmap.ic_permission_decorate_float)
            findViewById<TextView>(R.id.tv31).setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            findViewById<TextView>(R.id.tv32).setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            // The prompt is built from three appended segments, and only the app-name segment is
            // coloured, because SpanUtils applies setForegroundColor to the most recent append.
            findViewById<TextView>(R.id.tv32).text =
                SpanUtils.with(findViewById<TextView>(R.id.tv32))
                    .append(CipherStrings.decodeText(""))
                    .append(resources.getString(R.string.app_name))
                    .setForegroundColor(Color.parseColor(CipherStrings.decodeText("")))
                    .append(CipherStrings.decodeText(""))
                    .create()
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<TextView>(R.id.tvFloat).text = CipherStrings.decodeText("")
            // Taps are re-enabled so that onFloatClick can start the system overlay request.
            findViewById<TextView>(R.id.tvFloat).isClickable = true
            isAuthorization = false
        }
        return isAuthorization
    }

    /**
     * 根据当前无障碍服务权限状态更新 UI 显示，返回是否已授权
     * - 已授权：切换为白色背景的已授权样式（图标 + 文字 + 不可点击）
     * - 未授权：切换为蓝色背景的引导样式（提示授权操作 + 可点击触发系统授权）
     * */
    private fun updateAccessibleState(): Boolean {
        // Mirrors updateFloatState for the accessibility row, differing only in view ids, icons
        // and the permission check used.
        var isAuthorization = DecorateServiceManager
            .isAccessibilityEnabled(
                context
            )
        if (isAuthorization) {
            findViewById<ConstraintLayout>(R.id.clAccessible).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_permission_decorate_accessible_black)
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            findViewById<TextView>(R.id.tv22).text = CipherStrings.decodeText("")
            findViewById<TextView>(R.id.tvAccessible)
                .setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            findViewById<TextView>(R.id.tvAccessible).text = ""
            findViewById<TextView>(R.id.tvAccessible).isClickable = false
        } else {
            findViewById<ConstraintLayout>(R.id.clAccessible).setBackgroundResource(R.drawable.bg_5687ff_c16)
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_permission_decorate_accessible)
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            findViewById<TextView>(R.id.tv22).text =
                SpanUtils.with(findViewById<TextView>(R.id.tv22))
                    .append(CipherStrings.decodeText(""))
                    .append("" + resources.getString(R.string.app_name) + "")
                    .setForegroundColor(Color.parseColor(CipherStrings.decodeText("")))
                    .append(CipherStrings.decodeText(""))
                    .create()
            // The prompt button goes back to a white background with text, undoing the grant image
            // set in the granted branch.
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<TextView>(R.id.tvAccessible).text = CipherStrings.decodeText("")
            findViewById<TextView>(R.id.tvAccessible).isClickable = true
            isAuthorization = false
        }
        return isAuthorization
    }

    /**
     * 检查应用是否具备悬浮窗权限
     *
     * @return 如果 Android 版本低于 M 或已获得悬浮窗权限则返回 true，否则返回 false
     */
    private fun hasOverlayPermission(): Boolean {
        // Below Android 6.0 (API 23) overlay permission is granted at install, so PermissionUtils
        // is only asked on newer versions.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }

    /**
     * 生命周期监听，用于在页面可见时更新权限状态
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(owner: LifecycleOwner) {
        //当进入页面时，检查无障碍权限并更新对应 UI 状态
        updateAccessibleState()

        //当进入页面时，检查悬浮窗权限并更新对应 UI 状态
        updateFloatState()
    }

    /**
     * 教程按钮点击事件，打开设置教程页面
     * */
    private fun openCourse(view: View) {
        // Opens the tutorial activity from the host activity and leaves this popup showing.
        mContext.startActivity(
            Intent(
                mContext,
                Course4DecorateAct::class.java
            )
        )
    }

    /**
     * 悬浮窗权限按钮点击事件
     * */
    private fun onFloatClick(view: View?) {
        //检查是否已经获得悬浮窗权限，如果没有则请求权限
        if (!hasOverlayPermission()) {
            // Called just before the app hands off to a system permission screen, both here and in
            // onAccessibleClick.
            FullScreenAdLifecycle.markAdReady()

            // A grant needs no handling here because onStart restyles the row from the live state;
            // only a denial is reported, as a short toast.
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {}
                override fun onDenied() {
                    ToastUtils.showShort(CipherStrings.decodeText(""))
                }
            })

        } else {
            //当已是悬浮窗授权状态
            //判断是否全部授权完毕
            if (AssortedDecorate.canDecorate(
                    mContext
                )
            ) {
                // Closes only when accessibility is also enabled; onDismiss then re-checks
                // canDecorate before running the listener.
                dismiss()
            }
        }
    }

    /**
     * 无障碍权限按钮点击事件
     * */
    private fun onAccessibleClick(view: View?) {
        //检查是否已经获得无障碍权限，如果没有则跳转到系统设置页面开启权限
        if (!DecorateServiceManager
                .isAccessibilityEnabled(
                    mContext
                )
        ) {
            FullScreenAdLifecycle.markAdReady()

            // Accessibility cannot be requested in-app, so the user is sent to system settings;
            // nothing comes back, and the row changes only on the next onStart.
            DecorateServiceManager.openAccessibilitySettings(
                mContext
            )
        } else {
            if (AssortedDecorate.canDecorate(
                    mContext
                )
            ) {
                // Same rule as onFloatClick: the popup closes only when both permissions hold.
                dismiss()
            }
        }
    }

    /**
     * 关闭按钮点击事件，直接关闭页面
     * */
    private fun onCloseClick(view: View?) {
        // Closes unconditionally; the listener still fires from onDismiss if both permissions were
        // granted by then.
        dismiss()
    }

    /**
     * 页面关闭时的回调
     */
    override fun onDismiss() {
        super.onDismiss()
        //检查是否已获得所有必要权限，如果获得，则执行授权完成回调
        if (AssortedDecorate.canDecorate(
                mContext
            )
        ) {
            // The permission check is repeated here, so a dismissal without both permissions never
            // runs the listener; from AssortedDecorate, the listener applies the wallpaper.
            listener.invoke()
        }
    }
}
