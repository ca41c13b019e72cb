package unnamed;

/** EventBus 事件：主页可以开始弹出弹窗 */
public class MainPopSignalEvent {
}
