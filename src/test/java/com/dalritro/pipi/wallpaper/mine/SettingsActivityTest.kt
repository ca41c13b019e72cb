/*
 * Robolectric tests for the mine tab and the screens it reaches: settings (cache size, clean, log
 * out), the set-wallpaper history, and the sign-in dialog. Most tests host MineFragment in a bare
 * FragmentActivity, tap its views, and read the next started intent, the newest dialog or the
 * latest toast through Robolectric shadows. Results that arrive later are polled with idleUntil.
 * AppManager holds the signed-in user, and the assertions check it alongside the views.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import unnamed.PageInfo
import unnamed.FreshProcessRunner
import unnamed.ReadyGate
import unnamed.ShadowBlankColor

/** J27: the mine tab opens the settings, whose "clear cache" empties the wallpaper cache and "log out" signs out, and its sign-in. */
@RunWith(FreshProcessRunner::class)
class SettingsActivityTest {

    /**
     * Drains the main looper every 10 ms until done() holds or 5 seconds pass; it does not fail on
     * timeout, so the assertion that follows each call reports a condition that never came true.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    @Test
    fun theMineTabOpensSettingsWhoseCleanEmptiesTheCache() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MineFragment()).commitNow()
        host.findViewById<View>(R.id.imgMineSet).performClick()
        // The intent is only recorded, not run; it is kept so the settings screen can later be
        // built exactly as the mine tab asked for it.
        val started = shadowOf(host).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, started.component!!.className)

        // The 2048-byte file is written before SettingsActivity is built, so the size the screen
        // computes on start already counts it and its label begins with "2".
        val cached = File(WallPaperModuleHelper.getCacheRootPath(host), "1.mp4")
        cached.parentFile!!.mkdirs()
        cached.writeBytes(ByteArray(2048))
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, started).setup().get()
        val size = settings.findViewById<TextView>(R.id.tvCleanAbleSize)
        // The size is computed asynchronously, so the label is polled before the assertion repeats
        // the same check with the text as its message.
        idleUntil { size.text.startsWith("2") }
        assertTrue(size.text.toString(), size.text.startsWith("2"))
        // nobody has signed in: no "log out"
        assertEquals(View.GONE, settings.findViewById<View>(R.id.tvSettingQuit).visibility)

        settings.findViewById<View>(R.id.rlSettingClean).performClick()
        ShadowLooper.idleMainLooper()
        // The clean tap only opens a confirmation dialog; the cache is emptied when its confirm
        // view is tapped.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvGeneralConfirm).performClick()
        // Both the deletion and the label reset are awaited, since either may finish before the
        // other.
        idleUntil { !cached.exists() && size.text.startsWith("0") }
        assertFalse(cached.exists())
        assertTrue(size.text.toString(), size.text.startsWith("0"))
    }

    @Test
    fun loggingOutInSettingsClearsTheUserOnTheMineTab() {
        // The user is set before MineFragment is built, so the fragment shows the label "Ann" from
        // the start.
        AppManager.userInfo = GsonUtils.fromJson("""{"record":{"label":"Ann"}}""", PageInfo::class.java)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MineFragment()).commitNow()
        val name = host.findViewById<TextView>(R.id.tvMineName)
        assertEquals("Ann", name.text.toString())

        // Settings is built with no intent here: the visible quit view comes only from AppManager
        // holding a user.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val quit = settings.findViewById<View>(R.id.tvSettingQuit)
        assertEquals(View.VISIBLE, quit.visibility)
        quit.performClick()
        ShadowLooper.idleMainLooper()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvGeneralConfirm).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(View.GONE, quit.visibility)
        assertFalse(AppManager.hasUserInfo())
        // The same name view from the earlier MineFragment is checked, so the sign-out reaches an
        // already-built mine tab without rebuilding it.
        assertNotEquals("Ann", name.text.toString())
    }

    /** the set history rebuilt from its saved state (the phone turned): its second tab keeps its list type (grey) */
    @Config(shadows = [ShadowBlankColor::class])
    @Test
    fun theSetHistoryRebuiltKeepsItsSecondTabsType() {
        // setup() followed by recreate() rebuilds the activity from its saved state; the fragment
        // tagged "f1" must then report layoutType 1.
        val screen = Robolectric.buildActivity(HasSetHistoryActivity::class.java).setup().recreate()
        ShadowLooper.idleMainLooper()
        assertEquals(1, (screen.get().supportFragmentManager.findFragmentByTag("f1") as HasSetWallpaperFragment).layoutType)
    }

    @Test
    fun signingInFromTheMineTabEndsSignedOutAndSaysSo() = signInFromTheMineTab()

    /** once the user has given consent, the failed sign-in is reported (J32) as it is told */
    @Test
    fun afterConsentASignInThatFailsStillSaysSo() {
        ReadyGate.grantConsent()
        signInFromTheMineTab()
    }

    /**
     * The agree box is checked before the login tap, and the flow ends with a toast; the wait
     * gives up after 5 seconds without failing.
     */
    private fun signInFromTheMineTab() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MineFragment()).commitNow()
        host.findViewById<View>(R.id.imgMineHead).performClick()
        ShadowLooper.idleMainLooper()
        val login = ShadowDialog.getLatestDialog()
        login.findViewById<CheckBox>(R.id.cbAgree).isChecked = true
        login.findViewById<View>(R.id.vLogin).performClick()

        // WeChat is not installed and the Alipay sign-in ends cancelled: the user is told, and stays signed out
        idleUntil { ShadowToast.shownToastCount() > 0 }
        // Exactly one toast must appear, and no user may be stored afterwards.
        assertEquals(1, ShadowToast.shownToastCount())
        assertFalse(AppManager.hasUserInfo())
    }
}
