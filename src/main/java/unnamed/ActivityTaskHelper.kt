/*
 * run does nothing for an activity that is finishing. Otherwise it shows the progress overlay
 * first and then sends the request, handing the callback to PageActionSender.
 */
package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.AppManager

/**
 * 以当前 Activity 刷新用户信息：请求期间在该 Activity 上显示进度浮层，应答交给回调
 */
object ActivityTaskHelper {

    fun run(activity: Activity, callback: AbCallback.JsonCallback) {
        if (activity.isFinishing) return
        AppManager.showProgressBar(context = activity)
        PageActionSender().sendWithCallback(callback)
    }
}
