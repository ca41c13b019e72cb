/*
 * A bottom popup that shows whether the accessibility service and the draw-over-other-apps
 * permission are granted, with one button per permission that sends the user to the matching
 * system screen. It adds a lifecycle observer to the host activity in onCreate and removes it in
 * onDestroy. Each time the activity resumes, such as after returning from settings, both buttons
 * are re-styled. Once both permissions are on, callBack receives 200 and the dialog closes.
 * Analytics events are sent on clicks, on dismiss and on destroy; the destroy event carries a
 * status chosen from the four grant combinations.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.DecorateServiceManager
import unnamed.FullScreenAdLifecycle

/**
 * 自定义锁屏权限组合弹窗
 * 主要功能：
 * 1. 管理自定义锁屏所需的权限（无障碍、显示在应用上层）
 * 2. 监听页面生命周期，刷新权限状态并更新UI
 * 3. 提供权限授权的入口和引导
 */
class Permission4TextLockDialog(
    var mContext: Activity,
    var callBack: (Int) -> Unit
) : BaseBottomPopupView(mContext) {


    /**
     * Created lazily so that onCreate adds, and onDestroy removes, the same observer instance;
     * removeObserver only detaches the identical object.
     */
    val observer: LifecycleObserver by lazy {
        object : LifecycleObserver {
            // 页面恢复时刷新权限状态
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                requestRefresh()
            }
        }
    }


    override fun onCreate() {
        super.onCreate()
        // 添加生命周期观察者，监听权限变化
        (mContext as? AppCompatActivity)?.lifecycle?.addObserver(observer)
        // 初始化时刷新权限状态
        refreshAccessibilityUi()
        // Both buttons are styled before the click listeners are set. If the host is not an
        // AppCompatActivity, no observer was added, and this is the only automatic refresh before
        // destroy.
        refreshFloatPermissionUi()

        // 设置权限申请按钮点击事件
        findViewById<TextView>(R.id.tvFloatPermission).setOnClickListener { onFloatPermissionClick(it) }
        // tvAdPermission is the accessibility button, as refreshAccessibilityUi and
        // onAdPermissionClick show.
        findViewById<TextView>(R.id.tvAdPermission).setOnClickListener { onAdPermissionClick(it) }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { onCloseClick(it) }
    }

    /**
     * Runs whenever the popup closes, whether from the close button or from requestRefresh after
     * both permissions are granted.
     */
    override fun onDismiss() {
        super.onDismiss()
        // 埋点：权限弹窗关闭
        AnalyticsTracker.track2(eventName = CipherStrings.decodeText(""), properties = AnalyticsTracker.buildJson(
            eventInvokeState= CipherStrings.decodeText(""),
            eventPopupType= CipherStrings.decodeText(""),
            eventFrom = CipherStrings.decodeText("")))
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_permission_for_text_lock


    /**
     * 检查是否具备显示在应用上层的权限
     * @return true表示已授权，false表示未授权
     */
    private fun hasFloatPermission(): Boolean {
        // Below Android 6.0 (API 23) the overlay permission is granted at install, so the check
        // returns true there without asking PermissionUtils.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }

    /**
     * 更新无障碍权限相关UI状态
     * 根据无障碍权限是否开启，更新按钮样式和文字
     * @return 是否已开启无障碍权限
     */
    private fun refreshAccessibilityUi(): Boolean {
        // Returns the state it just drew, so callers can combine it with the overlay state without
        // querying the service a second time.
        val ok = DecorateServiceManager.isAccessibilityEnabled(mContext)
        findViewById<TextView>(R.id.tvAdPermission).apply {
            if (ok) {
                setBackgroundResource(R.drawable.bg_transparent_c21_s1_bbbbbb)
                text = CipherStrings.decodeText("")
                setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            } else {
                setBackgroundResource(R.drawable.bg_transparent_c21_s1_theme)
                text = CipherStrings.decodeText("")
                setTextColor(ContextCompat.getColor(mContext, R.color.bg_common_button))
            }
        }
        return ok
    }

    /**
     * 更新显示在应用上层权限相关UI状态
     * 根据权限是否已授权，更新按钮样式和文字
     * @return 是否已具备显示在应用上层权限
     */
    private fun refreshFloatPermissionUi(): Boolean {
        // Uses the same two styles as refreshAccessibilityUi: a grey stroke when granted, a theme
        // stroke and the common button colour when missing.
        val ok = hasFloatPermission()
        val btn = findViewById<TextView>(R.id.tvFloatPermission)
        btn.apply {
            if (ok) {
                setBackgroundResource(R.drawable.bg_transparent_c21_s1_bbbbbb)
                text = CipherStrings.decodeText("")
                setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            } else {
                setBackgroundResource(R.drawable.bg_transparent_c21_s1_theme)
                text = CipherStrings.decodeText("")
                setTextColor(ContextCompat.getColor(mContext, R.color.bg_common_button))
            }
        }
        return ok
    }


    /**
     * 显示在应用上层权限申请按钮点击事件处理
     * @param view 被点击的视图
     */
    private fun onFloatPermissionClick(view: View) {
        // Clicking an already granted button does nothing, not even sending an analytics event.
        if (hasFloatPermission()) {
            return
        }
        // 埋点：用户点击显示在应用上层权限申请
        AnalyticsTracker.track2(eventName = CipherStrings.decodeText(""), properties = AnalyticsTracker.buildJson(
            eventInvokeState = CipherStrings.decodeText(""),
            eventPopupType= CipherStrings.decodeText(""),
            eventInvokeFrom= CipherStrings.decodeText(""),
            eventFrom = CipherStrings.decodeText("")))

        // 进入权限引导前重置广告状态
        FullScreenAdLifecycle.resetAdFlags()
        // Plays the overlay voice hint before the system screen opens.
        VoiceHintHelper.playHint(mContext, VoiceHintHelper.SceneType.FLOAT)
        // onGranted is empty because the ON_RESUME observer refreshes the UI and closes the dialog
        // when the user comes back; a denial only shows a toast.
        PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
            override fun onGranted() {}
            override fun onDenied() { ToastUtils.showShort(CipherStrings.decodeText("")) }
        })
    }

    /**
     * 无障碍权限申请按钮点击事件处理
     * @param view 被点击的视图
     */
    private fun onAdPermissionClick(view: View) {
        // The accessibility screen is opened directly with no result callback, so the resume
        // refresh is the only way a new grant is picked up.
        if (!DecorateServiceManager.isAccessibilityEnabled(mContext)) {
            // 埋点：用户点击无障碍权限申请
            AnalyticsTracker.track2(eventName = CipherStrings.decodeText(""), properties = AnalyticsTracker.buildJson(
            eventInvokeState= CipherStrings.decodeText(""),
            eventPopupType= CipherStrings.decodeText(""),
            eventInvokeFrom= CipherStrings.decodeText(""),
            eventFrom = CipherStrings.decodeText("")))

            // 进入权限引导前重置广告状态
            FullScreenAdLifecycle.resetAdFlags()
            VoiceHintHelper.playHint(mContext, VoiceHintHelper.SceneType.ACCESSIBILITY)

            DecorateServiceManager.openAccessibilitySettings(mContext)
        }
    }

    /**
     * 检查是否已具备所有必需的权限
     * @return true表示已具备所有权限，false表示还有权限未授权
     */
    fun hasAllPermissions(): Boolean = hasFloatPermission() && DecorateServiceManager.isAccessibilityEnabled(mContext)

    /**
     * 关闭按钮点击事件处理
     * @param view 被点击的视图
     */
    private fun onCloseClick(view: View) {
        // Closing here leads to the onDismiss analytics event but never calls callBack.
        dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both refreshes run only to learn the final grant state. For example, accessibility on
        // and overlay off selects the second branch of the status. The observer is removed
        // afterwards, so a later resume no longer touches this dialog.
        val accessOk = refreshAccessibilityUi()
        val floatOk = refreshFloatPermissionUi()
        val status = when {
            accessOk && floatOk -> CipherStrings.decodeText("")
            accessOk && !floatOk -> CipherStrings.decodeText("")
            !accessOk && floatOk -> CipherStrings.decodeText("")
            else -> CipherStrings.decodeText("")
        }
        // 埋点：弹窗销毁时统计最终权限状态
        AnalyticsTracker.track2(eventName = CipherStrings.decodeText(""), properties = AnalyticsTracker.buildJson(
            eventInvokeState= CipherStrings.decodeText(""),
            eventPopupType= CipherStrings.decodeText(""),
            eventInvokeFrom= CipherStrings.decodeText(""),
            eventFrom = CipherStrings.decodeText(""),
            eventTime = status))
        (mContext as? AppCompatActivity)?.lifecycle?.removeObserver(observer)
    }

    /**
     * 请求刷新权限状态
     * 权限全部具备时回调并关闭弹窗
     */
    private fun requestRefresh() {
        // Both refreshes always run, so each button shows its current state. With accessOk true
        // and floatOk false, the dialog stays open with only the overlay button in the theme
        // style.
        val accessOk = refreshAccessibilityUi()
        val floatOk = refreshFloatPermissionUi()
        if (accessOk && floatOk) {
            // 200 is the only value this dialog passes to callBack, and it is sent before dismiss.
            callBack(200)
            dismiss()
        }
    }
}
