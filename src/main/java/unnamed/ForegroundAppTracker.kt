/*
 * Keeps the last reported package name, which is empty until the first report, and passes each
 * report to every registered listener.
 */
package unnamed

import java.util.concurrent.CopyOnWriteArrayList

/**
 * 前台应用：无障碍服务（DecorateAccessibilityService）报告切到前台的应用包名，关心它的服务在这里收听
 */
object ForegroundAppTracker {
    var foregroundApp = ""
        private set

    /**
     * A copy-on-write list lets a listener add or remove itself while a report is being delivered.
     */
    private val listeners = CopyOnWriteArrayList<(String) -> Unit>()

    fun updateForegroundApp(packageName: String) {
        foregroundApp = packageName
        listeners.forEach { it(packageName) }
    }

    fun addListener(listener: (String) -> Unit) {
        listeners.add(listener)
    }

    fun removeListener(listener: (String) -> Unit) {
        listeners.remove(listener)
    }
}
