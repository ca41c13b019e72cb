/*
 * Callbacks of the wallpaper-making page; onSaveWallpaper falls back to onLoadCompleted, and
 * onElementError to doing nothing.
 */
package unnamed

/**
 * DIY 壁纸页：上传结束后 onSaveWallpaper（默认即为加载完成），加载完成或失败，元素生成失败。
 */
interface MakeWallpaperView {
    fun onLoadCompleted()
    fun onLoadFailed()
    fun onSaveWallpaper() {
        onLoadCompleted()
    }
    fun onElementError(position: Int) {}
}
