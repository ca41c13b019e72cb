package com.dalritro.pipi.wallpaper.decorate

import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import unnamed.MmkvHelper
import unnamed.AppConfig
import unnamed.AdConfig2
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.DecorateServiceManager
import unnamed.ReplacementBackendRule
import unnamed.ShadowBlankColor

/** J8: a skin from the decorate list is set from its detail once the permission guide grants; the skin service is bound. */
// MainApplication stops in its start under Robolectric for now: a plain Application hosts this test, with the
// start steps that the screen rests on (storage, the ad SDK's config)
@Config(application = android.app.Application::class, shadows = [ShadowBlankColor::class])
@RunWith(RobolectricTestRunner::class)
class DecorateActivityTest {

    @Before
    fun start() {
        MmkvHelper.initialize(RuntimeEnvironment.getApplication())
        AppConfig.setFlags(RuntimeEnvironment.getApplication(), false, false)
        AppConfig.setAppConfig(AdConfig2())
        // the preferences outlive a test here; each test begins with none
        SPUtils.getInstance().clear()
    }

    @get:Rule
    val server = ReplacementBackendRule()

    @Test
    fun aSkinFromTheListIsSetAfterThePermissionGuide() {
        val list = Robolectric.buildActivity(DecorateActivity::class.java).setup().get()
        val rcv = list.findViewById<RecyclerView>(R.id.listHomeTab)
        server.await { list.wallPaperAdapter.data.isNotEmpty() }
        rcv.measure(0, 0)
        rcv.layout(0, 0, 1080, 1920)
        rcv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = shadowOf(list).nextStartedActivity
        assertEquals(DecorateDetailActivity::class.java.name, started.component!!.className)

        val detail = Robolectric.buildActivity(DecorateDetailActivity::class.java, started).setup().get()
        detail.findViewById<CheckBox>(R.id.cbWxChoose).isChecked = true
        detail.findViewById<View>(R.id.tvSet).performClick()
        ShadowLooper.idleMainLooper()
        // no overlay or accessibility yet: the permission guide opens, and the set goes on once it grants
        val guide = shadowOf(detail).nextStartedActivity
        assertEquals(PermissionForDecorateViewActivity::class.java.name, guide.component!!.className)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val boundBefore = app.boundServiceConnections.size
        DecorateServiceManager.notifyPermissionGranted()

        val first = list.wallPaperAdapter.data[0] as WallPaperBean
        server.await { DecorateServiceManager.getCachedWallpaper()?.id == first.id }
        // the downloaded skin is handed to the skin service
        assertEquals(boundBefore + 1, app.boundServiceConnections.size)
    }
}
