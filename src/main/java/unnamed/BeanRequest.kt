/*
 * Helpers that send a JSON request through a fresh PageActionSender and turn its callback into two
 * lambdas. one() parses the answer's data into the given type. list() does the same for a list of
 * a class. page() builds the paging parameters.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import java.lang.reflect.Type
import org.json.JSONObject

/**
 * 列表页 presenter 的请求：经 PageActionSender 的客户端发出（路径接在接口地址 /api 之后），
 * 应答的 data 按 type 解析后交给 onData；请求失败或解析不出时 onFail 收到错误码（网络错误为 -1）。
 */
object BeanRequest {

    fun send(path: String, params: JSONObject, callback: AbCallback.JsonCallback) {
        val sender = PageActionSender()
        sender.sendRequest(AbCallback.Builder(sender.buildUrlFromPath(path), params, callback))
    }

    fun <T> one(path: String, params: JSONObject, type: Type, onFail: (Int) -> Unit, onData: (T) -> Unit) {
        send(path, params, object : AbCallback.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val data = parse<T>(json, type)
                // Missing or JSON-null data also counts as failure. onFail then gets the answer's
                // own code, or -1 when the answer has none.
                if (data == null) onFail(json?.optInt(AbCallback.CODE, -1) ?: -1) else onData(data)
            }

            override fun onFailure(json: JSONObject?) = onFail(json?.optInt(AbCallback.CODE, -1) ?: -1)
        })
    }

    fun <T> list(path: String, params: JSONObject, type: Class<T>, onFail: (Int) -> Unit, onData: (ArrayList<T>) -> Unit) =
        one(path, params, GsonUtils.getListType(type), onFail, onData)

    fun <T> parse(json: JSONObject?, type: Type): T? {
        val data = json?.opt(AbCallback.DATA) ?: return null
        // opt returns JSONObject.NULL, not null, for an explicit null, so both cases are checked.
        if (data == JSONObject.NULL) return null
        return GsonUtils.fromJson<T>(data.toString(), type)
    }

    /**
     * For example, page(2, 20) gives {"page":2,"pageSize":20}.
     */
    fun page(page: Int, pageSize: Int): JSONObject = JSONObject().put("page", page).put("pageSize", pageSize)
}
