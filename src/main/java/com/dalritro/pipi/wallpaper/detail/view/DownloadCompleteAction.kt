/*
 * Hides the adapter's progress first. It then sets the wallpaper and reports it through
 * WallPaperModuleHelper, passing the adapter's activity, its wallpaperType and the bean.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlin.jvm.functions.Function0

class DownloadCompleteAction(
    private val adapter: BaseDetailAdapter,
    private val wallPaperBean: WallPaperBean
) : Function0<Unit> {
    override fun invoke() {
        BaseDetailAdapter.hideProgress(adapter)
        WallPaperModuleHelper.setWallpaperAndReport(
            adapter.activity,
            adapter.wallpaperType,
            wallPaperBean
        )
    }
}
