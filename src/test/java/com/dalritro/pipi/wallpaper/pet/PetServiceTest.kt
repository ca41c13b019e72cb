package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.content.Intent
import android.view.WindowManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWindowManagerImpl
import unnamed.CipherStrings
import unnamed.PetOverlayManager

/** J11: the pets kept from last time float over the desktop once the pet service is bound, until one is taken away. */
// MainApplication.onCreate stops on a preference read under a hidden key (SignInManager): a plain Application hosts this test
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class PetServiceTest {

    @Test
    fun theKeptPetsFloatOverTheDesktopUntilOneIsRemoved() {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(PetService::class.java).create().get()
        val windows = app.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // the pet view asks for the window manager under its hidden name: the test files it under that name
        Shadow.extract<ShadowContextImpl>(service.baseContext).setSystemService(CipherStrings.decodeText(""), windows)
        val pet = PetBean().apply { id = 7 }
        SPUtils.getInstance().put(PetOverlayManager.petListKey, GsonUtils.toJson(listOf(pet))) // the pets shown last time
        val intent = Intent(app, PetService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, service.onBind(intent))
        PetOverlayManager.init(app)
        ShadowLooper.idleMainLooper()

        PetOverlayManager.resumeAll()
        val shown = Shadow.extract<ShadowWindowManagerImpl>(windows)
        assertEquals(1, shown.views.size)
        assertTrue(PetOverlayManager.containsPet(pet))

        PetOverlayManager.removePet(pet)
        assertEquals(0, shown.views.size)
    }
}
