/*
 * Signs the object in place and returns that same object, so callers may chain the call or ignore
 * its result.
 */
package unnamed

import com.yao.guang.convert.Convert
import org.json.JSONObject

/**
 * 请求签名：在请求体里写入时间戳和签名（签名由 Convert 计算）
 */
object RequestSigner {

    const val TIMESTAMP = "timestamp"
    const val SIGN = "sign"

    @JvmStatic
    fun sign(json: JSONObject): JSONObject {
        // The old sign is removed and the new timestamp put before signing, so the signature
        // covers the timestamp but not a stale sign.
        json.remove(SIGN)
        json.put(TIMESTAMP, System.currentTimeMillis())
        json.put(SIGN, Convert.computeSignature(json))
        return json
    }
}
