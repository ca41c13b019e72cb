package unnamed;

/** EventBus 事件：设置成功推荐弹窗已展示 */
public class ShowEvent {
}
