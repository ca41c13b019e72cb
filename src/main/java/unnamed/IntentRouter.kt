/*
 * Logs a launch intent's action, data and extra keys; a null intent is skipped.
 */
package unnamed

import android.content.Intent
import com.dalritro.pipi.wallpaper.base.constants.Tag

/**
 * 启动页收到的 intent：启动流程开始时记入日志（来源的动作、数据与附带的键）。
 * 按来源的跳转在 LauncherPresenter.navigateToMain（推送、提醒、第三方链接、每日推荐），本类不另开页面。
 */
object IntentRouter {

    fun routeIntent(intent: Intent?) {
        intent ?: return
        // When there are no extras, the key set prints as null.
        Tag.log("launch intent: action=${intent.action} data=${intent.data} extras=${intent.extras?.keySet()}")
    }
}
