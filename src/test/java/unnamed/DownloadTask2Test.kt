package unnamed

import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.BigImageBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import java.net.URL
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** J4's download step: DownloadTask2 fetches a playlist's files from the backend with DownloadHelper (OkHttp). */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class DownloadTask2Test {

    @get:Rule
    val server = ReplacementBackendRule()

    private val activity by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }
    private val playlist by lazy {
        listOf(100, 101).map { wallpaperId ->
            WallPaperBean().apply {
                id = wallpaperId
                imageGroup = arrayListOf(BigImageBean().apply { imgUrl = server.backend.baseUrl() + "/files/blank.png" })
            }
        }
    }

    /** Runs the task as MulticlassWallpaperSetHelper does and gives the statuses it called back with. */
    private fun download(): List<Int> {
        val statuses = mutableListOf<Int>()
        DownloadTask2(activity, playlist) { statuses.add(it) }.start()
        server.await { statuses.isNotEmpty() }
        Thread.sleep(100)
        ShadowLooper.idleMainLooper()
        return statuses
    }

    private fun files() = playlist.map { File(WallPaperModuleHelper.getWallpaperLocalPath(activity, it)) }

    @Test
    fun everyWallpaperOfThePlaylistIsDownloaded() {
        assertEquals(listOf(200), download())
        val blank = URL(playlist[0].getCoverUrl()).readBytes()
        files().forEach { assertArrayEquals(blank, it.readBytes()) }
    }

    @Test
    fun anUnreachableBackendFailsTheTaskOnce() {
        server.stop()
        assertEquals(listOf(500), download())
        assertEquals(listOf(false, false), files().map { it.exists() })
    }
}
