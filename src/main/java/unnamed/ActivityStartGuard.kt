/*
 * guard ignores its context and only calls FullScreenAdLifecycle.markAdReady(), so it has to run
 * before the system page is started, not after.
 */
package unnamed

import android.content.Context

/**
 * 从页面打开系统页面（动态壁纸设置页、裁剪设置页）之前调用：从系统页面回来不算从后台回到前台，不弹开屏广告
 */
object ActivityStartGuard {
    fun guard(context: Context) {
        FullScreenAdLifecycle.markAdReady()
    }
}
