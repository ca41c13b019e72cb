package unnamed;

/** EventBus 事件：刷新“我的”页面 */
public class RefreshEvent2 {
}
