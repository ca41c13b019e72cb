/*
 * Robolectric tests for the launcher-shortcut flows, all pinning through the shadowed
 * ShortcutManager and checked by reading back its pinned shortcuts. The first test hands
 * ShortcutsManager a list of beans with its receiver registered, so that each pin's callback
 * broadcast can request the next pin. The other two drive the customize page. A row is added, its
 * app is picked in a chooser dialog whose app list fills asynchronously, and its icon comes from a
 * GET_CONTENT pick followed by a UCropActivity crop. Each result intent is handed back in the
 * order the page started them before confirming.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickAppChooseAdapter
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.UserCustomizeQuickIconActivity
import com.yalantis.ucrop.UCropActivity
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import unnamed.ShadowBlankColor
import unnamed.ShadowGrantedPermissions
import org.robolectric.RuntimeEnvironment
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import unnamed.FreshProcessRunner

/**
 * Both shadows apply to every test in the class, so ShortcutsManager and the customize page run
 * with them in place.
 */
@Config(shadows = [ShadowGrantedPermissions::class, ShadowBlankColor::class])
@RunWith(FreshProcessRunner::class)
class ShortcutsManagerTest {

    @Test
    fun pinsTheThemeIconsOneAfterAnotherThroughThePinCallback() {
        val app = RuntimeEnvironment.getApplication()
        val shortcutManager = app.getSystemService(ShortcutManager::class.java)
        // This is set explicitly so that the pin path never depends on the shadow's default
        // support flag.
        shadowOf(shortcutManager).setIsRequestPinShortcutSupported(true)
        // An 8x8 bitmap is enough for an icon, and both beans share the same drawable.
        val icon = BitmapDrawable(app.resources, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        // Register the receiver before setPendingBeans, because the callback broadcast that
        // requests the second pin is delivered to it. It is unregistered again at the end of the
        // test.
        ShortcutsManager.registerReceiver(app)

        ShortcutsManager.setPendingBeans(listOf(
            AppInfoBean("Mail", "com.example.mail", 7L, icon),
            AppInfoBean("Maps", "com.example.maps", 7L, icon)
        ))
        // Idling the looper delivers the first pin's callback broadcast and the pin it triggers.
        // Without this step, only the first shortcut would be pinned.
        ShadowLooper.idleMainLooper()

        // the first pin's callback broadcast asks for the next one: both icons end up on the desktop
        val pinned = shortcutManager.pinnedShortcuts.sortedBy { it.id }
        // The expected ids are the bean's 7L followed by the package name, for example "7" +
        // "com.example.mail". The list is sorted, so the order of the pins is not asserted.
        assertEquals(listOf("7com.example.mail", "7com.example.maps"), pinned.map { it.id })
        // a tap on the icon goes through ShortcutsTransitAct, which starts the app
        assertEquals(ShortcutsTransitAct::class.java.name, pinned[0].intent!!.component!!.className)
        ShortcutsManager.unregisterReceiver(app)
    }

    @Test
    fun aPickedImageIsCroppedIntoTheCustomIconThatIsPinnedForTheChosenApp() {
        val app = RuntimeEnvironment.getApplication()
        // The chooser lists this installed package, and its label "Mail" is the shortLabel
        // asserted at the end.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.mail"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.mail"; nonLocalizedLabel = "Mail" }
        })
        // Robolectric's MimeTypeMap starts with no mappings, so without this line the picked .png
        // file would resolve to no type.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
        val shortcutManager = app.getSystemService(ShortcutManager::class.java)
        shadowOf(shortcutManager).setIsRequestPinShortcutSupported(true)
        val page = Robolectric.buildActivity(UserCustomizeQuickIconActivity::class.java).setup().get()
        // Polls up to 200 times, sleeping 10 ms between tries, which caps the wait at about two
        // seconds. Each try idles the main looper so that work posted by the background load gets
        // delivered. The final assert fails if the condition never holds.
        fun idleUntil(done: () -> Boolean) {
            repeat(200) { if (!done()) { ShadowLooper.idleMainLooper(); Thread.sleep(10) } }
            assertTrue(done())
        }
        // Measure and layout make the RecyclerView bind its view holders. Before a layout pass,
        // findViewHolderForAdapterPosition returns null and the !! would throw.
        fun row(list: RecyclerView, position: Int): View {
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            return list.findViewHolderForAdapterPosition(position)!!.itemView
        }

