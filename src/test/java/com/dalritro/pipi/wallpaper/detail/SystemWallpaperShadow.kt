/*
 * Replaces the WallpaperManager methods the app calls with recorders. Each setStream call appends
 * its target flag and the stream's full bytes to a shared list that the tests read back.
 * getWallpaperInfo answers whatever liveWallpaper holds. The resetter clears both before the next
 * test, so checks that use single() see only their own test's calls.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.WallpaperInfo
import android.app.WallpaperManager
import android.graphics.Rect
import java.io.InputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter

/**
 * Test-only WallpaperManager: Robolectric's own shadow does not load on SDK 35 (it names
 * android.app.wallpaper.WallpaperDescription). Records what the app hands the system and answers the live wallpaper.
 */
@Implements(WallpaperManager::class)
class SystemWallpaperShadow {

    companion object {
        /** (which, bytes) of each setStream */
        val streams = mutableListOf<Pair<Int, ByteArray>>()
        var liveWallpaper: WallpaperInfo? = null

        /**
         * Robolectric calls the resetter between tests, so recorded calls never carry over.
         */
        @JvmStatic
        @Resetter
        fun reset() {
            streams.clear()
            liveWallpaper = null
        }
    }

    @Implementation
    protected fun getWallpaperInfo(): WallpaperInfo? = liveWallpaper

    @Implementation
    protected fun suggestDesiredDimensions(minimumWidth: Int, minimumHeight: Int) {}

    @Implementation
    protected fun setStream(data: InputStream, visibleCropHint: Rect?, allowBackup: Boolean, which: Int): Int {
        // readBytes drains the whole stream, so the bytes can be compared with the source file
        // afterwards.
        streams += which to data.readBytes()
        // Returns the number of calls so far, for example 1 after the first set.
        return streams.size
    }
}
