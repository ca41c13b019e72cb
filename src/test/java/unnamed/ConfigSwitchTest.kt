/*
 * Checks that AdLogger's debug switch lets info-level lines from AdLogger and Logger through only
 * when on, while warnings always pass, as recorded by ShadowLog; AppConfig3.isLogEnabled follows
 * the same switch. A second test checks the values the build switches hold in this build.
 */
package unnamed

import android.util.Log
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLog

@RunWith(FreshProcessRunner::class)
class ConfigSwitchTest {

    /**
     * Turns debug off after every test, whether it passed or failed.
     */
    @After
    fun debugOff() {
        AdLogger.setDebug(false)
    }

    /**
     * The entries logged under a tag, as (level, message) pairs in the order they were written.
     */
    private fun logged(tag: String) = ShadowLog.getLogsForTag(tag).map { it.type to it.msg }

    @Test
    fun debugSwitchGatesInfoButNotWarnings() {
        AdLogger.setDebug(false)
        AdLogger.info("T", "hidden")
        Logger.log("T", "hidden too")
        AdLogger.warn("T", "shown")
        assertEquals(listOf(Log.WARN to "shown"), logged("T"))
        assertFalse(AppConfig3.isLogEnabled())

        AdLogger.setDebug(true)
        AdLogger.info("T", "now shown")
        // The warning from before is still in the log, so only the last entry is compared.
        assertEquals(Log.INFO to "now shown", logged("T").last())
        assertTrue(AppConfig3.isLogEnabled())
    }

    @Test
    fun releaseBuildSwitches() {
        assertFalse(AppConfig3.isDebug())
        assertEquals(1, AppConfig3.getEnvironment())
        assertFalse(AppConfig3.isTestEnvironment())
        assertEquals("gulu", AppConfig3.getPackageSuffix())
        assertTrue(ChannelInfo.useNatureTabHelper())
    }
}
