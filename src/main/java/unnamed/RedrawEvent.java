package unnamed;

/** EventBus 事件：重绘图片壁纸 */
public class RedrawEvent {
}
