/*
 * Keeps the landing wallpaper's state in one process-wide object: a preview element group, a
 * wallpaper id with the cache path built from it, and two fixed 20-entry float tables. Lookups
 * made with ShowType.preview read the in-memory fields. Any other ShowType reads a value cached in
 * AppStorage prefs and falls back to the in-memory preview state when that value is empty.
 * setPreviewGroup and setWallpaperId must run before those reads, because the reads use !! and
 * throw NullPointerException while the fields are null. persistPreviewGroup and saveWallpaperId
 * write the in-memory state to prefs.
 */
package unnamed

import android.app.WallpaperManager
import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingElementBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.core.view.LandingService
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType

object LandingConfig {
    private val basePath: String
    private val cycleValues: Array<Float>
    private val groupedValues: Array<Float>
    private var previewGroup: LandingElementGroupBean? = null
    private var wallpaperId: String? = null
    private var wallpaperUrl: String? = null

    init {
        // This path is fixed when the object is first used, and buildPath reuses it.
        basePath = WallPaperModuleHelper.getCacheDirPathAltWithSlash()
        // The values repeat 100 to 500 in steps of 100 every five entries, so getCycleValue(7)
        // gives 300f and getCycleValue(3) gives 400f.
        cycleValues = arrayOf(
            100.0f,
            200.0f,
            300.0f,
            400.0f,
            500.0f,
            100.0f,
            200.0f,
            300.0f,
            400.0f,
            500.0f,
            100.0f,
            200.0f,
            300.0f,
            400.0f,
            500.0f,
            100.0f,
            200.0f,
            300.0f,
            400.0f,
            500.0f
        )
        // The values step from 200 to 500 once per block of five entries, so getGroupedValue(7)
        // gives 300f and getGroupedValue(3) gives 200f.
        groupedValues = arrayOf(
            200.0f,
            200.0f,
            200.0f,
            200.0f,
            200.0f,
            300.0f,
            300.0f,
            300.0f,
            300.0f,
            300.0f,
            400.0f,
            400.0f,
            400.0f,
            400.0f,
            400.0f,
            500.0f,
            500.0f,
            500.0f,
            500.0f,
            500.0f
        )
    }

    private fun parseGroup(json: String): LandingElementGroupBean {
        return GsonUtils.fromJson(
            json,
            LandingElementGroupBean::class.java
        ) as LandingElementGroupBean
    }

    /**
     * Outside preview, the cached group JSON is parsed again on every call, and an empty or
     * missing cache falls back to the preview group.
     */
    fun getElementCount(type: ShowType): Int {
        return if (type == ShowType.preview) {
            previewGroup!!.elementTotal
        } else {
            val cached = AppStorage.prefs()
                .getString(CipherStrings.decodeText(""))
            val parsed: Int
            parsed = if (TextUtils.isEmpty(cached)) {
                previewGroup!!.elementTotal
            } else {
                parseGroup(cached).elementTotal
            }
            parsed
        }
    }

    fun getElements2(type: ShowType): ArrayList<LandingElementBean> {
        return if (type == ShowType.preview) {
            previewGroup!!.elements
        } else {
            val cached = AppStorage.prefs()
                .getString(CipherStrings.decodeText(""))
            if (TextUtils.isEmpty(cached)) previewGroup!!.elements else parseGroup(cached).elements
        }
    }

    fun getGroupedValue(index: Int): Float {
        // Any index of 20 or more is clamped to the last entry, so 25 gives 500f; a negative index
        // throws ArrayIndexOutOfBoundsException.
        return if (index >= 20) groupedValues[19] else groupedValues[index]
    }

    fun setPreviewGroup(group: LandingElementGroupBean) {
        previewGroup = group
    }

    fun saveWallpaperId() {
        if (!TextUtils.isEmpty(wallpaperId)) {
            AppStorage.prefs().put(CipherStrings.decodeText(""),
                    wallpaperId)
        }
    }

    fun setWallpaperId(id: String) {
        wallpaperId = id
        // The path is the cache directory, then the id, then a decoded suffix; getWallpaperUrl
        // builds cached ids into the same shape.
        wallpaperUrl = StringBuffer(WallPaperModuleHelper.getCacheDirPath())
            .append(id)
            .append(CipherStrings.decodeText(""))
            .toString()
    }

    fun getWallpaperUrl(type: ShowType): String {
        if (type == ShowType.preview) {
            return wallpaperUrl!!
        }
        val cached = AppStorage.prefs()
            .getString(CipherStrings.decodeText(""))
        return if (TextUtils.isEmpty(cached)) {
            wallpaperUrl!!
        } else {
            StringBuffer(WallPaperModuleHelper.getCacheDirPath())
                .append(cached)
                .append(CipherStrings.decodeText(""))
                .toString()
        }
    }

    fun isLiveWallpaperActive(context: Context): Boolean {
        val wallpaperManager = context.getSystemService(CipherStrings.decodeText("")) as WallpaperManager
        val info = wallpaperManager.wallpaperInfo
        // A static wallpaper leaves wallpaperInfo null, so the result is true only for a live
        // wallpaper served by this app's LandingService.
        return info != null && TextUtils.equals(context.packageName,
                info.packageName) && TextUtils.equals(info.serviceName,
                LandingService::class.java.name)
    }

    fun getCycleValue(index: Int): Float {
        return if (index >= 20) cycleValues[19] else cycleValues[index]
    }

    fun resetWallpaperPrefs(context: Context) {
        // Nothing is cleared while LandingService is still the active wallpaper.
        if (!isLiveWallpaperActive(context)) {
            AppStorage.prefs().put(CipherStrings.decodeText(""), "")
            AppStorage.prefs().put(CipherStrings.decodeText(""), "")
        }
    }

    fun buildPath(relativePath: String): String {
        val fullPath = StringBuffer(basePath)
            .append(relativePath)
            .append(CipherStrings.decodeText("")).toString()
        return fullPath
    }

    fun persistPreviewGroup() {
        if (previewGroup != null) {
            AppStorage.prefs()
                .put(CipherStrings.decodeText(""),
                    GsonUtils.toJson(previewGroup))
        }
    }
}
