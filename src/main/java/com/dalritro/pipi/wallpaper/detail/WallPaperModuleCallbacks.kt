/*
 * Collects the small callback classes that WallPaperModuleHelper hands out; each turns one outcome
 * into the next step. Report callbacks forward the JSON, or null on failure, to a ReportCallback.
 * The VIP callbacks turn a dialog's end into an action type and then into onSuccess or onFailure
 * of a PetResultCallback. The dialog and ad callbacks call back into WallPaperModuleHelper for the
 * next page or dialog. Most check isFinishing first, so nothing opens on a page that is closing.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.elment.DownloadSuccessHintDialog
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.lxj.xpopup.XPopup
import org.json.JSONObject
import unnamed.AbCallback
import unnamed.AdCallback2
import unnamed.AdController
import unnamed.CipherStrings
import unnamed.DownloadListener2
import unnamed.ExecBean
import unnamed.RecommendClickListener
import unnamed.ReportCallback
import unnamed.VipCallback
import unnamed.WallPaperEvent
import unnamed.PetResultCallback
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.vip.dialog.SinglePayDialog
import org.greenrobot.eventbus.EventBus

// The callbacks that WallPaperModuleHelper hands to the report requests, the ads, the dialogs and the download.

/** The end of a report request of WallPaperModuleHelper: hands the answer (null when it failed) on to [callback]. */
class SetWallPaperReportCallback(private val callback: ReportCallback?, val type: Int, val id: Int) : AbCallback.JsonCallback {
    override fun onSuccess(json: JSONObject?) {
        callback?.onReported(json)
    }

    override fun onFailure(json: JSONObject?) {
        // The failure's JSON is dropped, so callers see null as the only failure signal.
        callback?.onReported(null)
    }
}

/** The single-pay dialog was closed unpaid: the caller goes on as without the purchase (its other way, the reward ad). */
class SinglePayCallback(private val activity: Activity, private val eventHelper: EventHelper, private val callback: PetResultCallback<Int, Int>) :
    SinglePayDialog.CloseCallback {
    override fun onClosed() {
        // Nothing is reported once the activity is finishing; otherwise the caller gets
        // eventHelper.actionType as the failure code.
        if (!activity.isFinishing) callback.onFailure(eventHelper.actionType)
    }
}

/** A like/collect (or its undo) went through: the lists that show the wallpaper update its count and state. */
class LikeOrCollectCallback(private val id: Int, private val eventType: Int) : AbCallback.JsonCallback {
    override fun onSuccess(json: JSONObject?) {
        // Posts only from onSuccess; the event carries the wallpaper id and eventType for the
        // lists that subscribe to it.
        EventBus.getDefault().post(WallPaperEvent(id, eventType))
    }
}

/** The detail-open report (reportSettingCount) needs nothing back. */
class SettingCountCallback(val setFrom: Int, val setOperationFrom: Int) : AbCallback.JsonCallback

/** The wallpaper-count report: hands the answer (null when it failed) on to [callback]. */
class WallPaperCountCallback(private val callback: ReportCallback?) : AbCallback.JsonCallback {
    override fun onSuccess(json: JSONObject?) {
        callback?.onReported(json)
    }

    override fun onFailure(json: JSONObject?) {
        // A failure reaches callback as null, the same rule as the set report.
        callback?.onReported(null)
    }
}

/** A 3D wallpaper was set: its count is reported, nothing follows. */
class SetWallPaper3DCallback(val dataBean: ExecBean) : ReportCallback {
    /**
     * The answer is ignored; the report request itself is the whole effect.
     */
    override fun onReported(json: JSONObject?) {}
}

/** A static or video wallpaper was set: its set is reported, nothing follows. */
class SetStaticCallback(val dataBean: ExecBean, val scene: SetSuccessScene) : ReportCallback {
    override fun onReported(json: JSONObject?) {}
}

/** The wallpaper's file is there and its use reported: a video wallpaper (0) goes to the live-wallpaper page, a picture (1) to the choice of screens. */
class SetWallpaperCallback(private val activity: Activity, private val actionTypeFrom: Int, private val bean: WallPaperBean) : ReportCallback {
    override fun onReported(json: JSONObject?) {
        // A page that closed while the report was in flight opens nothing.
        if (activity.isFinishing) return
        // Any actionTypeFrom other than 0 or 1 does nothing; the flag 1 passed for video is the
        // value DetailActivity's REQUEST_VIDEO_WALLPAPER holds.
        when (actionTypeFrom) {
            0 -> WallPaperModuleHelper.startVideoWallpaperWithFlag(bean, activity, 1)
            1 -> WallPaperModuleHelper.showSetupStaticDialog(activity, bean)
        }
    }
}

