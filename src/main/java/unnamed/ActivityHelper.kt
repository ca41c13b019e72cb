/*
 * All the put and set methods forward to PageTagHelper.putPageTag, and all the getters go through
 * forActivity, which reads the tag from the activity's intent. The many names are aliases for
 * these two operations. A context that is not an Activity, or a null one, hands getPageTag a null
 * intent.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.bean.PageTag

/**
 * 页面来源标签（PageTagHelper）：启动页面时把来源 PageTag 放进 Intent，页面里再取回，用于上报和设置成功场景
 */
object ActivityHelper {
    /**
     * The tag must be put on the intent before the page is started, since the page reads it back
     * from its own intent.
     */
    fun putPageTag(intent: Intent, tag: PageTag) = PageTagHelper.putPageTag(intent, tag)

    fun setPageTag(intent: Intent, tag: PageTag) = putPageTag(intent, tag)

    fun putPageInfo(intent: Intent, tag: PageTag) = putPageTag(intent, tag)

    /** 页面的来源标签，没有带标签的页面为 UNKNOWN */
    fun forActivity(activity: Context?): PageTag = PageTagHelper.getPageTag((activity as? Activity)?.intent)

    fun wrap(activity: Context?): PageTag = forActivity(activity)

    fun from(activity: Context?): PageTag = forActivity(activity)

    fun execBeanOf(activity: Context?): PageTag = forActivity(activity)

    fun toExecBean(activity: Context?): PageTag = forActivity(activity)

    /**
     * Wraps the same tag as forActivity, so getInfo returns that tag's info.
     */
    fun of(activity: Context?): PageHandle = PageHandle(forActivity(activity))

    class PageHandle(val tag: PageTag) {
        fun getInfo(): String = tag.info
    }
}
