/*
 * Runs the lifecycle of one ad slot. The nested builder collects the id, description, type,
 * container, callback and flags, and build() copies them into a controller, since the constructor
 * is private. requestAd first passes canShowAd's gate. It then creates an AdLoadController2 whose
 * listener moves state through AdStateEnum values, shows or hides the container view, registers
 * shown ads with AdContainerHelper and forwards each event to the callback. show() only delegates
 * to the load controller made by the latest requestAd, so calling it earlier does nothing; with
 * showOnLoad set, onAdLoaded calls show itself.
 */
package unnamed

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag

class AdController private constructor(
    private var adId: String,
    private var adDes: String,
    private var adType: AdType
) {

    /**
     * Tag passed to every Tag.logAndToast call below.
     */
    private val logTag = CipherStrings.decodeText("")

    /**
     * Starts at INITIAL and changes only inside the listener callbacks, so outside code can read
     * it but never set it.
     */
    var state: AdStateEnum = AdStateEnum.INITIAL
        private set

    /**
     * Null until requestAd passes the gate; every successful requestAd replaces it, so show()
     * always acts on the newest one.
     */
    private var adInstance:
            AdLoadController2? = null

    private var adContainer: AdContainer? = null

    /**
     * Carried over from the builder so callers can read it back; the controller itself never reads
     * it.
     */
    var extra: Any? = null
        private set

    /**
     * This flag, forceShow and callback are set only by build().
     */
    private var showOnLoad = false

    private var forceShow = false

    private var callback: AdCallback2? = null

    /**
     * The order matters: the global AdManager switch and the basic-VIP check block even forced
     * ads, and forceShow then skips the two checks that follow. For example, a FULL ad with
     * forceShow returns true while AdContainerHelper reports occupied, but the same ad returns
     * false for a basic VIP.
     */
    private fun canShowAd(): Boolean {
        if (!AdManager.shouldShowAd()) {
            return false
        }
        if (AppManager.isBasicVip()) {
            return false
        }
        if (forceShow) {
            return true
        }
        // Full-screen and interstitial ads are subject to extra checks
        if (adType == AdType.FULL || adType == AdType.INSERT) {
            // The occupancy test runs before the limit test, so only the first refusal gets
            // logged; MOTIVATIONAL and other types skip both.
            if (AdContainerHelper.isOccupied()) {
                Tag.logAndToast(adDes + CipherStrings.decodeText("") + adId + CipherStrings.decodeText(""), logTag)
                return false
            }
            if (AdReporter2.isLimitReached()) {
                Tag.logAndToast(adDes + CipherStrings.decodeText("") + adId + CipherStrings.decodeText(""), logTag)
                return false
            }
        }
        return true
    }

    /**
     * When the gate refuses, no load controller is created and the callback gets the same onFailed
     * that a load failure sends.
     */
    fun requestAd(activity: Activity) {
        if (canShowAd()) {
            // Hidden before loading; onAdLoaded makes it visible, while onAdClosed, onAdExpose and
            // onAdDataChanged hide it again.
            adContainer?.containerView?.visibility = View.GONE
            adInstance = AdLoadController2(activity, AdRequest3(adId), adContainer,
                object : EmptyAdListener() {
                    override fun onAdPresent() {
                        state = AdStateEnum.SHOWED
                        Tag.logAndToast(adDes + CipherStrings.decodeText("") + adId + CipherStrings.decodeText(""), logTag)
                        if (
                            adType == AdType.FULL
                            ||
                            adType == AdType.INSERT
                            ||
                            adType == AdType.MOTIVATIONAL
                            ) {
                            // Only these three types are registered; onAdClosed releases adId for
                            // any type, but onAdDismiss releases it only for FULL.
                            AdContainerHelper.markShown(adId, this@AdController)
                        }
                        callback?.onShown(this@AdController)
                    }

                    override fun onAdComplete() {
                        callback?.onRewarded(this@AdController)
                    }

                    override fun onAdClicked() {
                        callback?.onClicked(this@AdController)
                    }

                    override fun onSkippedVideo() {
                        callback?.onAdSkipped(this@AdController)
                    }

                    override fun onAdDismiss() {
                        state = AdStateEnum.FINISH
                        Tag.logAndToast(adDes + CipherStrings.decodeText("") + adId + CipherStrings.decodeText(""), logTag)
                        if (adType == AdType.FULL) {
                            AdContainerHelper.release(adId)
                        }
                        callback?.onFinished(this@AdController)
                    }

                    override fun onAdClosed() {
                        state = AdStateEnum.CLOSE
                        Tag.logAndToast(adDes + CipherStrings.decodeText("") + adId + CipherStrings.decodeText(""), logTag)
                        AdContainerHelper.release(adId)
                        adContainer?.containerView?.visibility = View.GONE
                        callback?.onClosed(this@AdController)
                    }

                    override fun onAdFailed(msg: String) {
                        state = AdStateEnum.LOAD_FAILED
                        Tag.logAndToast(adDes + CipherStrings.decodeText("") + adId + CipherStrings.decodeText(""), logTag)
                        callback?.onFailed(this@AdController)
                    }

                    override fun onAdExpose() {
                        state = AdStateEnum.SHOW_FAILED
                        Tag.logAndToast(adDes + CipherStrings.decodeText("") + adId + CipherStrings.decodeText(""), logTag)
                        adContainer?.containerView?.visibility = View.GONE
                        callback?.onShowFailed(this@AdController)
                    }

                    override fun onAdLoaded() {
                        state = AdStateEnum.LOADED
                        Tag.logAndToast(adDes + CipherStrings.decodeText("") + adId + CipherStrings.decodeText(""), logTag)
                        adContainer?.containerView?.visibility = View.VISIBLE
                        callback?.onLoaded(this@AdController)
                        if (showOnLoad) {
                            // No container is passed here, so showWithContainer receives null.
                            show(activity)
                        }
                    }

                    override fun onAdDataChanged(label: PriorityLabel?) {
                        state = AdStateEnum.SHOW_FAILED
                        Tag.logAndToast(adDes + CipherStrings.decodeText("") + adId + CipherStrings.decodeText(""), logTag)
                        adContainer?.containerView?.visibility = View.GONE
                        callback?.onShowFailed(this@AdController)
                    }
                })
            // Fires after the load controller exists but before any reset below.
            callback?.onAdRequested(this)
            // TextUtils.isEmpty treats null as empty, so reset() runs only when positionKey2 has
            // at least one character.
            if (!TextUtils.isEmpty(adInstance?.positionKey2)) {
                adInstance?.reset()
            }
        } else {
            callback?.onFailed(this)
        }
    }

    /**
     * Drops the child views but leaves the container's visibility as it was.
     */
    fun clearContainer() {
        adContainer?.containerView?.removeAllViews()
    }

    fun show(activity: Activity, container: AdContainer? = null) {
        adInstance?.showWithContainer(activity, container)
    }

    class AdControllerBuilder(// 广告id
        private var adId: String,
        // 广告描述
        private var adDes: String,
        // 广告类型
        private var adType: AdType
    ) {

        private var container: AdContainer? = null

        private var extra: Any? = null

        private var forceShow = false

        private var showOnLoad = false

        private var callback: AdCallback2? = null

        /**
         * Takes the id, description and type from an AdTag's adCode, adDes and adType.
         */
        constructor(adTag: AdTag): this(adTag.adCode, adTag.adDes, adTag.adType)

        /**
         * Every call makes a new controller holding the builder's current values; later builder
         * changes don't reach controllers already built.
         */
        fun build(): AdController {
            return AdController(adId, adDes, adType).apply {
                this.extra = this@AdControllerBuilder.extra
                this.adContainer = this@AdControllerBuilder.container
                this.callback = this@AdControllerBuilder.callback
                this.showOnLoad = this@AdControllerBuilder.showOnLoad
                this.forceShow = this@AdControllerBuilder.forceShow
            }
        }

        fun withExtra(extra: Any?): AdControllerBuilder {
            this.extra = extra
            return this
        }

        fun withContainer(container: AdContainer): AdControllerBuilder {
            this.container = container
            return this
        }

        /**
         * This and withShowOnLoad only turn a flag on; the builder has no way to clear it again.
         */
        fun withForceShow(): AdControllerBuilder {
            this.forceShow = true
            return this
        }

        fun withShowOnLoad(): AdControllerBuilder {
            this.showOnLoad = true
            return this
        }

        fun withCallback(callback: AdCallback2): AdControllerBuilder {
            this.callback = callback
            return this
        }

        /** A listener of the SDK's events: the controller's events reach it under its names. */
        fun withCallback(callback: AdCallback): AdControllerBuilder = withCallback(object : AdCallback2() {
            // Only six events are mapped; onClicked, onAdSkipped, onFinished and onAdRequested
            // keep AdCallback2's own implementations.
            override fun onLoaded(adController: AdController) = callback.onAdLoaded()
            override fun onShown(adController: AdController) = callback.onAdShown()
            override fun onRewarded(adController: AdController) {
                // A reward reaches the listener as two calls, with video completion first.
                callback.onVideoComplete()
                callback.onAdRewardEarned()
            }
            override fun onClosed(adController: AdController) = callback.onAdClosed()
            // Both error paths pass null, so the adapted listener never receives error details.
            override fun onFailed(adController: AdController) = callback.onAdFailedToLoad(null)
            override fun onShowFailed(adController: AdController) = callback.onAdError(null)
        })
    }
}
