package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import org.robolectric.RuntimeEnvironment
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import unnamed.FreshProcessRunner

@RunWith(FreshProcessRunner::class)
class ShortcutsManagerTest {

    @Test
    fun pinsTheThemeIconsOneAfterAnotherThroughThePinCallback() {
        val app = RuntimeEnvironment.getApplication()
        val shortcutManager = app.getSystemService(ShortcutManager::class.java)
        shadowOf(shortcutManager).setIsRequestPinShortcutSupported(true)
        val icon = BitmapDrawable(app.resources, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        ShortcutsManager.registerReceiver(app)

        ShortcutsManager.setPendingBeans(listOf(
            AppInfoBean("Mail", "com.example.mail", 7L, icon),
            AppInfoBean("Maps", "com.example.maps", 7L, icon)
        ))
        ShadowLooper.idleMainLooper()

        // the first pin's callback broadcast asks for the next one: both icons end up on the desktop
        val pinned = shortcutManager.pinnedShortcuts.sortedBy { it.id }
        assertEquals(listOf("7com.example.mail", "7com.example.maps"), pinned.map { it.id })
        // a tap on the icon goes through ShortcutsTransitAct, which starts the app
        assertEquals(ShortcutsTransitAct::class.java.name, pinned[0].intent!!.component!!.className)
        ShortcutsManager.unregisterReceiver(app)
    }
}
