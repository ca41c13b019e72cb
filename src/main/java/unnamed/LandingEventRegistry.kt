/*
 * Sets the landing wallpaper. showAd runs a permission check and falls back to a rewarded video;
 * every successful path ends in register, which opens the system live wallpaper chooser for
 * LandingService.
 */
package unnamed

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.core.view.LandingService

/**
 * 设置落地壁纸：打开系统的动态壁纸设置页（LandingService），结果以请求码 SET_WALLPAPER_REQUEST 回到页面
 */
object LandingEventRegistry {

    /**
     * Differs from MagicLoader's 300, so onActivityResult can tell the two wallpaper flows apart.
     */
    const val SET_WALLPAPER_REQUEST = 400

    fun register(activity: Activity) {
        // The component extra asks the chooser to preview this app's LandingService directly.
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
        intent.putExtra(
            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
            ComponentName(activity.applicationContext, LandingService::class.java)
        )
        activity.startActivityForResult(intent, SET_WALLPAPER_REQUEST)
    }

    /**
     * 预览页设置 bean 的元素组 group：先过设置壁纸的权限（会员内容、免费次数），
     * 没有权限时用户同意看激励视频，看完再设置（激励视频全屏播放，不用预览页的广告位 container）
     */
    fun showAd(activity: Activity, bean: LandingBean, group: LandingElementGroupBean, container: ViewGroup) {
        // Stored before the permission check, so the group is already in place on whichever path
        // reaches register.
        LandingConfig.setPreviewGroup(group)
        val eventHelper = EventHelper().apply {
            this.bean = bean
            actionType = 4
        }
        // Permitted users go straight to register. Otherwise the support dialog offers a rewarded
        // video, and register runs only from showAdThen's completion block; only onAction leads
        // there.
        WallPaperModuleHelper.checkSetPermission(activity, eventHelper, object : PetResultCallback<Int, Int> {
            override fun onSuccess(result: Int) = register(activity)

            override fun onFailure(error: Int) {
                WallPaperModuleHelper.showSupportAuthorDialog(activity, eventHelper, object : RewardAdCallback {
                    override fun onAction() {
                        WallPaperModuleHelper.showAdThen(activity, SetSuccessScene.DYNAMIC_WALLPAPER, "") { register(activity) }
                    }
                })
            }
        })
    }
}
