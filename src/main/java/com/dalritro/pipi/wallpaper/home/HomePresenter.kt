/*
 * Loads the paged lists that the home and list pages show. Each method builds a JSON body, usually
 * from page(page, pageSize), and sends it through BeanRequest to one of the companion paths. On
 * success it casts the single stored baseView to the callback type that method expects; if the
 * view does not implement that type, the result is silently dropped. All failures go through
 * failed. loadHomeFeatureList is the one exception: it is a suspend call that returns its list
 * directly.
 */
package com.dalritro.pipi.wallpaper.home

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendDetailsBean
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.HomeFeatureBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean
import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.drake.net.Post
import com.pipi.wallpaper.networkv2.SerializationConverter
import java.lang.reflect.Type
import kotlinx.coroutines.coroutineScope
import org.json.JSONObject
import unnamed.AbCallback
import unnamed.BaseCallback
import unnamed.BeanRequest
import unnamed.DayRecommendView
import unnamed.FollowStateView
import unnamed.GravityView
import unnamed.HomeTabView
import unnamed.HomeView
import unnamed.ItemListener
import unnamed.LandingDataView
import unnamed.LandingListener
import unnamed.MagicBeanListener
import unnamed.MagicView
import unnamed.NetConfig
import unnamed.PopularRecommendListener
import unnamed.TagGroupCallback
import unnamed.TopicWallPaperCallback
import unnamed.UserInfoCallback2
import unnamed.WallPaperListView2
import unnamed.WallPaperLoadListener
import unnamed.WallpaperListCallback
import unnamed.WallpaperListCallback2

/**
 * 首页与各列表页的数据：向接口请求一页（分类、壁纸、重力、魔法、落地、专题、推荐……），
 * 解析成页面的 Bean 后交给当前页面（构造时传入或 assign/set 的 view），失败时回调 onLoadFailed(code)。
 * 页码从 1 开始。
 */
class HomePresenter() {

    /**
     * The one view that receives every result; it stays null until the secondary constructor or a
     * setter runs, and until then all results and failures are discarded.
     */
    private var baseView: Any? = null

    constructor(view: Any) : this() {
        baseView = view
    }

    /**
     * Returns the stored view as Any, so callers must cast it themselves.
     */
    fun getBaseView(): Any? = baseView

    /**
     * Every setter overwrites the same field, so the last call wins. For example, after
     * assignGravityView and then assignMagicView, loadGravityList results find no GravityView and
     * are dropped unless the magic view also implements it.
     */
    fun attach(view: TagGroupCallback) { baseView = view }
    fun assignGravityView(view: GravityView) { baseView = view }
    fun assignCategoryWallpaperView(view: WallpaperListCallback2) { baseView = view }
    fun assignMagicView(view: MagicView) { baseView = view }
    fun assignLandingListView(view: ItemListener) { baseView = view }
    fun assignWallpaperView(view: WallPaperLoadListener) { baseView = view }
    fun assignRecentWallpaperView(view: WallPaperListView2) { baseView = view }
    fun assignTopicView(view: TopicWallPaperCallback) { baseView = view }
    fun assignDayRecommendView(view: DayRecommendView) { baseView = view }
    fun assignPopularView(view: PopularRecommendListener) { baseView = view }
    fun setWallpaperListView(view: HomeView) { baseView = view }
    fun setMagicBeanView(view: MagicBeanListener) { baseView = view }
    fun setLandingView(view: LandingDataView) { baseView = view }
    fun setUserInfoView(view: UserInfoCallback2) { baseView = view }

    // ---------------- 分类 ----------------

    /** type 类的分类（0 壁纸，3 魔法，4 落地……） */
    fun loadCategories(type: Int) {
        // A pageSize of ALL (100) fetches up to 100 categories in a single page.
        requestList(CATEGORIES, JSONObject().put("type", type).put("pageSize", ALL), CategoryBean::class.java) {
            (baseView as? LandingListener)?.showCategories(it)
        }
    }

    /** 首页第 tabIndex 个页签的壁纸分类，并切到该页签 */
    fun requestCategories(tabIndex: Int) {
        // Always asks for wallpaper categories (type 0) and stamps tabIndex on each one before
        // handing them over. showCategories runs before onPageSelected, so the view already has
        // the list when it switches tab.
        requestList(CATEGORIES, JSONObject().put("type", 0).put("pageSize", ALL), CategoryBean::class.java) { list ->
            list.forEach { it.tabPos = tabIndex }
            (baseView as? LandingListener)?.run {
                showCategories(list)
                onPageSelected(tabIndex)
            }
        }
    }

    // ---------------- 壁纸 ----------------

