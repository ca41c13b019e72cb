/*
 * Immutable event wrapping the user info it was built with; getUserInfo returns that same
 * reference, which may be null.
 */
package unnamed;

import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo;

/** EventBus 事件：设备用户信息已更新 */
public class DeviceUserInfoEvent {
    private final DevicesUserInfo userInfo;

    public DeviceUserInfoEvent(DevicesUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public DevicesUserInfo getUserInfo() {
        return userInfo;
    }
}
