/*
 * Clears the container first, so rebinding a recycled row never stacks views. It hides the
 * container outside debug builds; otherwise it adds one TextView per field in a fixed order, with
 * null fields shown empty.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/**
 * 列表条目的调试信息：调试包里在条目上列出壁纸的曝光、意向率、标签、预览次数和设置成功率，正式包里隐藏
 */
object DebugInfoBinder {

    fun bind(root: LinearLayout?, bean: BaseBean) {
        // A null container does nothing.
        root ?: return
        root.removeAllViews()
        if (!AppConfig3.isDebug()) {
            root.visibility = View.GONE
            return
        }
        root.visibility = View.VISIBLE
        listOf(
            bean.wallpaperExposure, bean.wallpaperIntentionPercent, bean.primaryLabel,
            bean.secondaryLabel, bean.totalWpShowCntStd, bean.totalSetWpInteRate
        ).forEach { value ->
            root.addView(TextView(root.context).apply { text = value.orEmpty() })
        }
    }
}
