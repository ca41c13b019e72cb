/*
 * Maps a numeric page id to an Intent for one of four activities, which are named by class-name
 * strings, and falls back to the main activity for any other id. Every Intent built here carries a
 * boolean marker that isRouted reads back.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.bean.PageTag

/**
 * 推送和外部链接的页面路由：按页面编号（PageTag.id：1 首页、2 每日推荐、3 透明壁纸、4 专题，
 * 其余回到首页）得到打开该页的 Intent。经路由打开的页面带着路由标记，返回时据此先回到首页。
 */
object PageRouter {

    private const val KEY_ROUTED = "page_router_routed"

    private const val PACKAGE = "com.dalritro.pipi.wallpaper"

    /**
     * Targets are class names held as strings, so renaming or moving one of these activities
     * breaks routing without a compile error.
     */
    private val pages = mapOf(
        PageTag.MAIN.id to "$PACKAGE.main.MainActivity",
        PageTag.DAY_RECOMMEND.id to "$PACKAGE.recommend.day.DayRecommendActivity",
        PageTag.TRANSPARENT.id to "$PACKAGE.transparent.TransparentActivity",
        PageTag.SUBJECT.id to "$PACKAGE.home.act.HotSubjectWallpaperListAct"
    )

    /**
     * An unknown id, such as 7, resolves to the main page's class, and that key is always in the
     * map, so the lookup never throws.
     */
    fun buildIntent(context: Context, pageId: Int): Intent =
        Intent().setClassName(context, pages[pageId] ?: pages.getValue(PageTag.MAIN.id))
            .putExtra(KEY_ROUTED, true)

    /** 外部链接按其 routeType（同页面编号）跳转 */
    fun route(context: Context, routeType: Int): Intent = buildIntent(context, routeType)

    /**
     * Returns false for a null intent or one without the marker; the == true comparison turns the
     * nullable result into a plain Boolean.
     */
    fun isRouted(intent: Intent?): Boolean = intent?.getBooleanExtra(KEY_ROUTED, false) == true
}
