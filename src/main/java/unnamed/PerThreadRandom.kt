package unnamed

import java.util.Random

/**
 * [JavaRandomWrapper] whose `java.util.Random` instance is kept per thread
 * and read from a `ThreadLocal` on each access to [impl].
 */
class PerThreadRandom() : JavaRandomWrapper() {

    private val implStorage = object : ThreadLocal<Random>() {
        public override fun initialValue() = Random()
    }

    override val impl: Random get() = implStorage.get()
}
