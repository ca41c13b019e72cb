/*
 * Client for the app server's endpoints. Each public method fixes one path, and all of them go
 * through post, which turns a null body into an empty JSON object and hands an AbCallback.Builder
 * to the inherited sendRequest. getBaseUrl and getServiceName feed buildUrlFromPath, so every path
 * resolves under /api on the configured base address. Several methods share a path and differ only
 * in name. sendWithCallback and sendJson pick their path through isFrom, which compares the
 * callback's enclosing class with one caller class, so declaring the callback in another class
 * changes the endpoint it reaches.
 */
package unnamed

import com.dalritro.pipi.wallpaper.video_community.VideoCommunityPresenter
import org.json.JSONObject

/**
 * 应用接口的发送者：每个方法对应一个接口，参数签名后以 JSON POST 发出，
 * 应答交给调用方的 AbCallback.JsonCallback。地址为 NetConfig 的基础地址 + /api + 接口路径。
 */
class PageActionSender : BaseApiClient() {

    /**
     * An empty NetConfig base address defers to the base class's own address rather than producing
     * a URL without a host.
     */
    override fun getBaseUrl(): String = NetConfig.baseUrl().ifEmpty { super.getBaseUrl() }

    /**
     * Service prefix read by buildUrlFromPath, so "/user/info" is requested as "/api/user/info".
     */
    override fun getServiceName(): String = "/api"

    private fun post(path: String, params: JSONObject?, callback: AbCallback.JsonCallback?) {
        // Methods that send no parameters still post an empty object, so the body is never null.
        sendRequest(AbCallback.Builder(buildUrlFromPath(path), params ?: JSONObject(), callback))
    }

    // 启动配置
    fun sendNamedGG(callback: AbCallback.JsonCallback) = post("/config/mainTab", null, callback)
    /**
     * Same request as sendNamedAb: both post an empty body to /config/adSwitch.
     */
    fun sendNamedSS(callback: AbCallback.JsonCallback) = post("/config/adSwitch", null, callback)
    fun sendNamedAb(callback: AbCallback.JsonCallback) = post("/config/adSwitch", null, callback)
    fun sendNamedInnerAd(callback: AbCallback.JsonCallback) = post("/config/innerAd", null, callback)
    fun sendNamedVideoRingtone(callback: AbCallback.JsonCallback) = post("/config/videoRingtone", null, callback)
    fun sendNamedPP(callback: AbCallback.JsonCallback) = post("/config/platform", null, callback)
    /**
     * Posts to /config/ab, unlike sendNamedAb, which reads /config/adSwitch.
     */
    fun sendNamedF(callback: AbCallback.JsonCallback) = post("/config/ab", null, callback)
    fun sendSearchGuessRequest(callback: AbCallback.JsonCallback) = post("/config/searchGuess", null, callback)
    fun requestWithCallback(callback: AbCallback.JsonCallback) = post("/config/newUserGift", null, callback)

    // 用户与会员
    fun registerCallback(callback: AbCallback.JsonCallback) = post("/user/info", null, callback)
    /**
     * sendWithoutData, registerCallback, sendNamedQ and sendNamedCC all post an empty body to
     * /user/info; sendObjectRequest uses the same path with caller-supplied fields.
     */
    fun sendWithoutData(callback: AbCallback.JsonCallback) = post("/user/info", null, callback)
    fun sendObjectRequest(params: JSONObject, callback: AbCallback.JsonCallback) = post("/user/info", params, callback)
    fun sendNamedQ(callback: AbCallback.JsonCallback) = post("/user/info", null, callback)
    fun sendNamedCC(callback: AbCallback.JsonCallback) = post("/user/info", null, callback)
    // 上传素材用的临时凭证（OssStsClient）；其余调用方读用户信息（含解锁列表）
    fun sendWithCallback(callback: AbCallback.JsonCallback) =
        post(if (callback.isFrom(OssStsClient::class.java)) "/oss/sts" else "/user/info", null, callback)
    /**
     * updateAge and updateGender both forward the caller's JSON unchanged to /user/update; the
     * field names are chosen by the caller, not here.
     */
    fun updateAge(data: JSONObject, callback: AbCallback.JsonCallback) = post("/user/update", data, callback)
    fun updateGender(data: JSONObject, callback: AbCallback.JsonCallback) = post("/user/update", data, callback)
    /**
     * This sendRequest overload takes only a callback and posts to /config/vipPage; post calls the
     * inherited sendRequest that takes a Builder, which is a different overload.
     */
    fun sendRequest(callback: AbCallback.JsonCallback) = post("/config/vipPage", null, callback)
    // 红包活动
    fun sendNamedKK(callback: AbCallback.JsonCallback) = post("/config/redPackage", null, callback)

