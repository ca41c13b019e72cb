/*
 * granted lives in memory and mirrors the flag stored in MMKV.
 */
package unnamed

/**
 * 隐私同意的存储：用户在协议弹窗中同意之前一直处于待定，同意后写入 MMKV，下次启动直接读取。
 * 需在 MmkvHelper.initialize 之后调用 initConsent。
 */
object ReadyGate {
    private const val KEY_CONSENT = "privacy_consent_granted"

    /**
     * Stays false until initConsent reads the flag or grantConsent runs, so calls made before
     * initConsent report consent as pending even for a user who agreed earlier.
     */
    private var granted = false

    /** 读取已保存的同意状态 */
    fun initConsent() {
        granted = MmkvHelper.getBoolean(KEY_CONSENT, false)
    }

    fun isConsentGranted(): Boolean = granted

    fun isPrivacyPending(): Boolean = !granted

    /** 用户同意：保存，并通知等待同意的调用方 */
    fun grantConsent() {
        // Stored and set in memory before ConsentGate is told, so anything ConsentGate wakes
        // already sees consent granted here.
        MmkvHelper.putBoolean(KEY_CONSENT, true)
        granted = true
        ConsentGate.onConsentGranted()
    }
}
