/*
 * Writes a 60 by 30 PNG to the cache directory, lays out a 60 by 30 ImageView, and loads the file
 * into it with loadRoundImage and a radius of 12. It then waits until a drawable is set and checks
 * that the shown bitmap has the source's size.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(FreshProcessRunner::class)
class ImageLoader2Test {

    @Test
    fun loadsTheImageFileIntoTheView() {
        val app = RuntimeEnvironment.getApplication()
        val file = File(app.cacheDir, "cover.png")
        val cover = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888)
        file.outputStream().use { cover.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Laying out the view gives it a size, which Glide waits for before it starts loading into
        // a view.
        val view = ImageView(app).apply { layout(0, 0, 60, 30) }

        ImageLoader2.loadRoundImage(view, file.path, 12)
        // Glide decodes on its own threads and hands the drawable to the main looper
        repeat(250) { if (view.drawable == null) { Thread.sleep(20); ShadowLooper.idleMainLooper() } }

        val shown = (view.drawable as BitmapDrawable).bitmap
        assertEquals(60, shown.width)
        // The bitmap keeps the 60 by 30 size of the source file, so rounding the corners does not
        // resize it.
        assertEquals(30, shown.height)
    }
}
