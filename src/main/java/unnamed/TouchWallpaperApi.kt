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
        jsonObject.put(StringDecoder.decodeText(""), keyword)
        jsonObject.put(StringDecoder.decodeText(""), type)
        jsonObject.put(StringDecoder.decodeText(""), 16)
        jsonObject.put(StringDecoder.decodeText(""), 0)
        val sender = PageActionSender()
        sender.sendNamedD(jsonObject, object : ApiRequest.JsonCallback {
            override fun onError(obj: JSONObject?) {
                onResult(null)
            }

            override fun onSuccess(obj: JSONObject?) {
                val beans = obj?.let {
                    val list: ArrayList<MagicBean> = GsonUtils.fromJson(
                        it.optString(StringDecoder.decodeText("")),
                        GsonUtils.getListType(MagicBean::class.java)
                    )
                    list
                }
                val data: ArrayList<TouchWallpaperBean> = ArrayList()
                beans?.forEach {
                    data.add(TouchWallpaperBean())
                }
                onResult(data)
            }

        })

    }
}
