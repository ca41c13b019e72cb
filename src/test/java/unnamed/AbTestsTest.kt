package unnamed

import com.dalritro.pipi.wallpaper.base.ABType
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABEnum
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** J32: the A/B groups the backend assigns, fetched as the launcher does, reach the checks the app branches on. */
@RunWith(FreshProcessRunner::class)
class AbTestsTest {

    @get:Rule
    val server = ReplacementBackendRule()

    @Test
    fun theLaunchersAbStepsKeepTheAssignedGroups() {
        var codes: Int? = null
        var loaded = false
        ABTestManager.fetchCodes(object : Callback3<Int> {
            override fun call(result: Int) { codes = result }
        })
        AbConfigCache.load(object : ConfigCallback {
            override fun onConfig(code: Int, value: String?) { loaded = true }
        })
        server.await { codes != null && loaded }

        assertEquals(200, codes)
        // experiment 1 (the withholding agreement before an auto-renewing order): group 2, which pays without the check box
        assertTrue(ABTestManager.isMarked(ABType.CHECK_IS_AGREE_PROXY, 2))
        assertFalse(ABTestManager.isMarked(ABType.CHECK_IS_AGREE_PROXY, 1))
        assertEquals("2", AbConfigCache.getAbValue(1))
        assertEquals("", AbConfigCache.getAbValue(288))
    }

    @Test
    fun anExperimentMissingFromTheBackendsListIsAnsweredNo() {
        var answer: Boolean? = null
        // the backend lists experiment 1 only
        PiPiABManager.verificationAB(PiPiABEnum.All, "2") { answer = it }
        server.await { answer != null }
        assertEquals(false, answer)
    }
}
