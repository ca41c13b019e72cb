/*
 * A settings panel for the text lock feature that inflates its layout, fills in each row's title,
 * and copies the stored state from TextLockManager into the checkboxes and hint texts. Only after
 * that does it attach handlers to the rows. Each handler first sends an analytics event through
 * reportEvent, then does one of three things: writes the change back through TextLockManager,
 * opens an XPopup dialog whose callback saves the result, or sends the user to a system permission
 * screen. updateHints is public, so the permission rows can be refreshed after construction, and
 * setCloseEvent must be called separately to wire the close button.
 */
package com.dalritro.pipi.wallpaper.lock.parameter

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.lock.TextLockResetAct
import com.dalritro.pipi.wallpaper.lock.dialog.TextLockSelectAppDialog
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.DecorateServiceManager
import com.lxj.xpopup.XPopup

/**
 * 文字锁屏参数设置
 */
class TextLockParameterView : RelativeLayout {
    /**
     * Set from the constructor's context, which must be an Activity because the cast throws
     * otherwise; the dialogs use it as their host.
     */
    private var activity: Activity? = null

    /**
     * Generates the one-, two- and three-argument constructors, so the view can be built in code
     * or inflated from XML.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // The order matters: the layout must be inflated before the non-null findViewById calls
        // run, and switch states are set before listeners are attached so that restoring isChecked
        // does not trigger the handlers, their TextLockManager writes or their events.
        activity = context as Activity
        initViews()
        initSwitchStates()
        bindListeners()
    }

    /**
     * The four-argument constructor, for API 21 and up, runs the same initialisation sequence as
     * the one above.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        activity = context as Activity
        initViews()
        initSwitchStates()
        bindListeners()
    }

    /**
     * Each row is an included layout that reuses the child ids checkBox, title and hint, so the
     * row is found first and then its child.
     */
    private fun bindListeners() {
        // 锁屏开关
        findViewById<View>(R.id.appLockSwitch)!!.findViewById<CheckBox>(R.id.checkBox)!!
            .setOnCheckedChangeListener { buttonView, z -> onAppLockSwitchChanged(buttonView, z) }
        // 选择应用
        findViewById<View>(R.id.selectApp)!!
            .setOnClickListener { v -> onSelectAppClick(v) }
        // 解锁设置
        findViewById<View>(R.id.unlockSetting)!!.setOnClickListener { v -> onUnlockSettingClick(v) }
        // 锁屏展示开关
        findViewById<View>(R.id.lockSoundSwitch)!!.findViewById<CheckBox>(R.id.checkBox)!!
            .setOnCheckedChangeListener { buttonView, z -> onLockSoundSwitchChanged(buttonView, z) }

        // 免打扰时间
        findViewById<View>(R.id.exemptDisturbTime)!!
            .setOnClickListener { v -> onExemptDisturbClick(v) }
        // 应用使用权限
        findViewById<View>(R.id.appUsePermission)!!.setOnClickListener { v -> onAppUsePermissionClick(v) }
        // 窗口权限
        findViewById<View>(R.id.windowPermission)!!.setOnClickListener { v -> onWindowPermissionClick(v) }
    }

