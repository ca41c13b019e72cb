/*
 * Creates AdContainers around the app's slot views. It also tracks which full-screen ads are on
 * screen, keyed by ad id. Callers call markShown when such an ad appears, release when it goes,
 * and isOccupied before showing another.
 */
package unnamed

import android.view.ViewGroup

/**
 * Makes the [AdContainer]s of the app's ad slots and keeps which full-screen ad (interstitial, full-screen or
 * reward video) is on screen, so that no second one is shown over it.
 */
object AdContainerHelper {

    /**
     * Lets Java code reach the object through a static getter.
     */
    @JvmStatic
    val instance: AdContainerHelper
        get() = this

    /** Ad id -> the controller whose full-screen ad is on screen. */
    private val shown = LinkedHashMap<String, AdController>()

    @JvmStatic
    fun init() {
        // Forgets every ad marked as shown.
        shown.clear()
    }

    @JvmStatic
    fun createContainer(view: ViewGroup?): AdContainer {
        // A null view gives a container whose isValid is false.
        return AdContainer().apply { setContainerView(view) }
    }

    @JvmStatic
    fun wrap(view: ViewGroup?): AdContainer = createContainer(view)

    @JvmStatic
    fun isOccupied(): Boolean = shown.isNotEmpty()

    @JvmStatic
    fun markShown(adId: String, controller: AdController) {
        shown[adId] = controller
    }

    @JvmStatic
    fun release(adId: String) {
        shown.remove(adId)
    }
}