    /** 首页页签 tabType（0 动态，1 静态）下分类 categoryId 的一页 */
    fun loadHomeTabList(categoryId: Int, pageIndex: Int, pageSize: Int, tabType: Int, categoryName: String?) {
        val params = page(pageIndex, pageSize).put("categoryId", categoryId).put("type", tabType)
        requestList(WALLPAPERS, params, WallPaperBean::class.java) {
            (baseView as? HomeTabView)?.onWallPaperListLoaded(it)
        }
    }

    /**
     * Sends exactly the same request as loadHomeTabList, so its results also go only to a
     * HomeTabView.
     */
    fun loadHomeItems(categoryId: Int, pageIndex: Int, pageSize: Int, tabType: Int, categoryName: String?) =
        loadHomeTabList(categoryId, pageIndex, pageSize, tabType, categoryName)

    fun loadCategoryWallpapers(categoryId: Int, pageIndex: Int, pageSize: Int, loadMode: Int, categoryName: String?) {
        // Unlike loadHomeTabList, no type filter is sent, and the results go to a
        // WallpaperListCallback2.
        val params = page(pageIndex, pageSize).put("categoryId", categoryId)
        requestList(WALLPAPERS, params, WallPaperBean::class.java) {
            (baseView as? WallpaperListCallback2)?.onWallpapersLoaded(it)
        }
    }

    /** 最新的壁纸（4K 列表），type 为壁纸类型 */
    fun loadRecentWallpapers(page: Int, pageSize: Int, type: Int) {
        // The only wallpaper request sorted by id; the results go to a WallPaperListView2.
        requestList(WALLPAPERS, page(page, pageSize).put("type", type).put("sort", "id"), WallPaperBean::class.java) {
            (baseView as? WallPaperListView2)?.onWallPaperListLoaded(it)
        }
    }

    fun loadWallpaperCollection(pageIndex: Int, pageSize: Int, type: Int) {
        // The same body as loadRecentWallpapers without the sort field; the results go to a
        // HomeView.
        requestList(WALLPAPERS, page(pageIndex, pageSize).put("type", type), WallPaperBean::class.java) {
            (baseView as? HomeView)?.onDataLoaded(it)
        }
    }

    /** 作者 authorName 的 type 类壁纸 */
    fun loadWallpaperPage(page: Int, authorName: String?, type: Int) {
        // A null author name is sent as an empty designer string, so the key is always present.
        val params = page(page, PAGE_SIZE).put("designer", authorName.orEmpty()).put("type", type)
        requestList(WALLPAPERS, params, WallPaperBean::class.java) {
            (baseView as? HomeView)?.onDataLoaded(it)
        }
    }

    /** 用户自己做的壁纸 */
    fun loadWallpaperByCategory(page: Int) {
        // make true selects the user's own wallpapers; no type is sent here, whereas loadPage adds
        // type 0.
        requestList(WALLPAPERS, page(page, PAGE_SIZE).put("make", true), WallPaperBean::class.java) {
            (baseView as? HomeView)?.onDataLoaded(it)
        }
    }

    /** 用户自己做的视频壁纸（type 0 动态） */
    fun loadPage(page: Int) {
        requestList(WALLPAPERS, page(page, PAGE_SIZE).put("make", true).put("type", 0), WallPaperBean::class.java) {
            (baseView as? HomeView)?.onDataLoaded(it)
        }
    }

    /** 关键词 keywordId 的壁纸 */
    fun loadWallpaperFeed(keywordId: Int) {
        // Always the first page of PAGE_SIZE (20); with no page parameter, later results cannot be
        // requested through this method.
        requestList(WALLPAPERS, page(1, PAGE_SIZE).put("keywordId", keywordId), WallPaperBean::class.java) {
            (baseView as? HomeView)?.onDataLoaded(it)
        }
    }

    /** 皮肤列表（DecorateActivity）：皮肤是视频，只要动态壁纸（type 0） */
    fun loadWallpaperBatch(page: Int, pageSize: Int) {
        requestList(WALLPAPERS, page(page, pageSize).put("type", 0), WallPaperBean::class.java) {
            (baseView as? WallPaperLoadListener)?.onWallPapersLoaded(it)
        }
    }

    /** 文字锁屏可用的动态壁纸（它的详情页 Detail4DynamicAdapter 设置文字锁屏） */
    fun loadLandingPaged(page: Int) {
        // The same body as loadWallpaperBatch with the fixed PAGE_SIZE, but the results go to a
        // WallpaperListCallback instead.
        requestList(WALLPAPERS, page(page, PAGE_SIZE).put("type", 0), WallPaperBean::class.java) {
            (baseView as? WallpaperListCallback)?.onWallpapersLoaded(it)
        }
    }

