package unnamed

import backend.ReplacementBackend
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.shadows.ShadowLooper

/** Starts the replacement backend on a free loopback port for a test and points the app at it (pipi.api.url). */
class ReplacementBackendRule : ExternalResource() {

    lateinit var backend: ReplacementBackend
    private var running = false

    override fun before() {
        val data = listOf(File("../stubs/backend/data"), File("stubs/backend/data")).first { it.isDirectory }
        backend = ReplacementBackend(data).start(0)
        running = true
        System.setProperty(NetConfig.BASE_URL_PROPERTY, backend.baseUrl())
    }

    override fun after() {
        stop()
        System.clearProperty(NetConfig.BASE_URL_PROPERTY)
    }

    fun stop() {
        if (running) backend.stop()
        running = false
    }

    /** Runs the main looper until [done] (answers come back on the main thread). */
    fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        assertTrue("no answer in time", done())
    }
}
