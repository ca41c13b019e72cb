/*
 * Builds JSON parameters for each request, sends them through a new PageActionSender, and parses
 * the reply with Gson from a JSON string held in one field. Listeners must be set through the
 * setters before a reply arrives; otherwise the result is dropped. Wallpaper lists go to
 * WallPaperListener, and the search guess goes to SearchGuessListener. Tag groups are handled by
 * the private TagGroupCallback rather than by either listener.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean
import org.json.JSONObject

/**
 * API调用类
 * 该Api类是中介类的封装，真正发送请求的是PageActionSender
 * @see PageActionSender
 */
class WallPaperApi {

    // 壁纸监听
    private var wallPaperListener: WallPaperListener? = null

    // 搜索推荐监听
    private var searchGuessListener: SearchGuessListener? = null

    /**
     * A later call replaces the earlier listener, so only the last one set gets results, including
     * replies to requests made before the change.
     */
    fun setWallPaperListener(listener: WallPaperListener) {
        wallPaperListener = listener
    }

    fun setSearchGuessListener(listener: SearchGuessListener) {
        searchGuessListener = listener
    }

    /**
     * 获取壁纸
     * @param keyword   关键字
     * @param categoryId    分类id
     * @param pageSize  每页数量
     * @param pageNo    当前页数
     */
    fun fetchWallPaperList(
        keyword: String, categoryId: Int, pageSize: Int = 10, pageNo: Int = 0
    ) {
        // The defaults ask for the first page as page 0 with 10 items. For example,
        // fetchWallPaperList("cat", 3) sends category 3, size 10, page 0.
        var params = JSONObject()
        // 搜索关键字
        params.put(CipherStrings.decodeText(""), keyword)
        // 分类
        params.put(CipherStrings.decodeText(""), categoryId)
        // 数量
        params.put(CipherStrings.decodeText(""), pageSize)
        // 第几页
        params.put(CipherStrings.decodeText(""), pageNo)
        // The anonymous callback captures keyword, so each reply is reported with the keyword it
        // was requested for, even if another search has started since.
        PageActionSender().sendNamedRR(params, object : AbCallback.JsonCallback {
            // Every failure is reported as code 0. msg is not read.
            override fun onFailure(msg: JSONObject?) {
                // 回调失败
                wallPaperListener?.onLoadFailed(0)
            }

            override fun onSuccess(response: JSONObject?) {
                // 请求壁纸列表成功
                var dataList = response?.run {
                    // A list type token is needed because ArrayList::class alone would lose the
                    // element type, and Gson would then not build WallPaperBean items.
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        optString(CipherStrings.decodeText("")), GsonUtils.getListType(WallPaperBean::class.java)
                    )
                }
                // 关键字
                if (dataList != null) {
                    // A null response or a null parse result calls neither onWallpaperList nor
                    // onLoadFailed, so the listener hears nothing for that request.
                    wallPaperListener?.onWallpaperList(dataList, keyword)
                }
            }
        })
    }

    /**
     * 获取标签组
     * @param type 类型
     * @param pageSize 每页数量
     * @param pageNo 页码
     */
    fun fetchTagGroups(type: Int, pageSize: Int = 4, pageNo: Int = 0) {
        // The defaults ask for page 0 with 4 groups.
        val json = JSONObject()
        // 页码
        json.put(CipherStrings.decodeText(""), pageNo)
        // 类型
        json.put(CipherStrings.decodeText(""), type)
        // 每页数量
        json.put(CipherStrings.decodeText(""), pageSize)
        PageActionSender().sendTagGroupsRequest(json, TagGroupCallback())
    }

    /**
     * 搜索推荐
     */
    fun fetchSearchGuess() {
        // Unlike the list fetch, a failure goes through the same method as a success, with null.
        PageActionSender().sendSearchGuessRequest(object : AbCallback.JsonCallback {
            override fun onFailure(msg: JSONObject?) {
                searchGuessListener?.onSearchGuessLoaded(null)
            }

            override fun onSuccess(response: JSONObject?) {
                // 请求搜索推荐成功
                var dataList = response?.run {
                    // The field is parsed into a single SearchGuessParentBean, not a list.
                    GsonUtils.fromJson<SearchGuessParentBean>(
                        optString(CipherStrings.decodeText("")), SearchGuessParentBean::class.java
                    )
                }
                // This is called even when the response or the parse gave null, so the listener
                // must accept null here as well as on failure.
                searchGuessListener?.onSearchGuessLoaded(dataList)
            }
        })
    }

    // --------------------- 回调类 ---------------------
    private class TagGroupCallback : AbCallback.JsonCallback {

        override fun onFailure(msg: JSONObject?) {
        }

        override fun onSuccess(response: JSONObject?) {
            // 请求标签组成功
            var dataList = response?.run {
                GsonUtils.fromJson<ArrayList<TagGroupBean>>(
                    optString(CipherStrings.decodeText("")), GsonUtils.getListType(TagGroupBean::class.java)
                )
            }
            dataList?.let {
            }
        }

    }
}
