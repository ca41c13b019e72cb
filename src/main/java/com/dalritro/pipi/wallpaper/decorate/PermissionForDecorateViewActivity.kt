/*
 * Guides the user through granting the two permissions decorating needs: the draw-over-other-apps
 * overlay and this app's accessibility service. The outcome is then reported to
 * DecorateServiceManager. Every onStart re-checks both permissions and repaints their two cards,
 * so coming back from a system settings screen updates the page, and the activity finishes itself
 * once both are on. The tap handlers only record an analytics event and open the system request or
 * settings screen; the new state is picked up on the next onStart. onDestroy turns the final state
 * into a granted or failed notification, and on some vendor ROMs back navigation is intercepted by
 * a retention dialog.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.AnalyticsTracker
import unnamed.Callback3
import unnamed.DecorateServiceManager
import com.lxj.xpopup.XPopup
import unnamed.CipherStrings
import unnamed.FullScreenAdLifecycle
import unnamed.LinkNavigator
import unnamed.RomCourseLauncher

/**
 * 装扮功能所需权限（无障碍、悬浮窗）的引导页
 */
class PermissionForDecorateViewActivity : BaseActivity() {

    /**
     * Sends the system back key through the same check as the title-bar back button, so either one
     * can bring up the retention dialog.
     */
    override fun onBackPressed() {
        handleBack()
    }

    /**
     * Runs whichever path closed the page (finish in onStart, back, or the dialog's BACK choice),
     * so DecorateServiceManager gets one granted-or-failed result for this screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 根据最终权限结果，通知或失败
        if (hasAllPermissions()) {
            DecorateServiceManager.notifyPermissionGranted()
        } else {
            DecorateServiceManager.notifyPermissionFailed()
        }
    }

    override fun onStart() {
        super.onStart()
        // Records a page-view event on each start, including each return from a system settings
        // screen.
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                actionType = CipherStrings.decodeText("")))
        // Both refresh calls run before the check so that both cards are repainted; written inline
        // with &&, the second card would be skipped whenever the first permission is missing.
        var result1 = refreshAccessibleSection()
        var result2 = refreshFloatSection()
        if (result1 && result2) {
            // With both permissions granted there is nothing left to do on this page; finishing
            // leads to onDestroy, which reports success.
            finish()
        }
    }

    fun handleBack() {
        // 仅在特定机型且权限未全部开启时显示挽留弹窗，否则直接返回
        if (isSpecialRom() && !hasAllPermissions()) {
            showRetainDialog()
        } else {
            // Calls the Activity implementation directly, because this class's own onBackPressed
            // would route straight back into handleBack.
            super.onBackPressed()
        }
    }

    /**
     * Shared by back handling and onDestroy; below API 23 the overlay half is always true, so
     * there only accessibility decides the result.
     */
    fun hasAllPermissions(): Boolean {
        // 两项均通过才算通过
        return hasOverlayPermission() && DecorateServiceManager.isAccessibilityEnabled(this)
    }

    fun isSpecialRom(): Boolean {
        // Logs the detected ROM name each time this check is evaluated.
        Tag.logAndToast(CipherStrings.decodeText("") + RomUtils.getRomInfo().name)
        // True for a fixed set of vendor ROMs, checked with RomUtils flags plus one name
        // comparison; on any other ROM back leaves the page without the dialog.
        return RomUtils.isHuawei() || CipherStrings.decodeText("") == RomUtils.getRomInfo().name || RomUtils.isOppo() || RomUtils.isVivo() || RomUtils.isXiaomi()
    }

    private fun showRetainDialog() {
        // The dialog reports the user's choice. COURSE opens the ROM-specific guide and keeps this
        // page open, BACK closes the page, and any other event is ignored so the user stays.
        val dialog = RetainUser4DecoratePermissionDialog(this, object : Callback3<RetainUser4DecoratePermissionDialog.EventType> {
            override fun call(eventType: RetainUser4DecoratePermissionDialog.EventType) {
                when (eventType) {
                    RetainUser4DecoratePermissionDialog.EventType.COURSE -> {
                        showCourseDialog()
                    }
                    RetainUser4DecoratePermissionDialog.EventType.BACK -> {
                       finish()
                    }
                    else -> {}
                }
            }
        })
        // XPopup shows the custom dialog view over this activity.
        XPopup.Builder(this).asCustom(dialog).show()
    }

    private fun showCourseDialog() {
        // 打开rom适配方法
        RomCourseLauncher.showCourseForRom(this)
    }

