/*
 * showFor opens AddDynamicWidgetDialog through XPopup on the given activity. It does so only while
 * AppManager reports its SP flag as unset.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.AppManager
import com.lxj.xpopup.XPopup

/**
 * 启动后弹出添加动态壁纸小组件的引导，只弹一次（弹窗展示时写入SP标记）
 */
object WidgetPopHelper {

    fun showFor(activity: Activity) {
        if (!AppManager.isSpFlagSet()) {
            XPopup.Builder(activity).asCustom(AddDynamicWidgetDialog(activity)).show()
        }
    }
}
