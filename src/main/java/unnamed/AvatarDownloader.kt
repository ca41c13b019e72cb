/*
 * Decides whether saving an avatar needs a rewarded ad first, then saves the image behind a
 * progress bar and shows a success dialog. onAvatarSelected downloads directly when no ad is due
 * or this avatar already earned a reward. Otherwise a permission check either downloads or goes to
 * showAdThenDownload, whose reward callback stores a per-avatar flag before downloading.
 * Separately, the class keeps a position and pushes each change to its registered listeners.
 */
package unnamed

import com.lxj.xpopup.XPopup
import android.app.Activity
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadDialog
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadSuccessDialog
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.utils.media.MediaSaveError
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

class AvatarDownloader {

    /**
     * Adding the same listener twice makes it notified twice, and each remove takes out only one
     * occurrence.
     */
    private val listeners: MutableList<AvatarListView> = mutableListOf()
    var position = 0


    private fun saveDownloadedFlag(bean: AvatarBean) {
        PrefsStore.prefs().put(CipherStrings.decodeText("") + bean.id, true)
    }

    /**
     * The key is built the same way as in saveDownloadedFlag, which keeps this check matching the
     * stored flag for the same avatar id.
     */
    private fun isDownloaded(bean: AvatarBean): Boolean {
        return PrefsStore.prefs().getBoolean(CipherStrings.decodeText("") + bean.id, false)
    }

    /**
     * An ad is due only when ads are enabled, the user holds none of the three VIP tiers, and
     * either channel 288 matches or no free count remains. A non-VIP user on another channel with
     * free saves left gets no ad.
     */
    private fun canShowRewardAd(): Boolean {
        return AdManager.shouldShowAd() && !AppManager.isBasicVip() && !AppManager.isAnnualVip()
                && !AppManager.isSuperVip()
                && (AppManager.isChannelMatch(288) || !WallPaperModuleHelper.isFreeCountAvailable)
    }

    fun onAvatarSelected(activity: Activity, mAvatar: AvatarBean, tag: EventHelper) {
        // 不需要广告或已看过广告时直接下载
        if (!canShowRewardAd() || isDownloaded(mAvatar)) {
            downloadAvatar(activity, mAvatar, tag)
        } else {
            // Both branches ignore the payType value passed to them.
            WallPaperModuleHelper.checkSetPermission(activity, tag, object : PetResultCallback<Int, Int> {
                override fun onSuccess(payType: Int) {
                    downloadAvatar(activity, mAvatar, tag)
                }

                override fun onFailure(payType: Int) {
                    showAdThenDownload(activity, mAvatar, tag)
                }
            })
        }
    }


    private fun downloadAvatar(
        activity: Activity,
        mAvatar: AvatarBean,
        tag: EventHelper
    ) {
        val imageUrl = mAvatar.previewImage.orEmpty()
        AppManager.showProgressBar(CipherStrings.decodeText(""), context = activity)
        MediaSaver.saveImage(
            activity,
            imageUrl,
            object : MediaSaveListener {
                // The free count is decremented on every successful save, including saves that
                // skipped the ad.
                override fun onSuccess() {
                    AppManager.dismissProgressBar()
                    AvatarDownloadDialog.dismissCurrent()
                    WallPaperModuleHelper.decrementFreeCount()
                    XPopup.Builder(activity).asCustom(
                        AvatarDownloadSuccessDialog(
                            activity,
                            tag
                        )
                    )
                        .show()
                }

                // A failed save leaves the download dialog open and the free count unchanged.
                override fun onError(error: MediaSaveError) {
                    AppManager.dismissProgressBar()
                    ToastUtils.showShort(CipherStrings.decodeText(""))
                }
            })
    }


    private fun showAdThenDownload(
        activity: Activity,
        mAvatar: AvatarBean,
        tag: EventHelper
    ) {
        // The progress bar stays up until the ad either loads or fails.
        AppManager.showProgressBar(context = activity)
        AdController.AdControllerBuilder(AdTag.AD_44037).withForceShow()
            .withCallback(object : AdCallback2() {
                override fun onAdFailed(adControl: AdController) {
                    AppManager.dismissProgressBar()
                    ToastUtils.showShort(CipherStrings.decodeText(""))
                }

                override fun onAdLoaded(adControl: AdController) {
                    AppManager.dismissProgressBar()
                }

                // The flag is written before the save starts, so the next selection of this avatar
                // skips the ad even if this save fails.
                override fun onAdRewarded(adControl: AdController) {
                    //观看广告后保存下载标识，防止再次弹出广告
                    saveDownloadedFlag(mAvatar)
                    //触发下载
                    downloadAvatar(
                        activity,
                        mAvatar,
                        tag
                    )
                }

                // Closing the ad without a reward starts no download.
                override fun onAdClosed(adControl: AdController) {
                }
            }).build().requestAd(activity)
    }

    /**
     * Listeners are notified in the order they were added.
     */
    open fun setPositionAndNotify(position: Int) {
        this.position = position
        listeners.forEach { it.setLoadingStatus(position) }
    }

    open fun removeListener(listener: AvatarListView) {
        listeners.remove(listener)
    }

    open fun addListener(listener: AvatarListView) {
        listeners.add(listener)
    }
}