    private fun hasOverlayPermission(): Boolean {
        // Overlay access became a runtime grant only at API 23 (M), so older devices count as
        // granted without asking.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }

    override fun getLayoutId(): Int = R.layout.activity_permission_for_decorate_view

    /**
     * Only the title-bar container is looked up with a safe call, so the layout may leave it out.
     * The other four views must exist, because calling a listener setter on a null platform-typed
     * result throws.
     */
    override fun bindListeners() {
        findViewById<LinearLayout>(R.id.llBackTitle)?.setOnClickListener { onBackClick() }
        findViewById<TextView>(R.id.tvFloat).setOnClickListener { onFloatPermissionClick() }
        findViewById<TextView>(R.id.tvAccessible).setOnClickListener { onAccessibilityClick() }
        findViewById<TextView>(R.id.tvQQGroup).setOnClickListener { onQqGroupClick() }
        findViewById<TextView>(R.id.tvCourse).setOnClickListener { onCourseClick() }
    }

    override fun initView() {
        super.initView()
        // Puts the app name between a prefix and a suffix for the two description lines; the
        // refresh methods later overwrite these same views for either permission state.
        findViewById<TextView>(R.id.tv22).text = CipherStrings.decodeText("") + StringUtils.getString(R.string.app_name) + CipherStrings.decodeText("")
        findViewById<TextView>(R.id.tv32).text = CipherStrings.decodeText("") + StringUtils.getString(R.string.app_name) + CipherStrings.decodeText("")
        findViewById<TextView>(R.id.tvTitle).text = CipherStrings.decodeText("")
    }

    private fun onBackClick() {
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")))
        // Shares the back logic with the system back key after logging the tap.
        handleBack()
    }

    private fun onFloatPermissionClick() {
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")))

        // When the overlay is already granted, only the analytics event happens; the button is
        // also made unclickable in that state.
        if (!hasOverlayPermission()) {
            // Ad flags are reset and a spoken hint for the float scene is played before the user
            // is sent to the system screen.
            FullScreenAdLifecycle.resetAdFlags()
            VoiceHintHelper.playHint(this, VoiceHintHelper.SceneType.FLOAT)
            // Only a denial gets feedback here; a grant is shown when onStart refreshes the card
            // after the user returns.
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                }
                override fun onDenied() {
                    ToastUtils.showShort(CipherStrings.decodeText(""))
                }
            })
        }
    }

    /**
     * Repaints the float card for the current overlay state and returns that state for onStart's
     * finish check. When granted, the card turns white with a dark icon, the button becomes a
     * text-less grant badge that ignores taps, and an event is logged. Otherwise the card is blue,
     * the app name is highlighted in the description, and the button is white and clickable.
     */
    private fun refreshFloatSection(): Boolean {
        val granted = hasOverlayPermission()
        if (granted) {
            findViewById<ConstraintLayout>(R.id.clFloat).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<ImageView>(R.id.img31).setImageResource(R.mipmap.ic_permission_decorate_float_black)
            findViewById<TextView>(R.id.tv31).setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            findViewById<TextView>(R.id.tv32).setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            findViewById<TextView>(R.id.tv32).text = CipherStrings.decodeText("")
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            findViewById<TextView>(R.id.tvFloat).text = ""
            findViewById<TextView>(R.id.tvFloat).isClickable = false
            // Logged on every onStart while the permission stays granted, not only the first time.
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText("")))
        } else {
            findViewById<ConstraintLayout>(R.id.clFloat).setBackgroundResource(R.drawable.bg_5687ff_c16)
            findViewById<ImageView>(R.id.img31).setImageResource(R.mipmap.ic_permission_decorate_float)
            findViewById<TextView>(R.id.tv31).setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            findViewById<TextView>(R.id.tv32).setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            // SpanUtils applies setForegroundColor to the most recent append, so only the app name
            // is coloured, not the text around it.
            val content32 = SpanUtils.with(findViewById(R.id.tv32))
                .append(CipherStrings.decodeText("")).append(resources.getString(R.string.app_name))
                .setForegroundColor(Color.parseColor(CipherStrings.decodeText("")))
                .append(CipherStrings.decodeText("")).create()
            findViewById<TextView>(R.id.tv32).text = content32
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<TextView>(R.id.tvFloat).text = CipherStrings.decodeText("")
            findViewById<TextView>(R.id.tvFloat).isClickable = true
        }
        return granted
    }

    private fun onAccessibilityClick() {
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")))
        // Skips the settings jump when the service is already on; in that state
        // refreshAccessibleSection has made the button unclickable.
        if (!DecorateServiceManager.isAccessibilityEnabled(this)) {
            FullScreenAdLifecycle.resetAdFlags()
            VoiceHintHelper.playHint(this, VoiceHintHelper.SceneType.ACCESSIBILITY)
            // Opens the system accessibility settings; whether the user enabled the service is
            // only seen when onStart runs again after they return.
            DecorateServiceManager.openAccessibilitySettings(this)
        }
    }

    /**
     * Mirrors refreshFloatSection for the accessibility card, with the same drawables and colour
     * roles, and returns whether the service is enabled.
     */
    private fun refreshAccessibleSection(): Boolean {
        val enabled = DecorateServiceManager.isAccessibilityEnabled(this)
        if (enabled) {
            findViewById<ConstraintLayout>(R.id.clAccessible).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_permission_decorate_accessible_black)
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            findViewById<TextView>(R.id.tv22).text = CipherStrings.decodeText("")
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            findViewById<TextView>(R.id.tvAccessible).text = ""
            findViewById<TextView>(R.id.tvAccessible).isClickable = false
            // As with the float card, this event fires on every onStart while the service is
            // enabled.
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText("")))
        } else {
            findViewById<ConstraintLayout>(R.id.clAccessible).setBackgroundResource(R.drawable.bg_5687ff_c16)
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_permission_decorate_accessible)
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            val content = SpanUtils.with(findViewById(R.id.tv22))
                .append(CipherStrings.decodeText("")).append("" + resources.getString(R.string.app_name) + "")
                .setForegroundColor(Color.parseColor(CipherStrings.decodeText("")))
                .append(CipherStrings.decodeText("")).create()
            findViewById<TextView>(R.id.tv22).text = content
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<TextView>(R.id.tvAccessible).text = CipherStrings.decodeText("")
            findViewById<TextView>(R.id.tvAccessible).isClickable = true
        }
        return enabled
    }

    private fun onQqGroupClick() {
        // Opens the group link through LinkNavigator, with no analytics event and no permission
        // check.
        LinkNavigator.open(this, LinkType.QQ_GROUP)
    }

    private fun onCourseClick() {
        // Opens the full course page, unlike the retention dialog's COURSE choice, which goes
        // through RomCourseLauncher for the current ROM.
        startActivity(Intent(this, Course4DecorateAct::class.java))
    }
}