        // a row: its app chosen from the installed ones
        page.findViewById<View>(R.id.addAppIconView).performClick()
        val rows = page.findViewById<RecyclerView>(R.id.customizeQuickIconRecyclerView)
        row(rows, 0).findViewById<View>(R.id.originalAppIcon).performClick()
        ShadowLooper.idleMainLooper()
        val apps = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.chooseAppRecyclerView)
        // The index is recomputed on every call because the chooser's data loads asynchronously.
        // It stays -1 until Mail has arrived.
        fun mail() = (apps.adapter as CustomizeQuickAppChooseAdapter).data.indexOfFirst { it.appPackName == "com.example.mail" }
        idleUntil { mail() >= 0 }
        row(apps, mail()).performClick()
        ShadowLooper.idleMainLooper()

        // its icon: an image picked in the system's picker, then cropped
        row(rows, 0).findViewById<View>(R.id.themeAppIcon).performClick()
        ShadowLooper.idleMainLooper()
        // The PNG is written before the pick result is delivered, so Uri.fromFile points at a real
        // image for the cropper to read.
        val image = File(app.cacheDir, "photo.png")
        image.outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // nextStartedActivityForResult consumes the pick intent, so the later call returns the
        // crop request instead.
        val pick = shadowOf(page).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        val crop = shadowOf(page).nextStartedActivityForResult.intent
        // Only create() is run, and the assert that follows shows UCropActivity has already set
        // RESULT_OK by then.
        val cropper = Robolectric.buildActivity(UCropActivity::class.java, crop).create().get()
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).resultCode)
        // The cropper's code and intent go back under the crop request, completing the
        // pick-then-crop order the page expects.
        shadowOf(page).receiveResult(crop, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        ShadowLooper.idleMainLooper()

        page.findViewById<View>(R.id.customizeQuickIconConfirm).performClick()
        ShadowLooper.idleMainLooper()
        // single() also fails unless exactly one shortcut is pinned.
        val pinned = shortcutManager.pinnedShortcuts.single()
        assertEquals("Mail", pinned.shortLabel)
        assertEquals(ShortcutsTransitAct::class.java.name, pinned.intent!!.component!!.className)
    }

    @Test
    fun anAppSearchedForWhileTheAppsLoadIsChosenAndItsClearedRowShowsNoName() {
        val app = RuntimeEnvironment.getApplication()
        // Two apps are installed, so the search filter has one to leave out.
        listOf("Mail", "Maps").forEach { label ->
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = "com.example." + label.lowercase()
                applicationInfo = ApplicationInfo().apply { packageName = "com.example." + label.lowercase(); nonLocalizedLabel = label }
            })
        }
        val page = Robolectric.buildActivity(UserCustomizeQuickIconActivity::class.java).setup().get()
        page.findViewById<View>(R.id.addAppIconView).performClick()
        val rows = page.findViewById<RecyclerView>(R.id.customizeQuickIconRecyclerView)
        fun firstRow(): View {
            rows.measure(0, 0)
            rows.layout(0, 0, 1080, 1920)
            return rows.findViewHolderForAdapterPosition(0)!!.itemView
        }
        // Reads the first row's two name fields, the original name first and the theme name
        // second.
        fun names() = listOf(R.id.originalAppName, R.id.themeAppName).map { firstRow().findViewById<TextView>(it).text.toString() }

        // typed as the chooser opens, while the installed apps still load: the list shows the one that matches
        firstRow().findViewById<View>(R.id.originalAppIcon).performClick()
        val chooser = ShadowDialog.getLatestDialog()
        // The text is typed before any idling, so the filter is already set when the installed
        // apps finish loading.
        chooser.findViewById<EditText>(R.id.chooseAppEditText).setText("Mail")
        val apps = chooser.findViewById<RecyclerView>(R.id.chooseAppRecyclerView)
        fun found() = (apps.adapter as CustomizeQuickAppChooseAdapter).data.map { it.appName }
        repeat(200) { if (found().isEmpty()) { ShadowLooper.idleMainLooper(); Thread.sleep(10) } }
        // Only Mail matches "Mail"; Maps is filtered out of the chooser's data.
        assertEquals(listOf("Mail"), found())

        apps.measure(0, 0)
        apps.layout(0, 0, 1080, 1920)
        apps.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        // Choosing an app fills both name fields of the row with its label.
        assertEquals(listOf("Mail", "Mail"), names())
        firstRow().findViewById<View>(R.id.originalAppClear).performClick()
        ShadowLooper.idleMainLooper()
        // Clearing the row empties both fields rather than restoring any earlier value.
        assertEquals(listOf("", ""), names())
    }
}
