package unnamed;

/** EventBus 事件：当前宠物已更换 */
public class PetChangeEvent {
}
