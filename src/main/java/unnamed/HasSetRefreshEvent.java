package unnamed;

/** EventBus 事件：刷新“已设置”列表 */
public class HasSetRefreshEvent {
}
