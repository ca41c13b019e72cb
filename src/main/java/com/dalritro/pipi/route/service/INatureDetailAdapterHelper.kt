package com.dalritro.pipi.route.service

import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.template.IProvider
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import unnamed.VideoWallpaperManager

/**
 * 天然版详情页的动态壁纸适配器的提供者（ARouter 服务，实现为 GuluDetailAdapterHelper）
 */
interface INatureDetailAdapterHelper : IProvider {
    fun getDynamicAdapter(activity: AppCompatActivity, fromPage: String?, logic: VideoWallpaperManager): BaseDetailAdapter
}
