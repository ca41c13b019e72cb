/*
 * Loads one page of the user's lists and hands the beans to whichever list-view interface the
 * callback object implements. Every request goes through BeanRequest.list, with paging fields from
 * BeanRequest.page. Set wallpapers, set gravity wallpapers and named lists all use /user/records
 * and differ only in the list and kind fields. Followed subjects use the tag list instead.
 * Failures always go to BaseCallback.onLoadFailed.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject

/**
 * “我的”页的列表：用户设置过的壁纸和重力壁纸、关注的专题、收藏等名单里的壁纸，
 * 从接口取一页交给页面，失败时回调 onLoadFailed(code)。页码从 1 开始。
 */
class MinePresenter(private val view: BaseCallback) {

    /** 设置过的壁纸 */
    fun requestList(page: Int, pageSize: Int, layoutType: Int) {
        // Results are delivered only if the view is a WallPaperListView; any other view gets
        // nothing on success, although it still receives failures.
        BeanRequest.list(RECORDS, records(SET, WALLPAPERS, page, pageSize), WallPaperBean::class.java, view::onLoadFailed) {
            (view as? WallPaperListView)?.showWallPaperList(it)
        }
    }

    fun loadHasSet(page: Int, pageSize: Int, position: Int) = requestList(page, pageSize, position)

    /** 设置过的重力壁纸 */
    fun requestGravityList(page: Int, pageSize: Int) {
        BeanRequest.list(RECORDS, records(SET, GRAVITIES, page, pageSize), GravityBean::class.java, view::onLoadFailed) {
            (view as? HasSet3DListView)?.onWallpapersLoaded(it)
        }
    }

    fun loadGravityWallpaperList(page: Int, pageSize: Int) = requestGravityList(page, pageSize)

    /** 关注的专题 */
    fun fetchSubjects(page: Int, pageSize: Int) {
        // The alreadyConcern flag is the only thing that separates this call from a plain tag-list
        // request.
        val params = BeanRequest.page(page, pageSize).put("alreadyConcern", true)
        BeanRequest.list("/tags/list", params, TagGroupBean::class.java, view::onLoadFailed) {
            (view as? SubjectView)?.onDataLoaded(it)
        }
    }

    /** 名单 category（收藏、喜欢……）里的壁纸 */
    fun fetchWallPaperList(page: Int, category: String, pageSize: Int) {
        // This call casts to WallpaperListView, which is a different interface from the
        // WallPaperListView used by requestList.
        BeanRequest.list(RECORDS, records(category, WALLPAPERS, page, pageSize), WallPaperBean::class.java, view::onLoadFailed) {
            (view as? WallpaperListView)?.onWallpapersLoaded(it)
        }
    }

    fun fetchWallpapers(page: Int, keyword: String, pageSize: Int, spanCount: Int) =
        fetchWallPaperList(page, keyword, pageSize)

    /**
     * For example, records(SET, WALLPAPERS, 1, 20) is the page-1, size-20 paging object plus
     * list=set and kind=wallpapers.
     */
    private fun records(list: String, kind: String, page: Int, pageSize: Int): JSONObject =
        BeanRequest.page(page, pageSize).put("list", list).put("kind", kind)

    private companion object {
        const val RECORDS = "/user/records"
        /** 设置壁纸时上报的名字（PageActionSender.sendCountReport） */
        const val SET = "set"
        const val WALLPAPERS = "wallpapers"
        const val GRAVITIES = "gravities"
    }
}
