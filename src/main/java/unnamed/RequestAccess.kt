/*
 * If consent is already stored, succeeds at once. Otherwise AppConfig shows the agreement, and
 * only a success records consent through ReadyGate before the caller is told. Errors are passed on
 * unchanged and nothing is saved.
 */
package unnamed

import android.app.Activity

/**
 * 启动页请求隐私授权：已同意时直接成功；否则由 SDK 展示协议，用户同意后保存同意状态。
 */
fun Activity.requestAccess(callback: AccessCallback) {
    if (ReadyGate.isConsentGranted()) {
        callback.onSuccess()
        return
    }
    AppConfig.requestAccess(this, object : AccessCallback {
        override fun onSuccess() {
            ReadyGate.grantConsent()
            callback.onSuccess()
        }

        override fun onError(errorType: Int) {
            callback.onError(errorType)
        }
    })
}
