package unnamed;

/** EventBus 事件：刷新动态壁纸详情 */
public class RefreshEvent {
}
