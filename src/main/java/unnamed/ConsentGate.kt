/*
 * Answers consent queries from the installed Callback when one is set, and otherwise from
 * ReadyGate; all the granted names reduce to one check and all the blocked names to the other.
 * awaitConsent queues callbacks until onConsentGranted drains them, and each callback receives
 * CODE_GRANTED.
 */
package unnamed

/**
 * 隐私同意的查询入口：同意前各功能被拦截（不定位、不拉运营配置、不初始化统计）。
 * 状态来自 ReadyGate，调试包可通过 setCallback 换成别的来源。
 */
object ConsentGate {

    interface Callback {
        /** 是否仍待用户同意 */
        fun isDeferred(): Boolean

        fun isConsentGranted(): Boolean
    }

    /** 同意后回调给 awaitConsent 的状态码 */
    const val CODE_GRANTED = 1

    private var callback: Callback? = null
    /**
     * Guarded by its own lock; adding and draining both synchronize on it.
     */
    private val waiting = mutableListOf<Callback3<Int>>()

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun isConsentGiven(): Boolean = callback?.isConsentGranted() ?: ReadyGate.isConsentGranted()

    fun isConsentGranted(): Boolean = isConsentGiven()

    fun isPrivacyAccepted(): Boolean = isConsentGiven()

    /** 此与 needsConsent 是购买页付款前问的条件：已同意隐私协议（此时未登录的用户先登录），与 isPrivacyAccepted 相同 */
    fun needsAgreement(): Boolean = isConsentGiven()

    fun needsConsent(): Boolean = isConsentGiven()

    /** 仍待同意时拦截 */
    fun isBlocked(): Boolean = callback?.isDeferred() ?: ReadyGate.isPrivacyPending()

    fun isBlock(): Boolean = isBlocked()

    fun isShowingConsent(): Boolean = isBlocked()

    /** 已同意时立即回调，否则等到用户同意 */
    fun awaitConsent(callback: Callback3<Int>) {
        if (isConsentGiven()) {
            callback.call(CODE_GRANTED)
        } else {
            synchronized(waiting) { waiting.add(callback) }
        }
    }

    internal fun onConsentGranted() {
        EventReporter2.getInstance().setReady(false) // 统计：补上通用参数并补发同意前缓存的事件
        // Copies and clears the list under the lock, then calls outside it, so slow callbacks
        // don't hold the lock and each queued callback runs once.
        val pending = synchronized(waiting) { waiting.toList().also { waiting.clear() } }
        pending.forEach { it.call(CODE_GRANTED) }
    }
}
