/*
 * Carries a PageTag through an Intent as its enum name, keyed by the PageTag class name. A missing
 * extra, or a name that is not in the enum, gives PageTag.UNKNOWN instead of throwing the way
 * valueOf would.
 */
package unnamed

import android.content.Intent
import com.dalritro.pipi.wallpaper.base.bean.PageTag

/**
 * 打开页面时带上来源页面；BaseActivity.currentPage() 读回。
 */
object PageTagHelper {

    private val key = PageTag::class.java.name

    fun putPageTag(intent: Intent, pageTag: PageTag) {
        intent.putExtra(key, pageTag.name)
    }

    fun getPageTag(intent: Intent?): PageTag {
        val name = intent?.getStringExtra(key) ?: return PageTag.UNKNOWN
        return PageTag.values().firstOrNull { it.name == name } ?: PageTag.UNKNOWN
    }
}
