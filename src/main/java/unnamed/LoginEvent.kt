/*
 * Login event whose many accessors all return either isLogin or pageInfo.
 */
package unnamed

/**
 * EventBus 事件：登录状态变化，登录成功时带用户信息
 */
class LoginEvent(val pageInfo: PageInfo? = null, val isLogin: Boolean) {

    val loggedIn: Boolean
        get() = isLogin

    val isLoggedIn: Boolean
        /**
         * JvmName avoids a clash between this getter and the isLoggedIn() function, since both
         * would compile to isLoggedIn().
         */
        @JvmName("isLoggedInValue") get() = isLogin

    fun isLoggedIn(): Boolean = isLogin

    fun isSuccess(): Boolean = isLogin

    @JvmName("pageInfoValue")
    fun getPageInfo(): PageInfo? = pageInfo

    fun getUserInfo(): PageInfo? = pageInfo
}
