package unnamed;

/** EventBus 事件：透明页继续请求权限 */
public class PermissionEvent {
}
