/*
 * Holds an activity's participant count, zero by default, and its participant list, empty by
 * default.
 */
package com.dalritro.pipi.wallpaper.main.give.bean

import androidx.annotation.Keep

@Keep
class GiftUserInfo {
    /**
     * 参加活动的总用户数
     */
    var activityUserCount:Int = 0
    /**
     * 参加活动的用户列表
     */
    var activityUserList:ArrayList<UserInfo> = arrayListOf()
}