    // 壁纸、分类、标签
    fun requestList(params: JSONObject, callback: AbCallback.JsonCallback) = post("/wallpapers/list", params, callback)
    // 运营推送：最新壁纸、每日推荐（BrandNewWallpapersInfo）
    fun requestWallpapers(params: JSONObject, callback: AbCallback.JsonCallback) = post("/config/brandNewWallpapers", params, callback)
    fun requestRecommendation(callback: AbCallback.JsonCallback) = post("/config/dailyRecommendation", null, callback)
    fun sendNamedLL(params: JSONObject, rules: String, callback: AbCallback.JsonCallback) =
        post("/wallpapers/list", params, callback)
    // 作者页：作者的动态、静态壁纸数
    fun sendNamed(params: JSONObject, callback: AbCallback.JsonCallback) = post("/wallpapers/count", params, callback)
    /**
     * Same endpoint as requestList and sendNamedD, but always with an empty body.
     */
    fun sendWithoutDataB(callback: AbCallback.JsonCallback) = post("/wallpapers/list", null, callback)
    // 精选：每项为 HomeItemBean（type 与其壁纸 data）
    fun sendNamedV(params: JSONObject, callback: AbCallback.JsonCallback) = post("/featured/list", params, callback)
    fun sendNamedD(params: JSONObject, callback: AbCallback.JsonCallback) = post("/wallpapers/list", params, callback)
    // 视频社区的视频列表
    fun sendJsonList(params: JSONObject, callback: AbCallback.JsonCallback) = post("/videos/list", params, callback)
    fun sendNamedRR(params: JSONObject, callback: AbCallback.JsonCallback) = post("/wallpapers/search", params, callback)
    /**
     * Forwards the caller's params to /categories/list, whereas sendIntValueB builds the body
     * itself.
     */
    fun sendNamedRecommend(params: JSONObject, callback: AbCallback.JsonCallback) = post("/categories/list", params, callback)
    /**
     * The body holds only type, so type 2 sends {"type":2}.
     */
    fun sendIntValueB(type: Int, callback: AbCallback.JsonCallback) =
        post("/categories/list", JSONObject().put("type", type), callback)
    fun sendTagGroupsRequest(params: JSONObject, callback: AbCallback.JsonCallback) = post("/tags/list", params, callback)

    // 小组件、天气
    // 视频社区的素材读素材列表（取第一条），其余调用方读挂件详情
    fun sendJson(params: JSONObject, callback: AbCallback.JsonCallback) =
        post(if (callback.isFrom(VideoCommunityPresenter::class.java)) "/wallpapers/list" else "/widgets/detail", params, callback)
    // 小组件的分类及各分类下的小组件（WidgetListDto）
    fun sendJsonDefault(params: JSONObject, callback: AbCallback.JsonCallback) = post("/config/widgetList", params, callback)
    // 时间、图标小组件的运营文案（TimeWidgetsInfo）
    fun requestWidgets(params: JSONObject, callback: AbCallback.JsonCallback) = post("/config/timeWidgets", params, callback)
    fun sendNamedEE(params: JSONObject, callback: AbCallback.JsonCallback) = post("/weather/list", params, callback)

    // 设置壁纸的上报
    fun sendCountReport(params: JSONObject, callback: AbCallback.JsonCallback) = post("/report/set", params, callback)
    /**
     * The three report methods differ only in path; each forwards the caller's params unchanged.
     */
    fun sendNamedQQ(params: JSONObject, callback: AbCallback.JsonCallback) = post("/report/setCount", params, callback)
    /**
     * sendLikeOrCollect puts action straight into the path, so action "like" posts to
     * /report/like; the value is not checked here.
     */
    fun sendParams(params: JSONObject, callback: AbCallback.JsonCallback) = post("/report/wallpaperCount", params, callback)
    // 收藏、点赞及其取消（action: collect / like / uncollect / unlike）
    fun sendLikeOrCollect(action: String, params: JSONObject, callback: AbCallback.JsonCallback) = post("/report/$action", params, callback)

    /** 同一个方法有几个调用方、各读各的应答时，按回调写在哪个类里（调用方）选接口 */
    private fun AbCallback.JsonCallback.isFrom(caller: Class<*>) = javaClass.enclosingClass == caller
}