    private fun initSwitchStates() {
        // Shows the text saved by the exempt-disturb dialog callback, so the last choice reappears
        // when the view is rebuilt.
        findViewById<View>(R.id.appLockSwitch)!!.findViewById<CheckBox>(R.id.checkBox)!!.isChecked = TextLockManager.isTextLockEnabled()
        findViewById<View>(R.id.exemptDisturbTime)!!.findViewById<TextView>(R.id.hint)!!.text = TextLockManager.getTextContent()
        findViewById<View>(R.id.lockSoundSwitch)!!.findViewById<CheckBox>(R.id.checkBox)!!.isChecked = TextLockManager.isTextLockShown()
        updateHints()
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_parameter, this, true)
        // The row titles and permission explanations are set in code rather than in the layout.
        findViewById<View>(R.id.screenLockSwitch)!!.findViewById<TextView>(R.id.title)!!.text = CipherStrings.decodeText("")
        findViewById<View>(R.id.appLockSwitch)!!.findViewById<TextView>(R.id.title)!!.text = CipherStrings.decodeText("")
        findViewById<View>(R.id.selectApp)!!.findViewById<TextView>(R.id.title)!!.text = CipherStrings.decodeText("")
        findViewById<View>(R.id.lockSoundSwitch)!!.findViewById<TextView>(R.id.title)!!.text = CipherStrings.decodeText("")
        findViewById<View>(R.id.unlockSetting)!!.findViewById<TextView>(R.id.title)!!.text = CipherStrings.decodeText("")
        findViewById<View>(R.id.exemptDisturbTime)!!.findViewById<TextView>(R.id.title)!!.text = CipherStrings.decodeText("")
        findViewById<View>(R.id.appUsePermission)!!.findViewById<TextView>(R.id.title)!!.text = CipherStrings.decodeText("")
        findViewById<View>(R.id.appUsePermission)!!.findViewById<TextView>(R.id.titleExplain)!!.text = CipherStrings.decodeText("")
        findViewById<View>(R.id.windowPermission)!!.findViewById<TextView>(R.id.title)!!.text = CipherStrings.decodeText("")
        findViewById<View>(R.id.windowPermission)!!.findViewById<TextView>(R.id.titleExplain)!!.text = CipherStrings.decodeText("")
    }

    /**
     * 更新各项内容
     */
    fun updateHints() {
        // Each permission row gets one of two colour-and-text pairs, depending on whether the
        // permission is currently granted.
        if (TextLockManager.isAccessibilityServiceEnabled(context)) {
            // Safe calls are used here instead of the non-null assertions used elsewhere, so a
            // missing row is skipped rather than throwing.
            findViewById<View>(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            findViewById<View>(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.text = CipherStrings.decodeText("")
        } else {
            findViewById<View>(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            findViewById<View>(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.text = CipherStrings.decodeText("")
        }
        if (TextLockManager.canDrawOverlays()) {
            findViewById<View>(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            findViewById<View>(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.text = CipherStrings.decodeText("")
        } else {
            findViewById<View>(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            findViewById<View>(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.text = CipherStrings.decodeText("")
        }

        // Passes an explicit extra value instead of the default, so this refresh is reported with
        // its own payload.
        reportEvent("", CipherStrings.decodeText(""))
    }

    /**
     * 开关锁屏功能
     */
    private fun onAppLockSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The event is sent on every toggle, before the lock is enabled or disabled.
        reportEvent(CipherStrings.decodeText(""))
        if (isChecked) {
            TextLockManager.enableTextLock()
        } else {
            TextLockManager.disableTextLock()
        }
    }

    /**
     * 选择需要加锁的App
     */
    private fun onSelectAppClick(v: View) {
        reportEvent(CipherStrings.decodeText(""))
        // Falls back to the top activity from ActivityUtils when the stored activity is null.
        val activity: Activity = if (this.activity != null) this.activity!!
        else ActivityUtils.getTopActivity()
        // The dialog can be closed neither by touching outside it nor by pressing back, so it ends
        // through its own controls; the app list it returns is saved as the locked packages.
        XPopup.Builder(context)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(TextLockSelectAppDialog(activity, PageTag.LOCK_SETTING_PARAMETER) { apps ->
                TextLockManager.saveLockedAppPackages(apps)
            })
            .show()
    }

    /**
     * 是否显示锁屏
     */
    private fun onLockSoundSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        reportEvent(CipherStrings.decodeText(""))
        if (isChecked) {
            // The checkbox maps directly onto the stored shown flag, which initSwitchStates reads
            // back on the next build.
            TextLockManager.markTextLockShown()
        } else {
            TextLockManager.resetTextLockShown()
        }
    }

    /**
     * 免打扰时间
     */
    private fun onExemptDisturbClick(v: View) {
        reportEvent(CipherStrings.decodeText(""))
        val activity: Activity = if (this.activity != null) this.activity!!
        else ActivityUtils.getTopActivity()
        XPopup.Builder(context)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(TextLockExemptDisturbTimeDialog(activity) { ede ->
                findViewById<View>(R.id.exemptDisturbTime)!!.findViewById<TextView>(R.id.hint)!!.text = ede.enumName.toString()
                TextLockManager.setRetryIntervalMillis(ede.time)
                TextLockManager.saveTextContent(ede.enumName)
            })
            .show()
    }

    /**
     * 应用使用权限
     */
    private fun onAppUsePermissionClick(v: View) {
        reportEvent(CipherStrings.decodeText(""))
        // The event is still reported before this early return when the service is already
        // enabled.
        if (TextLockManager.isAccessibilityServiceEnabled(context)) {
            return
        }
        DecorateServiceManager.openAccessibilitySettings(context)//打开权限设置
    }

    /**
     * 锁屏窗口权限
     */
    private fun onWindowPermissionClick(v: View) {
        reportEvent(CipherStrings.decodeText(""))
        // Nothing is requested when overlay permission is already held.
        if (TextLockManager.canDrawOverlays()) {
            return
        }
        PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
            // Granting does nothing here; the row's hint changes only when updateHints runs again.
            override fun onGranted() {}
            override fun onDenied() {
                ToastUtils.showShort(CipherStrings.decodeText(""))
            }
        })
    }

    private fun onUnlockSettingClick(v: View) {
        reportEvent(CipherStrings.decodeText(""))
        // The reset screen opens only after isPermissionRequested reports true; otherwise a toast
        // is shown and nothing else happens.
        if (TextLockManager.isPermissionRequested()) {
            TextLockResetAct.start(context)
        } else {
            ToastUtils.showShort(CipherStrings.decodeText(""))
        }
    }

    /**
     * Wraps the event id and extra into JSON with two fixed decoded fields, then sends it through
     * track2; when no extra is passed, the default is decoded on each call.
     */
    private fun reportEvent(eventId: String, extra: String = CipherStrings.decodeText("")) {
        AnalyticsTracker.track2(CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(CipherStrings.decodeText(""),
                CipherStrings.decodeText(""), eventId, extra)
        )
    }

    /**
     * Runs the action supplied by the host through setCloseEvent.
     */
    private fun invokeClickAction(closeAction: () -> Unit, v: View) {
        closeAction()
    }

    /**
     * 设置关闭事件
     */
    fun setCloseEvent(closeAction: () -> Unit) {
        // If the layout has no close view, nothing is wired; each call replaces the listener set
        // by the previous one.
        val close = findViewById<ImageView>(R.id.close)
        close?.setOnClickListener { v -> invokeClickAction(closeAction, v) }
    }
}