    /** 最受喜欢的壁纸 */
    fun loadPopularRecommend() {
        // The first 20 wallpapers sorted by likeNum, wrapped into a new PopularRecommendBean whose
        // wallpaperList is the whole page.
        requestList(WALLPAPERS, page(1, PAGE_SIZE).put("sort", "likeNum"), WallPaperBean::class.java) {
            (baseView as? PopularRecommendListener)?.onPopularRecommend(PopularRecommendBean().apply { wallpaperList = it })
        }
    }

    /** type 类内容的一页（type 为空时是壁纸），按应答的类别解析，见 [parseBeans] */
    fun loadFilteredWallpapers(
        page: Int,
        pageSize: Int,
        type: String,
        categoryCode: String,
        errorCallback: () -> Unit,
        successCallback: (ArrayList<BaseBean>) -> Unit
    ) {
        val params = page(page, pageSize).put("categoryCode", categoryCode)
        // The path comes from type: an empty string gives /wallpapers/list, and avatars gives
        // /avatars/list. The two lambdas are handed to HomeBeanListCallback together with this
        // presenter.
        send("/${type.ifEmpty { "wallpapers" }}/list", params, HomeBeanListCallback(successCallback, this, errorCallback))
    }

    /** 一页内容按应答的类别（kind）解析成对应的 Bean */
    fun parseBeans(response: JSONObject?): ArrayList<BaseBean> {
        // A null response or a missing or unknown kind falls back to WallPaperBean, while kind
        // touches, for example, yields TouchWallpaperBean items.
        val type = when (response?.optString("kind")) {
            "avatars" -> AvatarBean::class.java
            "touches" -> TouchWallpaperBean::class.java
            else -> WallPaperBean::class.java
        }
        // A null parse result becomes an empty list, so callers never get null.
        return BeanRequest.parse(response, GsonUtils.getListType(type)) ?: ArrayList()
    }

    // ---------------- 重力、魔法、落地 ----------------

    fun loadGravityList(page: Int) {
        requestList(GRAVITIES, page(page, PAGE_SIZE), GravityBean::class.java) {
            (baseView as? GravityView)?.onDataLoaded(it)
        }
    }

    /**
     * An alias of loadGravityList whose results go to a GravityView.
     */
    fun requestGravityList(pageIndex: Int) = loadGravityList(pageIndex)

    fun loadMagicByKeyword(page: Int, categoryCode: String) {
        requestList(MAGICS, page(page, PAGE_SIZE).put("categoryCode", categoryCode), MagicBean::class.java) {
            (baseView as? MagicView)?.showMagicList(it)
        }
    }

    /** 用户自己做的魔法壁纸 */
    fun loadMagicList(page: Int) {
        requestList(MAGICS, page(page, PAGE_SIZE).put("make", true), MagicBean::class.java) {
            (baseView as? MagicView)?.showMagicList(it)
        }
    }

    /** 制作页的魔法素材 */
    fun loadMagicBean() {
        // page(1, 1) asks for a single item, and an empty result still calls the view, with null.
        requestList(MAGICS, page(1, 1), MagicBean::class.java) {
            (baseView as? MagicBeanListener)?.onMagicBeanChanged(it.firstOrNull())
        }
    }

    fun getLandingList(categoryCode: String, page: Int) {
        requestList(LANDINGS, page(page, PAGE_SIZE).put("categoryCode", categoryCode), LandingBean::class.java) {
            (baseView as? ItemListener)?.showLandingList(it)
        }
    }

    fun loadLandingByKeyword(categoryCode: String, page: Int) = getLandingList(categoryCode, page)

    fun loadLandingDefault() {
        // The same path as getLandingList without categoryCode, always for the first page.
        requestList(LANDINGS, page(1, PAGE_SIZE), LandingBean::class.java) {
            (baseView as? ItemListener)?.showLandingList(it)
        }
    }

    /** 制作页的落地素材 */
    fun loadLandingBean() {
        // Unlike loadMagicBean, an empty result does not call the view at all.
        requestList(LANDINGS, page(1, 1), LandingBean::class.java) { list ->
            list.firstOrNull()?.let { (baseView as? LandingDataView)?.showLandingBean(it) }
        }
    }

    /** 用户自己做的落地壁纸 */
    fun loadMadeLandings(page: Int) {
        requestList(LANDINGS, page(page, PAGE_SIZE).put("make", true), LandingBean::class.java) {
            (baseView as? ItemListener)?.showLandingList(it)
        }
    }

    // ---------------- 专题、推荐 ----------------

