/*
 * ARouter service at this route path that builds the dynamic detail adapter for callers looking up
 * INatureDetailAdapterHelper. It needs no setup, so init is empty.
 */
package com.sybenor.glbz.nature

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalritro.pipi.route.service.INatureDetailAdapterHelper
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import unnamed.VideoWallpaperManager

@Route(path = "/app/NatureDetailAdapterHelper")
class GuluDetailAdapterHelper : INatureDetailAdapterHelper {

    override fun init(context: Context?) {
    }

    override fun getDynamicAdapter(activity: AppCompatActivity, fromPage:String?, logic: VideoWallpaperManager): BaseDetailAdapter {
        return GuluDetail4DynamicAdapter(activity, fromPage, logic)
    }

}
