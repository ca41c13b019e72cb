/*
 * Builds a two-wallpaper playlist whose images point at a file on the backend, stops the backend,
 * and runs DownloadTask2 with a callback that records each status. The test waits for the first
 * status, then lets any late status arrive, and expects a single 500 with no wallpaper file
 * written.
 */
package unnamed

import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.BigImageBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/** J4's download step, DownloadTask2 over DownloadHelper (OkHttp), when the backend is down (SetWallpaperTest sets a playlist). */
@RunWith(FreshProcessRunner::class)
class DownloadTask2Test {

    @get:Rule
    val server = ReplacementBackendRule()

    @Test
    fun anUnreachableBackendFailsTheTaskOnce() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Wallpapers 100 and 101, each with one image on the backend's file path.
        val playlist = listOf(100, 101).map { wallpaperId ->
            WallPaperBean().apply {
                id = wallpaperId
                imageGroup = arrayListOf(BigImageBean().apply { imgUrl = server.backend.baseUrl() + "/files/blank.png" })
            }
        }
        // The server is stopped only after the URLs are built, because they take the backend's
        // base URL from the running server.
        server.stop()
        val statuses = mutableListOf<Int>()
        // as MulticlassWallpaperSetHelper runs it
        DownloadTask2(activity, playlist) { statuses.add(it) }.start()
        server.await { statuses.isNotEmpty() }
        // The short sleep and looper run after the first status let a second status show up, so
        // the single-entry assertion below can catch a duplicate.
        Thread.sleep(100)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(500), statuses)
        // Neither wallpaper's local path exists, so a failed download leaves no file behind.
        assertEquals(listOf(false, false), playlist.map { File(WallPaperModuleHelper.getWallpaperLocalPath(activity, it)).exists() })
    }
}
