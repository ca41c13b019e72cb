/*
 * Holds one replaceable callback and asks it afresh on each getHeaders call; setting null removes
 * it.
 */
package unnamed

import org.json.JSONObject

/**
 * 公共请求头的提供者，由 MainApplication.initHeaders 设置
 */
object HeaderProvider {

    interface Callback {
        fun getHeaders(): JSONObject?
    }

    private var callback: Callback? = null

    @JvmStatic
    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    /** 当前的公共请求头，未设置或未同意隐私协议时为空 */
    @JvmStatic
    fun getHeaders(): JSONObject? = callback?.getHeaders()
}
