/*
 * Shows a full-screen popup around a TextLockSecretProtectionView and turns its two listener
 * outcomes into dialog actions. Closing only dismisses, while success reports 1 through
 * setCallback and then dismisses. Touches outside are ignored, so these two paths are the only
 * exits shown.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView

class PwdProtectDialog(
    mContext: Context, var setCallback: (Int) -> Unit
) : BaseFullScreenPopupView(mContext) {


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pwd_protect
    }

    override fun onCreate() {
        super.onCreate()

        bindSecretListener()
    }

    private fun bindSecretListener() {
        val pwdProtectView = findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView)
        pwdProtectView.setSecretProtectionListener(object :
            TextLockSecretProtectionView.SecretProtectionListener {
            override fun onClose() {
                dismiss()
            }

            override fun onSuccess() {
                // The callback runs before dismiss, so the caller hears of success while the popup
                // is still attached.
                setCallback(1)
                dismiss()
            }
        })
    }


    override fun isDismissOnTouchOutside(): Boolean {
        return false
    }
}