/** The ad before the next page: [function] runs once, when the ad has closed or when there is none to show. */
class AdCloseCallback(private val function: () -> Unit) : AdCallback2() {
    /**
     * Guards against running function twice when an ad reports both a failure and a close.
     */
    private var done = false

    override fun onClosed(adController: AdController) {
        next()
    }

    override fun onFailed(adController: AdController) {
        next()
    }

    private fun next() {
        if (done) return
        done = true
        function.invoke()
    }
}

/** The set-success dialog closed: the scene's next step, then the recommendations for what was set. */
class SettingSuccessCallback(private val activity: Activity, private val scene: SetSuccessScene, private val dataBean: ExecBean?) :
    SettingSuccessfulDialog.SettingCloseCallback {
    override fun close() {
        // The scene's next step runs on every close; the recommendation dialog also needs a
        // BaseBean, a FragmentActivity and a page that is still open.
        WallPaperModuleHelper.dispatchSetSuccessAction(activity, scene, dataBean)
        if (dataBean is BaseBean && activity is FragmentActivity && !activity.isFinishing) {
            WallPaperModuleHelper.showSetSuccessRecommendDialog(activity, scene, dataBean)
        }
    }
}

/** A recommendation was picked after a set: an ad, then its detail page. */
class SetSuccessRecommendClickCallback(private val activity: Activity, private val scene: SetSuccessScene) : RecommendClickListener {
    override fun onRecommendClick(recommend: BaseBean, fromClass: String) {
        // The activity is checked again inside the block because the page may have finished while
        // the ad was showing.
        WallPaperModuleHelper.showAdThen(activity, scene, fromClass) {
            if (activity is FragmentActivity && !activity.isFinishing) {
                WallPaperModuleHelper.openDetailByScene(activity, recommend, scene, fromClass)
            }
        }
    }
}

/** The VIP dialog's answer: 1 (opened) lets the action go on, any other answer refuses it. */
class PopOpenVipCallback1(private val callback: unnamed.PetResultCallback<Int, Int>) : (Int) -> Unit {
    override fun invoke(actionType: Int) {
        // Example: OpenVipCallback turns onFailed into 2, which makes this call
        // callback.onFailure(2); onSuccess always receives 0.
        if (actionType == 1) callback.onSuccess(0) else callback.onFailure(actionType)
    }
}

/** The VIP dialog's answer for VIP content without a login: 1 (opened) lets the action go on, any other answer refuses it. */
class PopOpenVipCallback2(private val callback: unnamed.PetResultCallback<Int, Int>) : (Int) -> Unit {
    override fun invoke(actionType: Int) {
        if (actionType == 1) callback.onSuccess(0) else callback.onFailure(actionType)
    }
}

/** The daily VIP offer's answer: 1 (opened) lets the action go on, any other answer refuses it. */
class PopOpenVipCallback3(private val callback: unnamed.PetResultCallback<Int, Int>) : (Int) -> Unit {
    override fun invoke(actionType: Int) {
        if (actionType == 1) callback.onSuccess(0) else callback.onFailure(actionType)
    }
}

/** The VIP dialog's end, as the action type its callers read: 1 opened, 2 closed without opening. */
class OpenVipCallback(private val callback: (actionType: Int) -> Unit) : VipCallback {
    /**
     * Its (Int) -> Unit parameter accepts any PopOpenVipCallback, which is how a VIP result
     * reaches a PetResultCallback.
     */
    override fun onSuccess(any: Any?) {
        callback(1)
    }

    override fun onFailed() {
        callback(2)
    }
}

/** The download of a wallpaper for the gallery: progress in the page's rlProgress, then the success hint. */
class DownloadProgressCallback(
    private val activity: Activity,
    private val downloadFor: Int,
    private val holder: BaseViewHolder?
) : DownloadListener2<WallPaperBean> {
    override fun onSuccess(result: WallPaperBean) {
        // The progress view is hidden before the finishing check, so the row is reset even when no
        // dialog can open.
        hideProgress()
        if (activity.isFinishing) return
        // downloadFor and the downloaded bean are handed to the hint dialog as they are.
        XPopup.Builder(activity).asCustom(DownloadSuccessHintDialog(activity, downloadFor, result)).show()
    }

    override fun onFailed() {
        hideProgress()
        ToastUtils.showShort(CipherStrings.decodeText(""))
    }

    private fun hideProgress() {
        // With no holder, or no rlProgress in its item view, nothing changes.
        holder?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)?.visibility = View.GONE
    }
}
