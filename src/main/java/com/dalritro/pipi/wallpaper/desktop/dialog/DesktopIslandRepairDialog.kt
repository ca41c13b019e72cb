/*
 * Bottom popup that lets the user grant the overlay permission and turn on the accessibility
 * service, reporting analytics as it goes. On show it records which of the two is already on. It
 * then attaches a lifecycle observer to the host activity, so that each time the activity returns
 * to the started state both buttons are repainted from the live permission state; the observer is
 * removed again on dismiss. Each button click is tracked and, if its permission is still missing,
 * marks the ad lifecycle ready and sends the user to the system request or settings screen. All
 * events go through trackEvent, which adds the constructor's objectState, activityEnter and
 * orderId.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.graphics.Color
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.DecorateServiceManager
import unnamed.FullScreenAdLifecycle

/**
 * 描述：灵动岛悬浮窗与无障碍权限修复弹窗
 */
class DesktopIslandRepairDialog(
    var mContext: AppCompatActivity,
    private val activityEnter: String = "",
    private val orderId: String = "",
    private val objectState: String = ""
) : BaseBottomPopupView(mContext) {

    // 页面回到前台时刷新两个权限按钮的状态
    private val observer = object : LifecycleObserver {
        // Runs after the user comes back from the system settings screen, so a permission granted
        // there restyles its button. LifecycleRegistry replays missed events to a newly added
        // observer, so this also fires as soon as onShow registers it on an already started
        // activity, which gives the first paint.
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            refreshAccessibleButton()
            refreshFloatButton()
        }
    }

    /**
     * Reports the initial state, then registers the observer whose catch-up ON_START paints the
     * buttons, then wires the clicks.
     */
    override fun onShow() {
        reportDialogState()
        (mContext as AppCompatActivity).lifecycle.addObserver(observer)
        setupClickListeners()
    }

    /**
     * Removing the observer before the base dismissal stops the activity lifecycle from holding
     * this popup and refreshing its views after it has closed.
     */
    override fun onDismiss() {
        (mContext as AppCompatActivity).lifecycle.removeObserver(observer)
        super.onDismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_desktop_island_repair
    }

    private fun setupClickListeners() {
        findViewById<TextView>(R.id.tvFloat).setOnClickListener {
            trackEvent(CipherStrings.decodeText(""))
            // The click is tracked even when the permission is already granted; the request is
            // made only when it is missing.
            if (!isOverlayPermissionGranted()) {
                // Called just before the app leaves for the system permission screen. The granted
                // callback can stay empty because the ON_START refresh repaints the button on
                // return; a denial only shows a short toast.
                FullScreenAdLifecycle.markAdReady()
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {}
                    override fun onDenied() {
                        ToastUtils.showShort(CipherStrings.decodeText(""))
                    }
                })
            }
        }
        findViewById<TextView>(R.id.tvAccessible).setOnClickListener {
            trackEvent(CipherStrings.decodeText(""))
            // Uses the same pattern for accessibility: when the service is already on, the tracked
            // click is the only effect.
            if (!DecorateServiceManager.isAccessibilityEnabled(mContext)) {
                FullScreenAdLifecycle.markAdReady()
                DecorateServiceManager.openAccessibilitySettings(mContext)
            }
        }
    }


    /**
     * 刷新无障碍服务按钮状态。
     * 已开启时禁用点击，未开启时允许点击。
     *
     * @return 无障碍服务是否已开启
     */
    private fun refreshAccessibleButton(): Boolean {
        // Reads the live service state on each call, so the button reflects changes made in system
        // settings. Enabled gives the grey-bordered, non-clickable style; disabled gives the
        // highlighted, clickable one.
        val enabled = DecorateServiceManager.isAccessibilityEnabled(context)
        if (enabled) {
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            findViewById<TextView>(R.id.tvAccessible).setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            findViewById<TextView>(R.id.tvAccessible).text = CipherStrings.decodeText("")
            findViewById<TextView>(R.id.tvAccessible).isClickable = false
        } else {
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            findViewById<TextView>(R.id.tvAccessible).setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            findViewById<TextView>(R.id.tvAccessible).text = CipherStrings.decodeText("")
            findViewById<TextView>(R.id.tvAccessible).isClickable = true
        }
        return enabled
    }

    /**
     * 刷新悬浮窗权限按钮状态。
     * 已授权时禁用点击，未授权时允许点击。
     *
     * @return 悬浮窗权限是否已授权
     */
    private fun refreshFloatButton(): Boolean {
        // Mirrors refreshAccessibleButton for the overlay permission, using the same two styles.
        val granted = isOverlayPermissionGranted()
        if (granted) {
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            findViewById<TextView>(R.id.tvFloat).setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            findViewById<TextView>(R.id.tvFloat).text = CipherStrings.decodeText("")
            findViewById<TextView>(R.id.tvFloat).isClickable = false
        } else {
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            findViewById<TextView>(R.id.tvFloat).setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            findViewById<TextView>(R.id.tvFloat).text = CipherStrings.decodeText("")
            findViewById<TextView>(R.id.tvFloat).isClickable = true
        }
        return granted
    }

    /**
     * 判断悬浮窗权限是否已授权。
     * Android M 以下版本默认已授权。
     *
     * @return 是否已授权
     */
    private fun isOverlayPermissionGranted(): Boolean {
        // Before API 23 there is no runtime overlay permission, so the short-circuit returns true
        // without asking PermissionUtils.
        return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M ||
                PermissionUtils.isGrantedDrawOverlays()
    }

    /**
     * 上报权限按钮状态埋点。
     * 根据无障碍服务和悬浮窗权限的开启状态，上报对应的按钮状态。
     */
    private fun reportDialogState() {
        // Both flags are read once, so every branch works from the same snapshot.
        val accessibilityOpen = DecorateServiceManager.isAccessibilityEnabled(mContext)
        val overlayOpen = isOverlayPermissionGranted()

        // The both-open case must be tested first, or the single-flag branches below would also
        // match it. For example, overlay on with accessibility off skips this branch and lands in
        // the second one; both off falls through to the last.
        if (accessibilityOpen && overlayOpen) {
            trackEvent(
                "",
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
            )
        } else if (overlayOpen) {
            trackEvent(
                "",
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
            )
        } else if (accessibilityOpen) {
            trackEvent(
                "",
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
            )
        } else {
            trackEvent(
                "",
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
            )
        }
    }

    /**
     * 统一埋点上报方法，自动填充 objectState、activityEnter 和 orderId。
     *
     * @param type 事件类型
     * @param action 事件动作码
     * @param extra 扩展参数
     */
    private fun trackEvent(
        type: String,
        action: String = CipherStrings.decodeText(""),
        extra: String = ""
    ) {
        // Every event, whether from a click or the state report, goes through this single track2
        // call. When a click passes only a type, action takes its default and extra stays empty.
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                type,
                action,
                extra,
                objectState,
                activityEnter = activityEnter,
                orderId = orderId
            )
        )
    }

}
