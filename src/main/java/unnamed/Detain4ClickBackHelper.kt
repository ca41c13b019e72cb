/*
 * handleBack reports CLOSE at once when it has already detained, or when the context is not an
 * Activity or is finishing. Otherwise it marks the helper as detained and shows RetainVipDialog
 * without calling the callback, so the page stays open. reset clears the mark.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.detail.elment.RetainVipDialog
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene
import com.lxj.xpopup.XPopup

/**
 * 会员页/开通会员弹窗点击返回时的挽留：没点过开通时，第一次返回弹挽留弹窗并留在页面，
 * 之后的返回直接关闭（CLOSE）。点开通（reset）后重新计。
 */
class Detain4ClickBackHelper(private val context: Context) {

    private var detained = false

    /** 用户点了开通：下次返回重新挽留 */
    fun reset() {
        detained = false
    }

    fun handleBack(helper: EventHelper?, callback: (Detain4ClickBackScene) -> Unit) {
        val activity = context as? Activity
        if (detained || activity == null || activity.isFinishing) {
            callback(Detain4ClickBackScene.CLOSE)
            return
        }
        detained = true
        XPopup.Builder(activity).asCustom(RetainVipDialog(activity, object : RetainVipDialog.RetainVipCallback {
            override fun onVipClick() {}
        })).show()
    }
}
