package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.view.WindowManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWindowManagerImpl
import unnamed.CipherStrings
import unnamed.PetOverlayManager
import unnamed.FreshProcessRunner

/** J11: the pets kept from last time float over the desktop once the pet service is bound, until one is taken away. */
@RunWith(FreshProcessRunner::class)
class PetServiceTest {

    @Test
    fun theKeptPetsFloatOverTheDesktopUntilOneIsRemoved() {
        val app = RuntimeEnvironment.getApplication()
        val windows = app.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // the pet view asks for the window manager under its hidden name: the test files it under that name
        Shadow.extract<ShadowContextImpl>(app.baseContext).setSystemService(CipherStrings.decodeText(""), windows)
        val pet = PetBean().apply { id = 7 }
        SPUtils.getInstance().put(PetOverlayManager.petListKey, GsonUtils.toJson(listOf(pet))) // the pets shown last time
        ShadowLooper.idleMainLooper() // the pet service that the app's start binds connects

        PetOverlayManager.resumeAll()
        val shown = Shadow.extract<ShadowWindowManagerImpl>(windows)
        assertEquals(1, shown.views.size)
        assertTrue(PetOverlayManager.containsPet(pet))

        PetOverlayManager.removePet(pet)
        assertEquals(0, shown.views.size)
    }
}
