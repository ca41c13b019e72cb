package unnamed;

/** EventBus 事件：主页弹窗事件，交给弹窗助手处理 */
public class MainPopEvent {
}
