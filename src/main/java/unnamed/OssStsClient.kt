/*
 * Produces presigned PUT URLs for an OSS bucket from temporary STS credentials, sharing two pieces
 * of object state, ossClient and expireTime. refreshCredentials requests credential JSON through
 * PageActionSender and, on success, stamps a ten-minute expiry and builds the client through
 * applyCredentials. presignUrl signs only while those credentials are unexpired; otherwise it
 * starts a refresh and returns null, so callers must call it again once the callback has run.
 */
package unnamed

import android.content.Context
import android.util.Log
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.HttpMethod
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.common.utils.DateUtil
import com.alibaba.sdk.android.oss.model.GeneratePresignedUrlRequest
import com.blankj.utilcode.util.GsonUtils
import unnamed.AbCallback.JsonCallback
import com.dalritro.pipi.wallpaper.make.util.oss.StsConfigBean
import org.json.JSONObject

/**
 * @ Description STS 鉴权
 */
object OssStsClient {

    /**
     * Assigned only inside applyCredentials; null until a credential fetch has been applied.
     */
    private var ossClient: OSS? = null

    /**
     * Epoch milliseconds after which the credentials count as stale; 0 means none have been
     * fetched.
     */
    private var expireTime: Long = 0L


    // 未设置过期时间或当前时间已超过过期时间，即视为过期
    private fun isCredentialExpired(): Boolean {
        return expireTime == 0L || DateUtil.getFixedSkewedTimeMillis() > expireTime
    }

    //获取临时加签 url
    fun presignUrl(fileName: String, context: Context, ossFileName: String): String? {
        var url: String? = null
        // Returns null right after starting the refresh, without waiting for its callback; a URL
        // can only come from a later call.
        if (isCredentialExpired()) {
            refreshCredentials(context)
            return null
        }
        try {
            // 指定Bucket名称。
            val bucketName = CipherStrings.decodeText("")
            // 指定Object完整路径，例如example/test.txt。
            val objectKey = ossFileName
            // 生成签名URL。
            val request = GeneratePresignedUrlRequest(bucketName, objectKey)
            // 设置过期时间，单位为秒。
            request.expiration = 1800
            // 设置content-type。
            request.contentType = fileName
            // 设置method。
            request.method = HttpMethod.PUT
            // 生成签名URL。
            url = ossClient!!.presignConstrainedObjectURL(request)
        } catch (e: ClientException) {
            // 捕获客户端异常。
            e.printStackTrace()
        }
        // 签名URL带有临时凭证，不写入日志
        Log.e(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        // Null when presignConstrainedObjectURL threw ClientException.
        return url
    }

    private fun applyCredentials(
        context: Context,
        accessKeyId: String,
        accessKeySecret: String,
        endpoint: String,
        securityToken: String
    ) {
        // Only refreshCredentials calls this, right after pushing expireTime ten minutes ahead, so
        // on that path the first branch runs and a new OSSClient replaces any earlier one.
        if (ossClient == null || !isCredentialExpired()) {
            val credentialProvider =
                OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken)
            ossClient = OSSClient(context.applicationContext, endpoint, credentialProvider)
        } else {
            ossClient?.let {
                val credentialProvider =
                    OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken)
                it.updateCredentialProvider(credentialProvider)
            }
        }
        Log.e(
            CipherStrings.decodeText(""),
            CipherStrings.decodeText("")
        )
    }

    /**
     * 首次进入判断是否过期
     */
    fun refreshCredentials(context: Context) {
        // Does nothing while a client exists and its credentials are still fresh.
        if (ossClient == null || isCredentialExpired()) {
            PageActionSender().sendWithCallback(object : JsonCallback {
                override fun onSuccess(data: JSONObject?) {
                    // A null payload gives a null response, so no state changes.
                    val response = if (data == null) null else GsonUtils.fromJson(
                        data.optString(CipherStrings.decodeText("")),
                        StsConfigBean::class.java
                    )
                    response?.let {
                        // The lifetime is set locally to ten minutes from now; only the four
                        // credential fields are read from the response.
                        expireTime = DateUtil.getFixedSkewedTimeMillis() + (10 * 60 * 1000) // 10分钟后过期
                        applyCredentials(
                            context,
                            it.accessKeyId!!,
                            it.accessKeySecret!!,
                            it.endpoint!!,
                            it.securityToken!!
                        )
                    }
                }

                // Failures are ignored and expireTime is left as it was, so a stale state stays
                // stale and the next call tries again.
                override fun onFailure(error: JSONObject?) {
                }
            })
        }
    }
}
