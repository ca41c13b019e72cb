/*
 * Stores the current time in milliseconds under the class's full name, overwriting the previous
 * time; renaming the class changes the key.
 */
package unnamed

import com.blankj.utilcode.util.SPUtils

/**
 * 记下向用户申请悬浮窗权限的时间（详情页设为充电动画前申请）
 */
object FloatPermissionRecorder {
    fun record() {
        SPUtils.getInstance().put(FloatPermissionRecorder::class.java.name, System.currentTimeMillis())
    }
}
