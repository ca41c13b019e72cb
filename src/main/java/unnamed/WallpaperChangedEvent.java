package unnamed;

/** EventBus 事件：动态壁纸已更换 */
public class WallpaperChangedEvent {
}
