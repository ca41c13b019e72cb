package unnamed;

/** EventBus 事件：全屏 / 插屏广告已关闭 */
public class AdClosedEvent {
}
