package com.dalritro.pipi.wallpaper.make

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.CipherStrings
import unnamed.ShadowGrantedPermissions
import unnamed.FreshProcessRunner

/** J23: a medium picked for a maker of the DIY selector opens that maker with the picked file. */
@Config(shadows = [ShadowGrantedPermissions::class], instrumentedPackages = ["com.blankj.utilcode.util"])
@RunWith(FreshProcessRunner::class)
class MakeSelectorActivityTest {

    @Test
    fun thePickedMediumOpensTheVideoAndThePictureMaker() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MakeSelectorActivity::class.java).setup().get()
        val picked = File(app.cacheDir, "lake.png").apply { writeBytes(ByteArray(64)) }

        fun pickWith(button: Int): Intent {
            activity.findViewById<android.view.View>(button).performClick()
            ShadowLooper.idleMainLooper()
            val request = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
            ShadowLooper.idleMainLooper()
            // the first started intents are the pickers; the maker is the one with a component
            return generateSequence { shadowOf(activity).nextStartedActivity }.first { it.component != null }
        }

        for ((button, maker) in listOf(R.id.makeVideo to MakeVideoActivity::class.java, R.id.makePicture to MakePictureActivity::class.java)) {
            val opened = pickWith(button)
            assertEquals(maker.name, opened.component!!.className)
            val params = opened.getSerializableExtra(CipherStrings.decodeText("")) as MakeWallpaperParameters
            assertEquals(Uri.fromFile(picked).toString(), params.path)
        }
    }
}
