/*
 * View callback for a loaded page of themes and a download progress value.
 */
package unnamed

import com.dalritro.pipi.wallpaper.theme.ThemeBean

/** 主题列表：收到一页，下载进度 */
interface ThemeListView : BaseCallback {
    fun onDataLoaded(list: ArrayList<ThemeBean>)
    fun onProgressChanged(progress: Int)
}
