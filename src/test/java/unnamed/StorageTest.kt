/*
 * Checks the app's key-value and file storage helpers against the Robolectric application. It
 * covers MmkvHelper's typed round trips and defaults, named MMKV instances shared across
 * MmkvHelper and MmkvFactory, PrefStore reopened by name, and external text written and then
 * appended by FileUtils2.
 */
package unnamed

import android.app.Application
import android.os.Environment
import org.robolectric.RuntimeEnvironment
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File

@RunWith(FreshProcessRunner::class)
class StorageTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun mmkvHelperRoundTripsAndDefaults() {
        MmkvHelper.putString("name", "pipi")
        MmkvHelper.putInt("count", 3)
        MmkvHelper.putBoolean("on", true)
        MmkvHelper.putStringSet("tags", mutableSetOf("a", "b"))
        assertEquals("pipi", MmkvHelper.getString("name"))
        assertEquals(3, MmkvHelper.getInt("count"))
        assertTrue(MmkvHelper.getBoolean("on"))
        assertEquals(setOf("a", "b"), MmkvHelper.getStringSet("tags"))
        // An absent key returns the supplied default.
        assertEquals("none", MmkvHelper.getString("missing", "none"))

        MmkvHelper.remove("name")
        assertFalse(MmkvHelper.containsKey("name"))
        // After remove, getString without a default gives "", not null.
        assertEquals("", MmkvHelper.getString("name"))
    }

    @Test
    fun namedMmkvIsSeparateFromTheDefaultOne() {
        // The instance named "orders" is the same one whether reached through MmkvHelper or
        // MmkvFactory, and the default instance does not see its keys.
        MmkvHelper.getMmkv("orders").encode("token", "t1")
        assertEquals("t1", MmkvHelper.getMmkv("orders").decodeString("token"))
        assertNull(MMKV.defaultMMKV()!!.decodeString("token"))
        assertEquals("t1", MmkvFactory.getMmkv("orders").decodeString("token"))
    }

    @Test
    fun prefStorePersistsPerNameWithZeroDefaults() {
        // Each PrefStore is built anew, yet one named "device" reads back both values; the name
        // "other" has no time and gives 0.
        PrefStore(app, "device").putLong("time", 42L)
        PrefStore(app, "device").putString("id", "abc")
        val again = PrefStore(app, "device")
        assertEquals(42L, again.getLong("time"))
        assertEquals("abc", again.getString("id"))
        assertEquals(0L, PrefStore(app, "other").getLong("time"))
        // Missing keys give "" and false rather than null.
        assertEquals("", again.getString("none"))
        assertFalse(again.getBooleanValue("none"))
    }

    @Test
    fun externalTextWriteThatLandsReportsSuccess() {
        assertTrue(FileUtils2.writeExternalText(app, "/note.txt", "first"))
        // The separator is written after the appended text, not before it: "first" + "second" +
        // "\n" gives "firstsecond\n".
        assertTrue(FileUtils2.appendExternalText(app, "/note.txt", "second", "\n"))
        assertEquals("firstsecond\n", File(Environment.getExternalStorageDirectory().path + "/note.txt").readText())
    }
}
