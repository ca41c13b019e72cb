/*
 * Requests experiment group assignments for every ABType from a server and answers whether the
 * user is in a given group. fetchCodes posts all type codes as one JSON array, replaces the cached
 * beans when a success response parses, and reports 200, 400 or 500 to the optional callback.
 * isMarked reads only that cache, so it returns false until a fetch has succeeded.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.ABType
import com.dalritro.pipi.wallpaper.base.CodeBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONArray
import org.json.JSONObject

object ABTestManager {

    val instance: ABTestManager get() = this

    /**
     * Built from ABType.values(), so each request carries every declared experiment code.
     */
    private var abTypes: List<ABType> = mutableListOf<ABType>().apply {
        ABType.values().forEach {
            add(it)
        }
    }
    private var codeBeans = ArrayList<CodeBean>()

    fun fetchCodes(callback: Callback3<Int>? = null) {
        try {
            val code = JSONArray()
            abTypes.forEach {
                code.put(it.code)
            }
            val requestBody = JSONObject().apply {
                put(CipherStrings.decodeText(""), code)
            }
            JsonRequester().post(requestBody, object : AbCallback.JsonCallback {
                override fun onFailure(json: JSONObject?) {
                    callback?.call(400)
                }

                override fun onSuccess(json: JSONObject?) {
                    val beans = json?.let {
                        val list: ArrayList<CodeBean> = GsonUtils.fromJson(
                            it.optString(CipherStrings.decodeText("")),
                            GsonUtils.getListType(CodeBean::class.java)
                        )
                        list
                    }
                    Tag.logWithTag(CipherStrings.decodeText("") + json)
                    // A null response body leaves the old cache in place and never invokes the
                    // callback.
                    beans?.let {
                        codeBeans.clear()
                        codeBeans.addAll(it)
                        callback?.call(200)
                    }
                }
            })
        } catch (e: Exception) {
            callback?.call(500)
        }
    }

    fun isMarked(index: ABType, mark: Int): Boolean {
        var marked = false
        // The loop does not stop at the first match, so when several beans share one experimentId
        // the last one decides. For example, marks 1 then 2 with mark 1 give false.
        codeBeans.forEach {
            if (index.code == it.experimentId) {
                marked = it.markNum == mark
            }
        }
        return marked
    }
}
