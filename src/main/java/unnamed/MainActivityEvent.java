package unnamed;

/** EventBus 事件：全屏广告流程结束，回到主页（主页弹窗信号） */
public class MainActivityEvent extends MainPopSignalEvent {
}
