/*
 * Wraps two list requests sent through PageActionSender. Each builds JSON parameters, sends them,
 * and parses a string field of the JSON reply with GsonUtils into beans for the callback. A failed
 * request reports null to the callback.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.model.SetSuccessRecommendTabBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import org.json.JSONObject

class WallpaperApi {
    fun fetchWallpapers(categoryId: String, type: String, page: String, callback: (List<BaseBean>?) -> Unit) {
        // Three parameters are always sent. A fourth, fixed one is added only when type equals one
        // specific decoded value, which is the same test that later picks themes over wallpapers.
        val params = JSONObject().apply {
            put(CipherStrings.decodeText(""), categoryId)
            put(CipherStrings.decodeText(""), type)
            put(CipherStrings.decodeText(""), page)
            if (type == CipherStrings.decodeText("")) {
                put(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
            }
        }
        PageActionSender().requestList(params, object : AbCallback.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                // Null marks a failed request, which is distinct from the empty list that a
                // success can produce.
                callback(null)
            }

            override fun onSuccess(json: JSONObject?) {
                // The request type decides whether the payload holds themes or wallpapers
                val res: List<BaseBean>? = if (type == CipherStrings.decodeText("")) {
                    json?.let {
                        val themes: ArrayList<ThemeBean> = GsonUtils.fromJson(it.optString(CipherStrings.decodeText("")),
                            GsonUtils.getListType(ThemeBean::class.java))
                        themes
                    }
                } else {
                    json?.let {
                        val wallpapers: ArrayList<WallPaperBean> = GsonUtils.fromJson(it.optString(CipherStrings.decodeText("")),
                            GsonUtils.getListType(WallPaperBean::class.java))
                        wallpapers
                    }
                }
                // The beans are copied into a fresh ArrayList<BaseBean> so that either list type
                // fits the callback. A null reply makes res null and yields an empty list rather
                // than null.
                val list = ArrayList<BaseBean>()
                res?.forEach { list.add(it) }
                callback(list)
            }
        })
    }

    fun fetchRecommendTabs(categoryId: String, callback: (List<SetSuccessRecommendTabBean>?) -> Unit) {
        val params = JSONObject().apply {
            put(CipherStrings.decodeText(""), categoryId)
        }
        // Only the category parameter is sent, through sendNamedRecommend, and the reply is parsed
        // the same way as the wallpaper list.
        PageActionSender().sendNamedRecommend(params, object : AbCallback.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                callback(null)
            }

            override fun onSuccess(json: JSONObject?) {
                if (json != null) {
                    val recommendList: ArrayList<SetSuccessRecommendTabBean> = GsonUtils.fromJson(
                        json.optString(CipherStrings.decodeText("")),
                        GsonUtils.getListType(SetSuccessRecommendTabBean::class.java)
                    )
                    callback(recommendList)
                }
            }
        })
    }
}
