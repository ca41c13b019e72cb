package unnamed;

/** EventBus 事件：宠物悬浮窗状态变化（粘性事件） */
public class PetEvent {
}
