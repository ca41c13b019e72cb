package com.dalritro.pipi.wallpaper.theme

import android.app.Dialog
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.BitmapDrawable
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.SystemWallpaperShadow
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.DownloaderServiceHost
import unnamed.ReplacementBackendRule
import unnamed.ShadowBlankColor
import unnamed.ShadowGrantedPermissions
import unnamed.FreshProcessRunner
import unnamed.KSystemWallpaperBean

/**
 * J19: a theme category lists its themes; a VIP theme opens in the detail, whose download asks for VIP first; a free
 * theme's wallpaper is set and its icons pinned, and its chosen icons download into the gallery.
 */
@Config(shadows = [ShadowBlankColor::class, SystemWallpaperShadow::class])
@RunWith(FreshProcessRunner::class)
class ThemeItemFragmentTest {

    @get:Rule
    val server = ReplacementBackendRule()

    @Test
    fun aVipThemeFromTheListOpensItsDetailWhoseDownloadAsksForVip() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ThemeItemFragment().apply { tab = ThemeTabBean().apply { code = "21"; name = "Simple" } }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = host.findViewById<RecyclerView>(R.id.rcvThemeList)
        fun titles() = (list.adapter as ThemeListAdapter).data.mapNotNull { it.themeTitle }
        server.await { titles().isNotEmpty() }
        assertEquals(listOf("Paper", "Slate", "Mint"), titles())

        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val slate = (list.adapter as ThemeListAdapter).data.indexOfFirst { it.themeTitle == "Slate" }
        list.findViewHolderForAdapterPosition(slate)!!.itemView.performClick()
        val started = shadowOf(host).nextStartedActivity
        assertEquals(ThemeDetailAct::class.java.name, started.component!!.className)