    fun loadTagGroupsPaged(page: Int, pageSize: Int) {
        // The results go to a TagGroupCallback, the same type that attach stores.
        requestList(TAGS, page(page, pageSize), TagGroupBean::class.java) {
            (baseView as? TagGroupCallback)?.showTagGroups(it)
        }
    }

    /** 专题 topicId 的信息和它的一页壁纸 */
    fun loadTopicWallpapers(topicId: Int, pageNum: Int, pageSize: Int, type: Int) {
        // Two requests run in sequence: the tag detail first, then a search that uses its tagName
        // as the keyword. The view is called only when both succeed, and a failure of either goes
        // to failed.
        request<TopicWallPaperBean>("/tags/detail", JSONObject().put("id", topicId), TopicWallPaperBean::class.java) { topic ->
            val params = page(pageNum, pageSize).put("keyword", topic.tagName)
            requestList("/wallpapers/search", params, WallPaperBean::class.java) {
                // The search page overwrites whatever wallpaperList the tag detail carried.
                topic.wallpaperList = it
                (baseView as? TopicWallPaperCallback)?.onTopicSelected(topic)
            }
        }
    }

    /** 关注（follow 1）或取消关注（2）专题 topicId */
    fun loadBaseViewData(topicId: Int, follow: Int) {
        request<Any>("/tags/follow", JSONObject().put("id", topicId).put("follow", follow), Any::class.java) {
            // The response body is ignored; success only runs HomePostSuggestSuccessAction with
            // this presenter, the same action submitSuggestion uses.
            HomePostSuggestSuccessAction(this).invoke()
        }
    }

    fun submitSuggestion(content: String) {
        request<Any>("/feedback/submit", JSONObject().put("content", content), Any::class.java) {
            HomePostSuggestSuccessAction(this).invoke()
        }
    }

    fun loadDayRecommendList(page: Int) {
        requestList(DAY_RECOMMENDS, page(page, PAGE_SIZE), DayRecommendDetailsBean::class.java) {
            (baseView as? DayRecommendView)?.showDayRecommendList(DayRecommendListBean().apply { list = it })
        }
    }

    /** 首页顶部的功能区 */
    suspend fun loadHomeFeatureList(): List<HomeFeatureBean> = coroutineScope {
        // The URL is the base URL plus /api plus the path, and Net's json builds the body instead
        // of BeanRequest. Failures do not pass through failed; they reach the calling coroutine
        // instead.
        Post<List<HomeFeatureBean>>(NetConfig.baseUrl() + "/api" + FEATURES) {
            converter = SerializationConverter()
            json(mapOf("page" to 1, "pageSize" to ALL))
        }.await()
    }

    // ---------------- 用户 ----------------

    fun loadUserInfo() {
        // Sends an empty JSON body; the result goes to a UserInfoCallback2.
        request<UserInfoBean>("/user/info", JSONObject(), UserInfoBean::class.java) {
            (baseView as? UserInfoCallback2)?.onUserInfoUpdated(it)
        }
    }

    // ---------------- 发送与解析 ----------------

    private fun page(page: Int, pageSize: Int) = BeanRequest.page(page, pageSize)

    private fun send(path: String, params: JSONObject, callback: AbCallback.JsonCallback) =
        BeanRequest.send(path, params, callback)

    /**
     * failed is passed as a function reference, so every list failure reaches the view through the
     * same BaseCallback cast.
     */
    private fun <T> requestList(path: String, params: JSONObject, type: Class<T>, onData: (ArrayList<T>) -> Unit) =
        BeanRequest.list(path, params, type, ::failed, onData)

    private fun <T> request(path: String, params: JSONObject, type: Type, onData: (T) -> Unit) =
        BeanRequest.one(path, params, type, ::failed, onData)

    /**
     * A failure reaches the view only when it implements BaseCallback, and is dropped otherwise.
     */
    private fun failed(code: Int) {
        (baseView as? BaseCallback)?.onLoadFailed(code)
    }

    private companion object {
        /**
         * Used by the methods that take no pageSize argument.
         */
        const val PAGE_SIZE = 20
        /**
         * The page size for requests meant to return a whole list in one page, namely categories
         * and home features.
         */
        const val ALL = 100
        const val CATEGORIES = "/categories/list"
        const val WALLPAPERS = "/wallpapers/list"
        const val GRAVITIES = "/gravities/list"
        const val MAGICS = "/magics/list"
        const val LANDINGS = "/landings/list"
        const val TAGS = "/tags/list"
        const val DAY_RECOMMENDS = "/dayRecommends/list"
        const val FEATURES = "/features/list"
    }
}
