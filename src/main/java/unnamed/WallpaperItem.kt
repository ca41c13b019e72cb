/*
 * A pushed wallpaper, exposed only as the address of its image.
 */
package unnamed

/**
 * 运营推送里的一张壁纸（通知栏、快捷入口小组件展示的图片地址）
 */
interface WallpaperItem {
    val imgUrl: String
}
