/*
 * Fetches the header feature list with a POST request and, only when the list is not empty, passes
 * it to the fragment's header list setup on the main thread.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Context
import com.drake.net.Post
import com.pipi.wallpaper.networkv2.SerializationConverter
import com.dalritro.pipi.wallpaper.home.bean.HomeFeatureBean
import kotlinx.coroutines.coroutineScope
import unnamed.CipherStrings
import com.drake.net.utils.withMain

/**
 * 顶部功能区
 */
suspend fun WallpaperListFragment.loadAdapterHeader(context: Context) {
    coroutineScope {
        val result = Post<List<HomeFeatureBean>>(CipherStrings.decodeText("")) {
            // 设置序列化转换器并附加请求配置
            converter = SerializationConverter()
            json(mapOf())
        }.await()
        // An empty result returns early, so the header list is left as it was.
        if (result.isEmpty()) {
            return@coroutineScope
        }
        withMain {
            initHeadListView(context, result)
        }
    }
}
