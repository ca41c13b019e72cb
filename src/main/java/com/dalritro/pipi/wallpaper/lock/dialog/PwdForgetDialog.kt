/*
 * A full-screen popup that hosts a TextLockSecretProtectionView from dialog_pwd_forget and passes
 * on its outcome. Closing the view just dismisses the popup, while a successful verification calls
 * setCallback with 1 and then dismisses. Touches outside are ignored, so a stray tap cannot close
 * the popup without going through the view.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView

/**
 * 自定义文字锁定密码遗忘弹窗
 * 功能说明：
 * - 当用户忘记锁屏密码时通过密保验证身份
 * - 验证成功后回调并关闭弹窗
 */
class PwdForgetDialog(
    mContext: Context,
    /** 回调函数，密保验证成功时以 1 回调 */
    var setCallback: (Int) -> Unit
) : BaseFullScreenPopupView(mContext) {

    override fun getImplLayoutId(): Int = R.layout.dialog_pwd_forget

    override fun onCreate() {
        super.onCreate()
        bindSecretProtection()
    }

    /**
     * 禁止点击外部取消弹窗
     */
    override fun isDismissOnTouchOutside(): Boolean = false


    /**
     * 绑定通用安全保护协议验证 View
     */
    private fun bindSecretProtection() {
        val secretProtectionView = findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView)
        secretProtectionView.setSecretProtectionListener(object :
            TextLockSecretProtectionView.SecretProtectionListener {
            override fun onClose() {
                dismiss()
            }

            override fun onSuccess() {
                // The callback runs before dismiss, and 1 is the only value sent. onClose sends
                // nothing, so a caller that receives no callback knows verification did not
                // succeed.
                setCallback(1)
                dismiss()
            }
        })
    }
}
