/*
 * Bundles the new-user VIP data: integer pop and freeVipStatus values, completion text, and nested
 * offer content and task progress, either of which may be null.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.CipherStrings

@Keep
class NewPeopleVipBean {
    var pop = 0
    var freeVipStatus = 0
    var freeVipCompleteDoc = ""
    var freeVipContent: FreeVipContent? = null
    var userFreeVipInfo: UserFreeVipInfo? = null
    /**
     * Nested objects are written through their own toString, or as "null" when absent.
     */
    override fun toString(): String {
        val k = CipherStrings.decodeText("")
        val v = CipherStrings.decodeText("")
        val x = CipherStrings.decodeText("")
        val z = CipherStrings.decodeText("")
        val c = CipherStrings.decodeText("")
        return "$k$pop" + "$v$freeVipStatus" + "$x$freeVipCompleteDoc" + "$z$freeVipContent" + "$c$userFreeVipInfo" + ")"
    }
}
