/*
 * Gives each test a running ReplacementBackend and takes it down afterwards. Robolectric runs
 * StartBeforeApp before the Application exists; it starts a backend on a free port and publishes
 * its base URL in the NetConfig.BASE_URL_PROPERTY system property. The rule reads the same static
 * running field through backend, and after() stops the server and clears the property. The plugin
 * and the rule share that field through the companion object, with no other wiring. await and
 * wallpapers let a test make requests whose answers are posted to the main looper.
 */
package unnamed

import backend.ReplacementBackend
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.shadows.ShadowLooper

/**
 * The replacement backend for a test, on a free loopback port. Like a device's configured server, it is up and the
 * setting pipi.api.url points at it before the app starts: [StartBeforeApp] starts it before Robolectric creates
 * MainApplication. The rule hands it to the test and stops it after the test.
 */
class ReplacementBackendRule : ExternalResource() {

    /**
     * Throws IllegalStateException if the plugin has not started a backend or if stop has already
     * run.
     */
    val backend: ReplacementBackend get() = running ?: error("the backend is not running")

    override fun after() {
        stop()
        System.clearProperty(NetConfig.BASE_URL_PROPERTY)
    }

    fun stop() {
        running?.stop()
        running = null
    }

    /** Runs the main looper until [done] (answers come back on the main thread). */
    fun await(done: () -> Boolean) {
        // The ten-second budget is measured by the wall clock, not Robolectric's clock, because
        // the server answers on its own real threads.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            // The short sleep gives those threads time to produce a response before the looper is
            // drained again.
            Thread.sleep(10)
        }
        // done is checked once more after the loop, so an answer that lands on the last pass still
        // passes.
        assertTrue("no answer in time", done())
    }

    /** The backend's wallpapers that [params] ask for, as the app's list requests read them. */
    fun wallpapers(params: JSONObject): List<WallPaperBean> {
        var wallpapers: List<WallPaperBean>? = null
        // The answer callback sets wallpapers, and await loops until it is non-null, so the !!
        // below cannot meet null once await has returned.
        BeanRequest.list("/wallpapers/list", params, WallPaperBean::class.java, {}) { wallpapers = it }
        await { wallpapers != null }
        return wallpapers!!
    }

    /** Registered in META-INF/services: Robolectric calls it before it creates the test's Application. */
    class StartBeforeApp : TestEnvironmentLifecyclePlugin {
        override fun onSetupApplicationState() {
            // Stops a backend left over from an earlier environment setup, so only one backend is
            // listening per process.
            running?.stop()
            // Port 0 lets the system choose a free port, and baseUrl then reports the port it
            // chose.
            running = ReplacementBackend(dataFolder()).start(0).also {
                System.setProperty(NetConfig.BASE_URL_PROPERTY, it.baseUrl())
            }
        }
    }

    companion object {
        /**
         * Shared by StartBeforeApp and every rule instance; it is null between stop and the next
         * setup.
         */
        private var running: ReplacementBackend? = null

        /** The backend's data folder, from the build's module or from the checkout. */
        private fun dataFolder() = listOf(File("../stubs/backend/data"), File("stubs/backend/data")).first { it.isDirectory }

        /** A file of the backend's data: the blank picture, the placeholder clip. */
        fun dataFile(name: String) = File(dataFolder(), name)
    }
}
