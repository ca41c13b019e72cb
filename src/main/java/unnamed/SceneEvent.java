package unnamed;

/** EventBus 事件：开通会员页的场景结束 */
public class SceneEvent {
}
