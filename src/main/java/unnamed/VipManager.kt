/*
 * Holds the new-user VIP info fetched remotely and stores two one-time display flags.
 * requestVipInfo parses the response into a NewPeopleVipBean, logs it, caches it in currentBean
 * and passes it to the callback. needsVipUpgrade reads that cached bean, so it reflects the last
 * successful fetch. The guide and popup flags are booleans in SPUtils default storage that read
 * false until marked. requestVipInfoSilently sends its request and discards both outcomes.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.act.NewPeopleVipBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject

/**
 * @Description 新人vip流程管理
 */
object VipManager {

    //新人vip实体
    var currentBean: NewPeopleVipBean? = null

    interface VipCallback {
        fun onSuccess(any: Any)
        fun onFailed()
    }

    /**
     * The callback defaults to null, so the request can be made only to refresh currentBean.
     */
    fun requestVipInfo(callback: VipCallback? = null) {
        PageActionSender().sendNamedQ(object : AbCallback.JsonCallback {
            override fun onSuccess(jsonObject: JSONObject?) {
                // A null response object yields a null bean.
                val bean: NewPeopleVipBean? = jsonObject?.let {
                    GsonUtils.fromJson(
                        it.optString(CipherStrings.decodeText("")),
                        NewPeopleVipBean::class.java
                    )
                }
                Tag.logAndToast("${CipherStrings.decodeText("")}$bean")
                // Each success replaces the cached bean; the error path leaves the previous one in
                // place.
                currentBean = bean
                callback?.onSuccess(bean!!)
            }

            override fun onError(jsonObject: JSONObject?) {
                callback?.onFailed()
            }
        })
    }

    //新人引导是否已弹出
    fun isGuideShown(): Boolean {
        // Reads false when the key has never been written.
        return SPUtils.getInstance().getBoolean(CipherStrings.decodeText(""), false)
    }

    //标记新人引导已弹出
    fun markGuideShown() {
        SPUtils.getInstance().put(CipherStrings.decodeText(""), true)
    }

    //新人弹窗是否已弹出
    fun isPopupShown(): Boolean {
        return SPUtils.getInstance().getBoolean(CipherStrings.decodeText(""), false)
    }

    //标记新人弹窗已弹出
    fun markPopupShown() {
        SPUtils.getInstance().put(CipherStrings.decodeText(""), true)
    }

    /**
     * Also true when no bean has been fetched yet, because a null status is never equal to 3.
     */
    fun needsVipUpgrade(): Boolean = currentBean?.freeVipStatus != 3


    //静默请求vip
    fun requestVipInfoSilently() {
        // Both handlers are empty, so only the request itself has any effect.
        PageActionSender().sendNamedCC(object : AbCallback.JsonCallback {
            override fun onSuccess(jsonObject: JSONObject?) {
                //无需处理
            }

            override fun onError(jsonObject: JSONObject?) {
                //无需处理
            }
        })
    }
}
