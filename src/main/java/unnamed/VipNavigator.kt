/*
 * Opens a VIP screen chosen by login state and distribution channel, after storing the given
 * EventHelper where BaseVipActivity can reach it.
 */
package unnamed

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.nature.NatureGrantVipAct
import com.dalritro.pipi.wallpaper.vip.GrantVipAct

object VipNavigator {

    fun navigateToVip(context: Context, helper: EventHelper) {
        // Stored before any navigation, so whichever screen opens below can read it.
        BaseVipActivity.helperHolder.setEventHelper(helper)
        // Logged-out users always go to GrantVipAct; only logged-in users are routed by channel.
        if (AppManager.instance.isLoggedIn()) {
            // Kotlin's when takes the first branch whose value equals the channel, so branch order
            // decides the route if a value appears in more than one branch.
            when (ChannelInfo.getChannel()) {
                CipherStrings.decodeText("") -> {
                    NatureGrantVipAct.start(context)
                }
                CipherStrings.decodeText("") -> {
                    ARouter.getInstance()
                            .build(CipherStrings.decodeText(""))
                            .navigation()
                }
                CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText("") -> {
                    ARouter.getInstance()
                            .build(CipherStrings.decodeText(""))
                            .navigation()
                }
                else -> {
                    // Unmatched channels fall back to NatureGrantVipAct, the same screen as the
                    // first branch.
                    NatureGrantVipAct.start(context)
                }
            }
        } else {
            GrantVipAct.start(context)
        }
    }
}
