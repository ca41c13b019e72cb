/*
 * Requests touch wallpapers through PageActionSender. A JSON body is built from the keyword, the
 * type and two fixed numbers. On success, the callback parses a JSON list from the response into
 * MagicBean entries and reports one TouchWallpaperBean per entry.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import org.json.JSONObject

class TouchWallpaperApi {
    fun requestTouchWallpapers(
        type: Int,
        keyword: String? = "",
        onResult: (result: java.util.ArrayList<TouchWallpaperBean>?) -> Unit
    ) {
        val jsonObject = JSONObject()
        jsonObject.put(CipherStrings.decodeText(""), keyword)
        jsonObject.put(CipherStrings.decodeText(""), type)
        jsonObject.put(CipherStrings.decodeText(""), 16)
        jsonObject.put(CipherStrings.decodeText(""), 0)
        val sender = PageActionSender()
        sender.sendNamedD(jsonObject, object : AbCallback.JsonCallback {
            override fun onError(obj: JSONObject?) {
                // A failed request reports null, while a success with a null body reports an empty
                // list.
                onResult(null)
            }

            override fun onSuccess(obj: JSONObject?) {
                val beans = obj?.let {
                    val list: ArrayList<MagicBean> = GsonUtils.fromJson(
                        it.optString(CipherStrings.decodeText("")),
                        GsonUtils.getListType(MagicBean::class.java)
                    )
                    list
                }
                val data: ArrayList<TouchWallpaperBean> = ArrayList()
                beans?.forEach {
                    // Only the count of parsed entries carries over, because each added item is a
                    // fresh TouchWallpaperBean().
                    data.add(TouchWallpaperBean())
                }
                onResult(data)
            }

        })

    }
}