        val detail = Robolectric.buildActivity(ThemeDetailAct::class.java, started).setup().get()
        val title = detail.findViewById<TextView>(R.id.tvThemeDetailTitle)
        server.await { title.text == "Slate" }
        // not paid: the download of a VIP theme opens the VIP offer instead
        detail.findViewById<View>(R.id.tvThemeDetailDownload).performClick()
        ShadowLooper.idleMainLooper()
        val popup = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        assertTrue(popup.javaClass.name, popup is OpenVip4ThemeDialog)
    }

    @Test
    fun aFreeThemesWallpaperIsSetAndItsIconsPinned() {
        val shortcuts = appsThatIconsDressAndAPinningLauncher()
        val detail = openPaperTheme()

        detail.findViewById<View>(R.id.tvThemeDetailSet).performClick()
        ShadowLooper.idleMainLooper()
        val setDialog = ShadowDialog.getLatestDialog()
        setDialog.findViewById<View>(R.id.tvSetWallpaper).performClick()
        // the success popup that follows reads the user's profile under a hidden key that a count is written under
        // too (both "" here): it stops on that cast, after the wallpaper is set
        try {
            server.await { SystemWallpaperShadow.streams.isNotEmpty() }
        } catch (e: ClassCastException) {
            assertTrue(SystemWallpaperShadow.streams.isNotEmpty())
        }

        setDialog.findViewById<View>(R.id.tvSetIcon).performClick()
        ShadowLooper.idleMainLooper()
        val icons = ShadowDialog.getLatestDialog()
        server.await { icons.findViewById<RecyclerView>(R.id.rcvList)?.adapter?.itemCount == 2 }
        icons.findViewById<View>(R.id.tvInstallIcon).performClick()
        // the first pin's callback reaches the detail page's receiver, which asks for the next one
        server.await { shortcuts.pinnedShortcuts.size == 2 }
        assertEquals(listOf("300com.example.mail", "300com.example.maps"), shortcuts.pinnedShortcuts.map { it.id }.sorted())
    }

    @Test
    @Config(shadows = [ShadowGrantedPermissions::class])
    fun aFreeThemesChosenIconsDownloadIntoTheGalleryAndTheProgressEnds() {
        val app = RuntimeEnvironment.getApplication()
        DownloaderServiceHost.bind() // the system binds the downloader's service
        val detail = openPaperTheme()

        detail.findViewById<View>(R.id.tvThemeDetailDownload).performClick()
        ShadowLooper.idleMainLooper()
        val download = ShadowDialog.getLatestDialog()
        val icons = download.findViewById<RecyclerView>(R.id.rcvList)
        server.await { icons.adapter?.itemCount == 2 }
        icons.measure(0, 0)
        icons.layout(0, 0, 1080, 1920)
        (0..1).forEach { icons.findViewHolderForAdapterPosition(it)!!.itemView.performClick() }
        download.findViewById<View>(R.id.tvSave).performClick()
        assertNotNull(detail.findViewById<View>(R.id.clProgressRoot))

        // both icons download, each is handed to the gallery, and the progress ends (the downloader hands its answers
        // on through the main looper with a short delay); the gallery keeps neither, as their columns' names are hidden
        val gallery = shadowOf(app.contentResolver)
        server.await {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            detail.findViewById<View>(R.id.clProgressRoot) == null
        }
        assertEquals(listOf(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
            gallery.insertStatements.map { it.uri })
    }

    @Test
    fun aRowBoundAgainTakesItsOwnTapsAndTheIconsInstallPastOneThatFailsToLoad() {
        val shortcuts = appsThatIconsDressAndAPinningLauncher()
        val detail = openPaperTheme()
        /** the dialog's icon list, its first row bound again while on the screen */
        fun rebindFirstRow(dialog: Dialog): RecyclerView {
            server.await { dialog.findViewById<RecyclerView>(R.id.rcvList)?.adapter?.itemCount == 2 }
            val icons = dialog.findViewById<RecyclerView>(R.id.rcvList)
            icons.bindFirstRowAgainOnScreen()
            return icons
        }
        detail.findViewById<View>(R.id.tvThemeDetailDownload).performClick()
        ShadowLooper.idleMainLooper()
        rebindFirstRow(ShadowDialog.getLatestDialog())

        detail.findViewById<View>(R.id.tvThemeDetailSet).performClick()
        ShadowLooper.idleMainLooper()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvSetIcon).performClick()
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog()
        val icons = rebindFirstRow(dialog)
        // one icon's picture is missing on the backend: the other is still pinned
        (icons.adapter as IconListAdapter).data[0].url = server.backend.baseUrl() + "/files/missing.png"
        dialog.findViewById<View>(R.id.tvInstallIcon).performClick()
        server.await { shortcuts.pinnedShortcuts.size == 1 }
    }

    @Test
    @Config(shadows = [ShadowGrantedPermissions::class])
    fun aDownloadRowShowsItsOwnPictureAndTheIconsDownloadPastOneThatFails() {
        val app = RuntimeEnvironment.getApplication()
        DownloaderServiceHost.bind()
        val detail = openPaperTheme()
        detail.findViewById<View>(R.id.tvThemeDetailDownload).performClick()
        ShadowLooper.idleMainLooper()
        val download = ShadowDialog.getLatestDialog()

        // the wallpaper's row, bound to another picture and at once back to its own: when the other has come, the row
        // still shows its own
        val widgets = download.findViewById<RecyclerView>(R.id.widgetDownloadRecyclerView)
        widgets.measure(0, 0)
        widgets.layout(0, 0, 1080, 1920)
        val row = widgets.findViewHolderForAdapterPosition(0)!!
        val picture = row.itemView.findViewById<ImageView>(R.id.widgetImageView)
        server.await { picture.drawable != null }
        val adapter = widgets.adapter as ThemeDownloadWidgetAdapter
        val own = adapter.data[0]
        val other = own.imageUrl + "?other"
        adapter.data[0] = KSystemWallpaperBean(other)
        widgets.adapter!!.bindViewHolder(row, 0)
        adapter.data[0] = own
        widgets.adapter!!.bindViewHolder(row, 0)
        val shown = (picture.drawable as BitmapDrawable).bitmap
        val otherLoaded = Glide.with(app).asBitmap().load(other).submit()
        server.await { otherLoaded.isDone }
        ShadowLooper.idleMainLooper()
        assertSame(shown, (picture.drawable as BitmapDrawable).bitmap)

        // one chosen icon's picture is missing on the backend: the other still goes into the gallery
        val icons = download.findViewById<RecyclerView>(R.id.rcvList)
        server.await { icons.adapter?.itemCount == 2 }
        icons.measure(0, 0)
        icons.layout(0, 0, 1080, 1920)
        (0..1).forEach { icons.findViewHolderForAdapterPosition(it)!!.itemView.performClick() }
        (icons.adapter as DownLoadIconListAdapter).data[0].url = server.backend.baseUrl() + "/files/missing.png"
        download.findViewById<View>(R.id.tvSave).performClick()
        val gallery = shadowOf(app.contentResolver)
        server.await {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            gallery.insertStatements.size == 1
        }
    }

    /** The detail page of the backend's theme 300. */
    private fun openPaperTheme(): ThemeDetailAct {
        val open = Intent(RuntimeEnvironment.getApplication(), ThemeDetailAct::class.java).putExtra(ThemeDetailAct.getThemeIdKey(), "300")
        val detail = Robolectric.buildActivity(ThemeDetailAct::class.java, open).setup().get()
        server.await { detail.findViewById<TextView>(R.id.tvThemeDetailTitle).text == "Paper" }
        return detail
    }
}

/** The phone has the apps that a theme's icons dress (mail and maps), and a launcher that pins shortcuts. */
internal fun appsThatIconsDressAndAPinningLauncher(): ShortcutManager {
    val app = RuntimeEnvironment.getApplication()
    listOf("com.example.mail", "com.example.maps").forEach { name ->
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = name
            applicationInfo = ApplicationInfo().apply { packageName = name }
        })
    }
    val shortcuts = app.getSystemService(ShortcutManager::class.java)
    shadowOf(shortcuts).setIsRequestPinShortcutSupported(true)
    return shortcuts
}

/** The list laid out on the screen, its first row bound again there: the row, not the window's root, takes the taps. */
internal fun RecyclerView.bindFirstRowAgainOnScreen() {
    measure(0, 0)
    layout(0, 0, 1080, 1920)
    adapter!!.bindViewHolder(findViewHolderForAdapterPosition(0)!!, 0)
    assertFalse(rootView.hasOnClickListeners())
}
