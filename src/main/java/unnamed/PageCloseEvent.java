package unnamed;

/** EventBus 事件：会员页关闭，透明页继续请求权限 */
public class PageCloseEvent extends PermissionEvent {
}
