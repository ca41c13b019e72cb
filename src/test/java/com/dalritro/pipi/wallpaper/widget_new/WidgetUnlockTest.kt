/*
 * Drives WidgetDataManager.onWidgetClicked with entities of vipStatus 2 and 1 and records each
 * onUnlocked position through a registered WidgetCallback. The clicks must run in this order: the
 * free widget, then the VIP widget while no VIP is cached, then the VIP widget again after
 * AppManager holds user info with a VIP entry. Each check reads the shared unlocked list, so it
 * only ever grows.
 */
package com.dalritro.pipi.wallpaper.widget_new

import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.vip.GrantVipAct
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import unnamed.WidgetCallback
import unnamed.WidgetConfigEntity
import unnamed.WidgetDataManager
import unnamed.FreshProcessRunner

/** J21 gate: a free widget is saved at once; a VIP-only one sends a user who is not VIP to the VIP page. */
@RunWith(FreshProcessRunner::class)
class WidgetUnlockTest {

    private val unlocked = mutableListOf<Int>()
    /**
     * Only onUnlocked is recorded; the other callbacks are left empty because the test checks
     * nothing they report.
     */
    private val manager = WidgetDataManager().apply {
        registerWidgetCallback(object : WidgetCallback {
            override fun onWidgetLoaded(appWidget: WidgetConfigEntity) {}
            override fun onWidgetListLoaded(widgetList: List<WidgetInfoBean>) {}
            override fun onUnlocked(position: Int) { unlocked += position }
            override fun onWidgetSaved(appWidget: WidgetConfigEntity, code: Int) {}
        })
    }

    @Test
    fun freeWidgetsPassAndVipWidgetsNeedVip() {
        val page = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        // vipStatus 2 is unlocked at once and reports the position passed as i, here 1.
        manager.onWidgetClicked(page, WidgetConfigEntity(vipStatus = 2), i = 1)
        assertEquals(listOf(1), unlocked)

        // vipStatus 1 without VIP adds nothing to unlocked and starts GrantVipAct, which the
        // application's shadow records, so that is where it is read.
        manager.onWidgetClicked(page, WidgetConfigEntity(vipStatus = 1), i = 0)
        assertEquals(listOf(1), unlocked)
        assertEquals(GrantVipAct::class.java.name, shadowOf(page.application).nextStartedActivity.component!!.className)

        // the user's VIP state as the server's user info caches it (this test's own call)
        AppManager.saveDevicesUserInfo(GsonUtils.fromJson(
            """{"wallpaperVipDto":{"wallpaperVipList":[{"vipType":1}]}}""", DevicesUserInfo::class.java))
        // With a VIP entry of vipType 1 cached, the same widget now unlocks and reports position
        // 0, giving the list [1, 0].
        manager.onWidgetClicked(page, WidgetConfigEntity(vipStatus = 1), i = 0)
        assertEquals(listOf(1, 0), unlocked)
    }
}
