/*
 * Holds the recommend switch and opens the recommend page when it is on.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import com.dalritro.pipi.wallpaper.recommend.popular.PopularRecommendActivity

/**
 * 启动推荐：用户信息就绪后（LauncherPresenter 的 REQUEST_USER_INFO）读取开关，开启时启动页打开推荐页
 * （PopularRecommendActivity）而不是主页，并算作外部跳转（不弹启动会员页）。
 * 开关没有来源（接口与配置都不在代码中），因此保持关闭，loadConfig 直接让启动流程继续。
 */
object LaunchRecommendHelper {

    interface LoadCallback {
        fun onFinish()
    }

    /**
     * Nothing here assigns it, so isEnabled always returns false.
     */
    private var enabled = false

    fun isEnabled(): Boolean = enabled

    fun loadConfig(callback: LoadCallback) {
        // Runs synchronously before loadConfig returns, so the caller's continuation executes
        // inside this call.
        callback.onFinish()
    }

    fun showRecommend(activity: Activity) {
        activity.startActivity(Intent(activity, PopularRecommendActivity::class.java))
    }
}
