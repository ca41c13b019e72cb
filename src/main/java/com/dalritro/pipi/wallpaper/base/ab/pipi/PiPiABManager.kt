/*
 * Caches AB experiment records by code in one process-wide map and checks whether a given group
 * value matches the cached one. fetchAbConfig posts the experiment code, parses the response's
 * list with Gson and stores each record under its code. verificationAB uses the cache first and
 * fetches only on a miss, while isAbMatch reads only the cache and logs the comparison.
 */
package com.dalritro.pipi.wallpaper.base.ab.pipi

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject
import unnamed.HttpRequester
import unnamed.AbCallback as JsonCallbacks
import unnamed.CipherStrings

/**
 * 疲疲AB实验管理
 */
object PiPiABManager {

    /**
     * 网络请求到的ab配置表
     */
    private val abBeans = mutableMapOf<String, PiPiABBean>()

    /**
     * 校验AB实验分组【提供外界使用】
     *
     * @param listeners (是否有效)
     */
    fun verificationAB(enum: PiPiABEnum, abValue: String, listeners: (Boolean) -> Unit) {
        if (abBeans[enum.code] != null) {
            val piPiABBean = abBeans[enum.code]!!
            if (abValue == piPiABBean.abValue) {
                listeners.invoke(true)
            } else {
                listeners.invoke(false)
            }
            return
        } else {
            // On a miss the fetch fills abBeans and the recursive call then hits the cache;
            // re-checking the entry before recursing stops endless refetching when the returned
            // list lacks this code.
            fetchAbConfig(enum) { success ->
                if (success && abBeans[enum.code] != null) {
                    verificationAB(enum, abValue) { listeners.invoke(it) }
                } else {
                    listeners.invoke(false)
                }
            }
        }
    }

    /**
     * 请求AB测试配置
     */
    fun fetchAbConfig(enum: PiPiABEnum, function: (Boolean) -> Unit) {
        HttpRequester().requestAbConfig(
            JSONObject().put(CipherStrings.decodeText(""), enum.code),
            object : JsonCallbacks.JsonCallback {
                override fun onSuccess(json: JSONObject?) {
                    val abList = json?.let {
                        val listType = GsonUtils.getListType(PiPiABBean::class.java)
                        GsonUtils.fromJson<ArrayList<PiPiABBean>>(it.optString(CipherStrings.decodeText("")), listType)
                    }
                    abList?.forEach {
                        abBeans[it.code] = it
                    }
                    // Success means at least one record came back, not that this experiment's code
                    // was among them.
                    if (abList.isNullOrEmpty()) {
                        function.invoke(false)
                    } else {
                        function.invoke(true)
                    }
                }

                override fun onFail(json: JSONObject?) {
                    function.invoke(false)
                }
            })
    }

    fun postAB(enum: PiPiABEnum){
        // Fetches only to warm the cache; the result is ignored.
        fetchAbConfig(enum){

        }
    }

    fun isAbMatch(enum: PiPiABEnum,abValue: String):Boolean{
        // A missing record yields an empty value, so before any fetch only an empty abValue
        // matches.
        val valueDev = abBeans[enum.code]?.abValue ?: ""
        Tag.logAndToast(CipherStrings.decodeText("") + enum.code + CipherStrings.decodeText("") + valueDev + CipherStrings.decodeText("") + abValue)
        return abValue == valueDev
    }
}
