package unnamed

import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean

/**
 * 用户信息回调
 */
interface UserInfoCallback2 : BaseCallback {

    /**
     * 获取到用户信息
     *
     * @param userInfo 用户信息
     */
    fun onUserInfoUpdated(userInfo: UserInfoBean)

}
