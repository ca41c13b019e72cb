/*
 * Checks NewUserGiftManage.shouldShowRewardDialog against the ad config that AdManager holds. The
 * first test takes that config from the server through PageActionSender, parsing its DATA field
 * with Gson, and expects a gift for a new user. The second sets the config by hand. It expects no
 * gift when showNewUserGift is 0, or when it is 1 but the cached user info has a VIP entry.
 */
package com.dalritro.pipi.wallpaper.main.give

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import unnamed.AbCallback
import unnamed.PageActionSender
import unnamed.ReplacementBackendRule
import unnamed.FreshProcessRunner

/** J29: the new-user gift is offered to a user who is not VIP while the server's gift switch is on. */
@RunWith(FreshProcessRunner::class)
class NewUserGiftManageTest {

    @get:Rule
    val server = ReplacementBackendRule()

    @Test
    fun theServersGiftSwitchOffersTheGiftToANewUser() {
        var config: InnerAdConfigBean? = null
        PageActionSender().sendNamedInnerAd(object : AbCallback.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                // The DATA field is a JSON string parsed into InnerAdConfigBean. onFail leaves
                // config null, so await never sees it set.
                config = GsonUtils.fromJson(json!!.optString(AbCallback.DATA), InnerAdConfigBean::class.java)
            }
            override fun onFail(json: JSONObject?) {}
        })
        server.await { config != null }
        // Set before the check, since shouldShowRewardDialog is expected to read AdManager's
        // config.
        AdManager.setAdConfig(config)
        assertTrue(NewUserGiftManage.shouldShowRewardDialog())
    }

    @Test
    fun noGiftForAVipOrWhenTheSwitchIsOff() {
        // With the switch off, the test expects no gift even though no user info has been saved.
        AdManager.setAdConfig(InnerAdConfigBean().apply { showNewUserGift = 0 })
        assertFalse(NewUserGiftManage.shouldShowRewardDialog())

        AdManager.setAdConfig(InnerAdConfigBean().apply { showNewUserGift = 1 })
        // the user's VIP state as the server's user info caches it (this test's own call)
        AppManager.saveDevicesUserInfo(GsonUtils.fromJson(
            """{"wallpaperVipDto":{"wallpaperVipList":[{"vipType":1}]}}""", DevicesUserInfo::class.java))
        assertFalse(NewUserGiftManage.shouldShowRewardDialog())
    }
}
