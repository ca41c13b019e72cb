/*
 * Holds a user's icon URL, user name and gift name as strings.
 */
package com.dalritro.pipi.wallpaper.main.give.bean

import androidx.annotation.Keep

@Keep
class UserInfo{
    var iconUrl = ""
    var userName = ""
    var giftName = ""
}
