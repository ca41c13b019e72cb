package unnamed;

/** EventBus 事件：刷新我的宠物列表 */
public class PetRefreshEvent {
}
