/*
 * Call order is reportMaterial, optionally selectMaterial, prepare before setting, then resetState
 * after success. The preview state lives in memory until resetState saves it.
 */
package unnamed

import android.app.WallpaperManager
import android.content.Context
import android.text.TextUtils
import com.dalritro.pipi.wallpaper.magic.core.view.MagicService

/**
 * 魔法壁纸的设置状态：预览中的壁纸 id 与素材，设置成功后记为动态壁纸正在用的；未在用魔法壁纸时清掉记录
 */
object MagicWallpaperHelper {

    private const val KEY_WALLPAPER_ID = "magic_wallpaper_id"
    private const val KEY_MATERIAL_NO = "magic_material_no"

    /**
     * In memory only; written to prefs solely by resetState.
     */
    private var wallpaperId: String? = null
    private var materialNo: String? = null

    /** 预览壁纸 wallpaperId 与它的素材 materialNo */
    fun reportMaterial(wallpaperId: String, materialNo: String) {
        this.wallpaperId = wallpaperId
        this.materialNo = materialNo
    }

    /** 预览中换一个素材 */
    fun selectMaterial(materialNo: String) {
        this.materialNo = materialNo
    }

    /** 去设置前：没在用魔法壁纸时清掉上次的记录 */
    fun prepare(context: Context) {
        // The saved keys are cleared whenever the current live wallpaper is not this app's
        // MagicService.
        if (!checkSetWallpaperResult(context)) {
            PrefsStore.prefs().remove(KEY_WALLPAPER_ID)
            PrefsStore.prefs().remove(KEY_MATERIAL_NO)
        }
    }

    /** 系统当前的动态壁纸是否是魔法壁纸 */
    fun checkSetWallpaperResult(context: Context): Boolean {
        // wallpaperInfo is null for a static wallpaper, which counts as not set.
        val info = WallpaperManager.getInstance(context).wallpaperInfo
        return info != null && TextUtils.equals(context.packageName, info.packageName) &&
                TextUtils.equals(info.serviceName, MagicService::class.java.name)
    }

    /** 设置成功后：预览中的壁纸与素材记为正在用的 */
    fun resetState() {
        // Null fields are skipped, so without reportMaterial the previously saved values remain.
        wallpaperId?.let { PrefsStore.prefs().put(KEY_WALLPAPER_ID, it) }
        materialNo?.let { PrefsStore.prefs().put(KEY_MATERIAL_NO, it) }
    }
}
