/*
 * Bottom popup that shows whether the Bluetooth and overlay conditions are met and lets the user
 * act on each. onCreate binds every button to a companion handler and registers an observer on the
 * host activity. The observer refreshes both status rows on each ON_START, so the rows update when
 * the user returns from a system settings screen. onDismiss removes that observer. Show, dismiss
 * and clicks on the open buttons are logged through showGuidePopup. The finish button calls back
 * with 0 and closes the popup, but it is shown and active only while overlay permission is held.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import unnamed.AnalyticsTracker
import unnamed.Callback3
import unnamed.CipherStrings
import unnamed.FullScreenAdLifecycle
import unnamed.PopupUtils
import unnamed.RomCourseLauncher

@SuppressLint("ViewConstructor")
class AirpodsPermissionDialog(
    context: Context,
    private val title: String = "",
    private val content: String = "",
    private val buttonText: String = "",
    private val callback: Callback3<Int>,
) : BaseBottomPopupView(context) {
    // ============= 生命周期 =============
    // 生命周期观察者
    private val observer = object : LifecycleObserver {
        // The observer is registered only when the context is an AppCompatActivity; with any other
        // context the rows are set only by explicit updates.
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            updateBluetoothViews()
            updateWindowViews()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_airpods_permission

    // ==================== 权限状态管理 ====================
    // 检查是否 Android 12 以下
    private val isBelowAndroid12: Boolean
        get() = Build.VERSION.SDK_INT < Build.VERSION_CODES.S

    // 更新蓝牙相关视图
    private fun updateBluetoothViews() {
        // Bluetooth state comes from the OS version alone, not from a permission query. For
        // example, on API 30 the row gets the met styling and the guide is hidden, while on API 31
        // it gets the chip styling and the guide is shown.
        val isNormal = isBelowAndroid12

        // 蓝牙状态视图
        val bluetoothOpenView: TextView = findView(R.id.tvBluetoothOpen) as TextView
        setStatusView(isNormal, bluetoothOpenView)

        // 蓝牙指南视图
        val bluetoothGuideView: TextView = findView(R.id.tvBluetoothGuide) as TextView
        bluetoothGuideView.visibility = if (isNormal) GONE else VISIBLE
    }

    // 更新 Window 相关视图
    private fun updateWindowViews() {
        // The same check also decides whether the finish button is visible.
        val hasOverlay = hasOverlayPermission()

        // Window 状态视图
        val windowOpenView: TextView = findView(R.id.tvWindowOpen) as TextView
        setStatusView(hasOverlay, windowOpenView)

        // 设置按钮状态
        val addWidgetButton: AddWidgetButton = findView(R.id.abSetting) as AddWidgetButton
        addWidgetButton.visibility = if (hasOverlay) VISIBLE else GONE
    }

    // 检查悬浮窗权限
    private fun hasOverlayPermission(): Boolean {
        // Below API 23 overlay drawing counts as allowed without asking the system.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                PermissionUtils.isGrantedDrawOverlays()
    }

    // 设置状态视图样式
    private fun setStatusView(isNormal: Boolean, textView: TextView) {
        // isNormal true clears the background and uses white text; false applies the white rounded
        // background and a parsed text color.
        if (isNormal) {
            textView.text = CipherStrings.decodeText("")
            textView.background = null
            textView.setTextColor(Color.WHITE)
        } else {
            textView.text = CipherStrings.decodeText("")
            textView.setBackgroundResource(R.drawable.bg_white_c14)
            textView.setTextColor(Color.parseColor(CipherStrings.decodeText("")))
        }
    }

    // ==================== Dialog 方法 ====================
    override fun onCreate() {
        // 绑定生命周期观察者
        if (context is AppCompatActivity) {
            (context as AppCompatActivity).lifecycle.addObserver(observer)
        }

        // 关闭按钮
        val closeView: ImageView = findView(R.id.close) as ImageView
        // Each listener passes this dialog explicitly to a companion handler.
        closeView.setOnClickListener { view -> handleCloseClick(this, view) }

        // 蓝牙开启按钮
        val bluetoothOpenView: TextView = findView(R.id.tvBluetoothOpen) as TextView
        // This tap does nothing below Android 12, where the row already shows the met styling.
        bluetoothOpenView.setOnClickListener { view -> handleBluetoothOpenClick(this, view) }

        // 悬浮窗开启按钮
        val windowOpenView: TextView = findView(R.id.tvWindowOpen) as TextView
        // Ignored once overlay permission is held.
        windowOpenView.setOnClickListener { view -> handleWindowOpenClick(this, view) }

        // 蓝牙引导按钮
        val bluetoothGuideView: TextView = findView(R.id.tvBluetoothGuide) as TextView
        bluetoothGuideView.setOnClickListener { view -> handleBluetoothGuideClick(this, view) }

        // 设置完成按钮
        val settingButton: AddWidgetButton = findView(R.id.abSetting) as AddWidgetButton
        // Only acts while overlay permission is held; the visibility rule in updateWindowViews
        // already hides it otherwise.
        settingButton.setOnClickListener { view -> handleSettingClick(this, view) }
    }

    override fun onShow() {
        // The event is logged after the base show. extraInfo is filled only if overlay permission
        // was already held when the popup appeared.
        super.onShow()

        // 分析记录
        showGuidePopup(
            eventName = "",
            pageName = CipherStrings.decodeText(""),
            btnText = CipherStrings.decodeText(""),
            extraInfo = if (hasOverlayPermission()) CipherStrings.decodeText("") else ""
        )
    }

    override fun onDismiss() {
        // 解除生命周期观察者
        if (context is AppCompatActivity) {
            (context as AppCompatActivity).lifecycle.removeObserver(observer)
        }

        super.onDismiss()

        // 分析记录
        showGuidePopup(
            eventName = CipherStrings.decodeText(""),
            pageName = CipherStrings.decodeText(""),
            btnText = CipherStrings.decodeText(""),
            extraInfo = if (hasOverlayPermission()) CipherStrings.decodeText("") else ""
        )
    }

    /**
     * Shows nothing and only sends one analytics event. The payload combines the arguments of each
     * call with the constructor's title, content and buttonText.
     */
    private fun showGuidePopup(
        eventName: String,
        pageName: String = CipherStrings.decodeText(""),
        btnText: String = "",
        extraInfo: String = "",
        statusText: String = CipherStrings.decodeText("")
    ) {
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                name = CipherStrings.decodeText(""),
                status = statusText,
                enterName = eventName,
                enterSign = pageName,
                exitName = btnText,
                exitSign = buttonText,
                outSign = title,
                sign = extraInfo,
                content = content
            )
        )
    }

    // -------------------------------------------------------- View 缓存相关 --------------------------------------------------------
    // View 缓存（避免重复 findViewById）
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    // 按 id 获取 View，找到后放入缓存
    override fun findView(id: Int): View? {
        // Same caching as the preview views: misses are not stored, and entries last until
        // clearViewCache.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    override fun clearViewCache() {
        // 清除视图缓存
        viewCache.clear()
    }

    companion object {
        // ============= 用户交互处理 =============
        // 处理关闭按钮点击
        private fun handleCloseClick(dialog: AirpodsPermissionDialog, view: View) {
            dialog.dismiss()
        }

        // 处理蓝牙开启按钮点击
        private fun handleBluetoothOpenClick(dialog: AirpodsPermissionDialog, view: View) {
            if (dialog.isBelowAndroid12) return

            // 记录分析事件
            dialog.showGuidePopup(
                eventName = CipherStrings.decodeText(""),
                btnText = CipherStrings.decodeText(""),
                extraInfo = if (dialog.hasOverlayPermission()) CipherStrings.decodeText("") else ""
            )

            PopupUtils.closeDelayed(dialog.context, 200)
        }

        // 处理悬浮窗开启按钮点击
        private fun handleWindowOpenClick(dialog: AirpodsPermissionDialog, view: View) {
            // Returns early when overlay permission is already held, so the request below runs
            // only while it is missing.
            if (dialog.hasOverlayPermission()) return

            dialog.showGuidePopup(
                eventName = CipherStrings.decodeText(""),
                btnText = CipherStrings.decodeText(""),
                extraInfo = if (dialog.hasOverlayPermission()) CipherStrings.decodeText("") else ""
            )

            FullScreenAdLifecycle.markAdReady()
            // A grant is not handled here; the window row and the finish button refresh through
            // the ON_START observer when the activity comes back. Only a denial shows a toast.
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    // 权限授予后不做特殊处理
                }

                override fun onDenied() {
                    ToastUtils.showShort(CipherStrings.decodeText(""))
                }
            })
        }

        // 处理蓝牙引导点击
        private fun handleBluetoothGuideClick(dialog: AirpodsPermissionDialog, view: View) {
            RomCourseLauncher.showNewBluetooth(dialog.context)
        }

        // 处理设置完成按钮点击
        private fun handleSettingClick(dialog: AirpodsPermissionDialog, view: View) {
            if (!dialog.hasOverlayPermission()) return

            // 0 is the only value this popup ever sends to callback, and it is sent before the
            // dismiss.
            dialog.callback.call(0)
            dialog.dismiss()
        }
    }
}
