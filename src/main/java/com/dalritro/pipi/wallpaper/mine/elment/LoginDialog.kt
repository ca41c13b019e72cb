/*
 * Shows a centered login popup that asks for agreement consent before starting login, then sends
 * the outcome to app state, an event bus and optional callbacks. onCreate wires the views: tapping
 * the switch row toggles the agreement checkbox, and tapping the login button logs in at once when
 * the box is checked or first opens a confirmation popup that does the same. doLogin passes a
 * listener to AppConfig.startSettings, and the listener's result decides between the success and
 * failure paths. Analytics events are tracked on display, on each login-related tap and on
 * success.
 */
package com.dalritro.pipi.wallpaper.mine.elment

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.noober.background.drawable.DrawableCreator
import com.yao.guang.base.beans.UserInfo
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.greenrobot.eventbus.EventBus
import unnamed.AnalyticsTracker
import unnamed.AppConfig
import unnamed.AppInfoReporter
import unnamed.CipherStrings
import unnamed.CommonCallBack
import unnamed.FullScreenAdLifecycle
import unnamed.LoginEvent
import unnamed.PageInfo
import com.lxj.xpopup.XPopup
import unnamed.UserInfoListener
import unnamed.intDpToPxFloat

/**
 * 登录弹窗
 */
class LoginDialog(context: Context, var commonCallBack: CommonCallBack? = null) :
    BaseCenterPopupView(context) {

    /**
     * Constructor context kept for building the confirmation popup and showing toasts from
     * listener callbacks.
     */
    var mContext: Context = context

    /**
     * Optional; replaced rather than added to by each withLoginSuccessCallBack call, and read only
     * when a successful result arrives.
     */
    var loginSuccessCallBack: LoginSuccessCallback? = null

    override fun onCreate() {
        super.onCreate()

        // Only when a user is already logged in does the login button get a 24dp-rounded solid
        // background in the theme color.
        if (AppManager.isLoggedIn()) {
            val vLogin = findViewById<View>(R.id.vLogin)
            vLogin.background = DrawableCreator.Builder()
                .setCornersRadius(24.intDpToPxFloat(context))
                .setSolidColor(ColorUtils.getColor(R.color.theme_color_nature))
                .build()
        }

        AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(curPage = CipherStrings.decodeText(""), curModule = CipherStrings.decodeText(""), ext2 = CipherStrings.decodeText("")))
        findViewById<RelativeLayout>(R.id.rlSwitch).setOnClickListener { view ->
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    curPage = CipherStrings.decodeText(""),
                    curModule = CipherStrings.decodeText(""),
                    modulePlaceId = CipherStrings.decodeText(""),
                    ext2 = CipherStrings.decodeText("")
                )
            )
            // Inverts the checkbox state on each row tap, so the whole row acts as the toggle.
            findViewById<CheckBox>(R.id.cbAgree).isChecked = !findViewById<CheckBox>(R.id.cbAgree).isChecked
        }
        findViewById<View>(R.id.vLogin).setOnClickListener { view ->
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    curPage = CipherStrings.decodeText(""),
                    curModule = CipherStrings.decodeText(""),
                    modulePlaceId = CipherStrings.decodeText(""),
                    ext2 = CipherStrings.decodeText("")
                )
            )
            if (findViewById<CheckBox>(R.id.cbAgree).isChecked) {
                // The dialog is dismissed right after doLogin returns, so any later result reaches
                // callers only through the listener and the callback fields.
                doLogin()
                dismiss()
            } else {
                AnalyticsTracker.track2(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(
                        curPage = CipherStrings.decodeText(""),
                        curModule = CipherStrings.decodeText(""),
                        ext2 = CipherStrings.decodeText("")
                    )
                )
                // The confirmation lambda does not examine its argument; any invocation goes
                // straight to login and dismissal.
                XPopup.Builder(mContext).asCustom(ConfirmAgreementDialog(mContext) { which ->
                    doLogin()
                    dismiss()
                })
                    .show()
            }
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvAgreement).setOnClickListener {
            // Both agreement labels only call AppInfoReporter with the context; neither changes
            // the checkbox.
            AppInfoReporter.reportUserInfoFallback(mContext)
        }
        findViewById<TextView>(R.id.tvAgreement2).setOnClickListener {
            AppInfoReporter.reportUserInfoAlternate(mContext)
        }
    }

    private fun doLogin() {
        FullScreenAdLifecycle.markAdReady()
        // The listener's two methods are its only route back; this dialog does not check the
        // return of startSettings.
        AppConfig.startSettings(mContext, object : UserInfoListener {
            override fun onUserInfoUpdated(userInfo: UserInfo?) {
                Tag.logAndToast(CipherStrings.decodeText("") + userInfo?.toString())
            }

            override fun onDataReceived(fq: PageInfo?) {
                // A null result is ignored, so neither commonCallBack nor loginSuccessCallBack is
                // called.
                if (fq != null) {
                    // 返回 0 表示登录成功
                    if (fq.pageCount == 0) {
                        Tag.logAndToast(CipherStrings.decodeText("") + fq)
                        // The success steps run in a fixed order: store the result, toast, post
                        // LoginEvent with true, the success callback, tracking, then
                        // commonCallBack.onSuccess with null.
                        AppManager.userInfo = fq
                        Toast.makeText(mContext, CipherStrings.decodeText(""), Toast.LENGTH_SHORT).show()
                        EventBus.getDefault().post(LoginEvent(fq, true))
                        loginSuccessCallBack?.onLoginSuccess()
                        AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(curPage = CipherStrings.decodeText(""), curModule = CipherStrings.decodeText(""), modulePlaceId = CipherStrings.decodeText(""), ext2 = CipherStrings.decodeText("")))
                        commonCallBack?.onSuccess(null)
                    } else {
                        // Any nonzero pageCount counts as failure: its summary is shown and
                        // onFailed is called.
                        ToastUtils.showShort(fq.summary)
                        commonCallBack?.onFailed()
                    }
                }
            }
        })
    }

    public override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_login
    }

    override fun getMaxWidth(): Int {
        // Leaves 24dp on each side; for example, a 1080px-wide screen at density 3 gives 1080 -
        // 144 = 936px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    /**
     * Returns this so the call can be chained onto the constructor before the popup is shown.
     */
    fun withLoginSuccessCallBack(loginSuccessCallBack: LoginSuccessCallback): LoginDialog {
        this.loginSuccessCallBack = loginSuccessCallBack
        return this
    }

    fun interface LoginSuccessCallback {
        fun onLoginSuccess()
    }
}
