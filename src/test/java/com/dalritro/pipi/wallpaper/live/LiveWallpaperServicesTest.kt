/*
 * Starts each live wallpaper service's engine as the system would and checks several things. It
 * checks that the GL view draws into the engine's own surface holder and that visibility and touch
 * callbacks run without throwing. It also checks that touch-taking engines' windows accept
 * touches, that the sound wallpaper loads its cached image and that the image service keeps the
 * live engine. The start helper is shared by the GL tests and reads private fields by name, so
 * renaming those fields in the services breaks these tests.
 */
package com.dalritro.pipi.wallpaper.live

import android.opengl.GLSurfaceView
import android.os.SystemClock
import android.service.wallpaper.WallpaperService
import android.view.MotionEvent
import android.view.WindowManager
import com.dalritro.pipi.wallpaper.core.ImgWallpaperService
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.landing.core.view.LandingService
import com.dalritro.pipi.wallpaper.magic.core.view.MagicService
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperService
import com.dalritro.pipi.wallpaper.transparent.TransparentWallpaperService2
import android.graphics.Bitmap
import com.dalritro.pipi.wallpaper.sound.wp.SoundWpService
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import unnamed.FreshProcessRunner

@RunWith(FreshProcessRunner::class)
class LiveWallpaperServicesTest {

    /** Starts the service and its engine as the system does, and returns the GL view the engine made. */
    private fun <T : WallpaperService> start(type: Class<T>, viewField: String): Pair<WallpaperService.Engine, GLSurfaceView> {
        // setupService creates the service and runs its onCreate before any engine exists.
        val service = Robolectric.setupService(type)
        val engine = ReflectionHelpers.callInstanceMethod<WallpaperService.Engine>(service, "onCreateEngine")
        // onCreate and then onSurfaceCreated follow the system's order; the GL view field is read
        // only after both.
        engine.onCreate(engine.surfaceHolder)
        engine.onSurfaceCreated(engine.surfaceHolder)
        // ReflectionHelpers.getField throws if no field of that name exists, so a wrong name fails
        // the test rather than returning null.
        return engine to ReflectionHelpers.getField(engine, viewField)
    }

    private fun touch(engine: WallpaperService.Engine, action: Int) {
        // Down time and event time are the same instant at (10, 20) with no meta state; only the
        // action differs between calls.
        val now = SystemClock.uptimeMillis()
        engine.onTouchEvent(MotionEvent.obtain(now, now, action, 10f, 20f, 0))
    }

    @Test
    fun magicWallpaperRendersIntoTheWallpaperSurfaceAndTakesTouches() {
        val (engine, view) = start(MagicService::class.java, "surfaceView")
        // The same holder object shows the GL view renders into the wallpaper's surface rather
        // than one of its own.
        assertSame(engine.surfaceHolder, view.holder)
        // Shown, touched down and up, then hidden: the test passes if the engine handles this
        // whole sequence without throwing.
        engine.onVisibilityChanged(true)
        touch(engine, MotionEvent.ACTION_DOWN)
        touch(engine, MotionEvent.ACTION_UP)
        engine.onVisibilityChanged(false)
    }

    @Test
    fun touchWallpaperRendersIntoTheWallpaperSurfaceAndTakesTouches() {
        val (engine, view) = start(TouchWallpaperService::class.java, "surfaceView")
        assertSame(engine.surfaceHolder, view.holder)
        engine.onVisibilityChanged(true)
        touch(engine, MotionEvent.ACTION_DOWN)
        touch(engine, MotionEvent.ACTION_UP)
        engine.onVisibilityChanged(false)
    }

    /** the system hands a finger on the wallpaper only to an engine whose window takes touches (not FLAG_NOT_TOUCHABLE) */
    @Test
    fun theMagicTouchAndVideoWallpapersWindowsTakeTouches() {
        // The video engine gets only onCreate, since just its window flags are read.
        val video = Robolectric.setupService(VideoWallpaperService::class.java).onCreateEngine()
        video.onCreate(video.surfaceHolder)
        val engines = listOf(start(MagicService::class.java, "surfaceView").first, start(TouchWallpaperService::class.java, "surfaceView").first, video)
        // Masking leaves only the FLAG_NOT_TOUCHABLE bit (0x10), so a 0 for all three means none
        // of the windows refuses touches.
        assertEquals(listOf(0, 0, 0), engines.map { ReflectionHelpers.getField<Int>(it, "mWindowFlags") and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE })
    }

    @Test
    fun landingWallpaperRendersIntoTheWallpaperSurface() {
        val (engine, view) = start(LandingService::class.java, "surfaceView")
        assertSame(engine.surfaceHolder, view.holder)
        engine.onVisibilityChanged(true)
        engine.onVisibilityChanged(false)
    }

    // Engine.isPreview() needs the system's attach, which Robolectric cannot do (its WallpaperManager does not load
    // on SDK 35): visibility is left out here
    @Test
    fun transparentWallpaperRendersTheCameraIntoTheWallpaperSurface() {
        // This service keeps its GL view under the field name "glView" rather than "surfaceView".
        val (engine, view) = start(TransparentWallpaperService2::class.java, "glView")
        assertSame(engine.surfaceHolder, view.holder)
        // With visibility left out, a renderer set in the engine is the only sign that rendering
        // was wired up.
        assertNotNull(ReflectionHelpers.getField<Any>(engine, "renderer"))
    }

    @Test
    fun soundWallpaperDrawsTheImageCachedForIt() {
        val app = RuntimeEnvironment.getApplication()
        val source = File(app.cacheDir, "picked.png")
        // A real 40×80 PNG is written so that the cached copy is a file the engine can decode.
        source.outputStream().use { Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        SoundWpService.cacheImageToPrivateDir(app, source.path)
        // Caching runs in the background: this polls up to 200 × 10 ms, about 2 s, until the saved
        // path appears.
        repeat(200) { if (SoundWpService.getSavedImagePath() == null) Thread.sleep(10) }
        assertTrue(File(SoundWpService.getSavedImagePath()!!).exists())

        val service = Robolectric.setupService(SoundWpService::class.java)
        val engine = service.onCreateEngine()
        // The engine is created only after the image is cached, so the saved path is already there
        // when visibility turns on.
        engine.onCreate(engine.surfaceHolder)
        engine.onVisibilityChanged(true)
        assertNotNull(ReflectionHelpers.getField<Bitmap>(engine, "bitmap"))
    }

    @Test
    fun imageWallpaperRefreshGoesBackToTheLiveEngineWhenThePreviewCloses() {
        val service = Robolectric.setupService(ImgWallpaperService::class.java)
        val live = service.onCreateEngine()
        // The second engine stands for a preview opened next to the live one; destroying it must
        // leave the service's engine field on the first engine.
        service.onCreateEngine().onDestroy() // the system preview's engine, made next to the live one, then closed
        assertSame(live, ReflectionHelpers.getField(service, "engine"))
    }
}
