/*
 * Builds and sends a webpage share request through the WeChat OpenSDK. The message carries a fixed
 * title and description, a 150x150 PNG thumbnail made from the app icon and a timestamp-based
 * transaction id. The scene is picked from the type argument. The IWXAPI instance is created by
 * ShareManagerApi on the first send and reused for every later share.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.dalritro.pipi.wallpaper.R

import java.io.ByteArrayOutputStream

import unnamed.CipherStrings

object ShareManager {
    private val title = CipherStrings.decodeText("")
    private val description = CipherStrings.decodeText("")
    /**
     * Created once, on the first getApi call; Kotlin's default lazy mode synchronizes that first
     * creation.
     */
    private val api = lazy(ShareManagerApi)

    private fun bitmapToBytes(source: Bitmap, needRecycle: Boolean): ByteArray? {
        val output = ByteArrayOutputStream()
        // PNG is lossless, so the quality value is ignored; the bitmap is fully written before it
        // is recycled.
        source.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (needRecycle) {
            source.recycle()
        }
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    private fun getApi(): IWXAPI {
        return api.value
    }

    private fun generateTransaction(type: String?): String {
        // A null prefix yields the bare millis; otherwise the prefix and millis are joined with no
        // separator, e.g. prefix "s" at millis 42 gives "s42".
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    /**
     * @param type
    分享到会话：
    WXScene.WXSceneSession
    分享到朋友圈：
    WXScene.WXSceneTimeline
     */
    fun shareWebpage(context: Context, type: Int = 0) {
        val webpage = WXWebpageObject().apply {
            webpageUrl = ""
        }

        val msg = WXMediaMessage(webpage).apply {
            title = ShareManager.title
            description = ShareManager.description
        }

        val bitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.icon)
        val thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true)
        // Only the scaled copy is sent, so the full-size icon is freed right away.
        bitmap.recycle() // 释放内存
        msg.thumbData = bitmapToBytes(thumbBmp, needRecycle = true)

        val req = SendMessageToWX.Req().apply {
            transaction = generateTransaction(CipherStrings.decodeText(""))
            message = msg
            // Type 1 selects the timeline scene; 0 and every other value fall back to the session
            // scene.
            scene = when (type) {
                0 -> {
                    SendMessageToWX.Req.WXSceneSession
                }

                1 -> {
                    SendMessageToWX.Req.WXSceneTimeline
                }

                else -> {
                    SendMessageToWX.Req.WXSceneSession
                }
            }
        }
        getApi().sendReq(req)
    }
}
