/*
 * Receives the avatar list's download status as an int code.
 */
package unnamed

/** 头像列表：下载状态变化 */
interface AvatarListView {
    fun setLoadingStatus(status: Int)
}
