package unnamed;

/** EventBus 事件：二维码壁纸设置成功 */
public class SetupEvent {
}
