package unnamed;

/** EventBus 事件：设置成功弹窗中的挽留状态变化 */
public class DetainStateEvent {
}
