/*
 * Drives the DIY selector from start to finish under Robolectric. make() clicks a maker button,
 * checks the content-picker request, answers it with a file URI and builds the maker activity from
 * the intent the selector starts. setUntil() then presses "set" while waiting on the replacement
 * backend, and kept() reads the upload back from the backend under the name the maker chose. The
 * first test runs a picture and then a video through one selector instance, so the selector's
 * started-activity queues must be drained in order. SystemWallpaperShadow records each wallpaper
 * write together with its flag, which is what the picture assertions read.
 */
package com.dalritro.pipi.wallpaper.make

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.decorate.PermissionForDecorateViewActivity
import com.dalritro.pipi.wallpaper.detail.SystemWallpaperShadow
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import com.dalritro.pipi.wallpaper.make.wechat.MakeWeChatActivity
import java.io.File
import java.net.URL
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import unnamed.FreshProcessRunner
import unnamed.ReplacementBackendRule
import unnamed.ShadowBlankColor
import unnamed.ShadowGrantedPermissions

/**
 * J23: a medium picked in the DIY selector is made into the wallpaper: a picture is set on the desktop, a video is
 * offered to the system as our live wallpaper, each once its upload is kept by the backend's storage.
 */
@Config(shadows = [ShadowGrantedPermissions::class, SystemWallpaperShadow::class], instrumentedPackages = ["com.blankj.utilcode.util"])
@RunWith(FreshProcessRunner::class)
class MakeSelectorActivityTest {

    /**
     * Each test gets this backend: its await is used for every wait, and kept() reads stored
     * uploads from its base URL.
     */
    @get:Rule
    val server = ReplacementBackendRule()

    /** Picks [picked] through the system's picker for the maker behind [button], and opens the maker as the selector starts it. */
    private fun make(selector: Activity, button: Int, picked: File, type: String): MakeBaseActivity {
        selector.findViewById<View>(button).performClick()
        // Lets the click's posted work run, so the picker request is queued before it is read.
        ShadowLooper.idleMainLooper()
        val request = shadowOf(selector).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        assertEquals(type, request.intent.type)
        // Answers the picker with RESULT_OK and a file URI, as the system picker returns the
        // user's choice.
        shadowOf(selector).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        ShadowLooper.idleMainLooper()
        // the first started intents are the pickers; the maker is the one with a component
        val opened = generateSequence { shadowOf(selector).nextStartedActivity }.first { it.component != null }
        @Suppress("UNCHECKED_CAST")
        val maker = Robolectric.buildActivity(Class.forName(opened.component!!.className) as Class<MakeBaseActivity>, opened).setup().get()
        // Draining this entry leaves the maker's queue holding only what "set" starts, which the
        // video test peeks at.
        shadowOf(maker).nextStartedActivityForResult // its own start
        return maker
    }

    /** Taps "set" until [done]: a tap before the page's upload credentials have come fails, and the user taps again. */
    private fun setUntil(maker: Activity, done: () -> Boolean) {
        // The first click may come too early; each later poll clicks again only while the loading
        // view is gone, so no click lands on an upload in progress, and polling stops once done()
        // holds.
        val set = maker.findViewById<View>(R.id.tvSetWallpaper)
        val loading = maker.findViewById<View>(R.id.loadingView)
        set.performClick()
        server.await {
            if (loading.visibility == View.GONE) set.performClick()
            done()
        }
    }

    /**
     * Fetches the bytes stored under the maker's parameters name; parameters must be set by then,
     * or !! throws.
     */
    private fun kept(maker: MakeBaseActivity) = URL(server.backend.baseUrl() + "/" + maker.parameters!!.name).readBytes()

    @Test
    fun aPickedImageIsSetOnTheDesktopAndAPickedVideoOfferedAsOurLiveWallpaper() {
        val app = RuntimeEnvironment.getApplication()
        val selector = Robolectric.buildActivity(MakeSelectorActivity::class.java).setup().get()
        // A copy in the app's cache dir gives the picker a file URI the maker can read.
        val image = ReplacementBackendRule.dataFile("blank.png")
            .copyTo(File(app.cacheDir, "lake.png"))
        val picture = make(selector, R.id.makePicture, image, "*/*")
        assertEquals(MakePictureActivity::class.java, picture.javaClass)
        try {
            setUntil(picture) { SystemWallpaperShadow.streams.isNotEmpty() }
        } catch (e: StringIndexOutOfBoundsException) {
            // then its success dialog colours a hidden colour (Color.parseColor("")): the maker stops there, the wallpaper set
        }
        // single() also proves the wallpaper was written exactly once, to the home screen
        // (FLAG_SYSTEM).
        assertEquals(WallpaperManager.FLAG_SYSTEM, SystemWallpaperShadow.streams.single().first)
        assertArrayEquals(image.readBytes(), SystemWallpaperShadow.streams.single().second)
        // The backend keeps the same bytes that were set, so the upload and the wallpaper match.
        assertArrayEquals(image.readBytes(), kept(picture))

        // 64 bytes counting 0 to 63 make a recognisable clip; only the upload's bytes are
        // compared, not its format.
        val clip = File(app.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        val video = make(selector, R.id.makeVideo, clip, "video/*")
        assertEquals(MakeVideoActivity::class.java, video.javaClass)
        // Done once the video maker has queued an activity for result, the live wallpaper chooser.
        setUntil(video) { shadowOf(video).peekNextStartedActivityForResult() != null }
        val chooser = shadowOf(video).nextStartedActivityForResult.intent.extras!!
        // Any extra holding VideoWallpaperService's component shows the chooser offers this app's
        // service, whatever its key.
        assertTrue(chooser.keySet().any { chooser.get(it) == ComponentName(video, VideoWallpaperService::class.java) })
        assertArrayEquals(clip.readBytes(), kept(video))
    }

    /** The skin maker's opacity bar takes hidden colours: ShadowBlankColor makes them grey. */
    @Config(shadows = [ShadowBlankColor::class])
    @Test
    fun aPickedVideoMadeASkinAsksForTheSkinsRightsOnSet() {
        val app = RuntimeEnvironment.getApplication()
        val selector = Robolectric.buildActivity(MakeSelectorActivity::class.java).setup().get()
        val clip = File(app.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        val skin = make(selector, R.id.makeWeChat, clip, "video/*")
        assertEquals(MakeWeChatActivity::class.java, skin.javaClass)
        // With the choose box checked, "set" leads to a plain started activity, read below rather
        // than one for result.
        skin.findViewById<CheckBox>(R.id.cbWxChoose).isChecked = true
        skin.findViewById<View>(R.id.tvSetWallpaper).performClick()
        // it reads the accessibility switch under a hidden setting name, so the permission screen comes first
        assertEquals(PermissionForDecorateViewActivity::class.java.name, shadowOf(skin).nextStartedActivity.component!!.className)
    }
}
