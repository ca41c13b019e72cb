package unnamed

import java.util.UUID
import java.util.concurrent.atomic.AtomicLongFieldUpdater

class IdGenerator {
    @Volatile
    private var number: Long = 1

    fun nextId(): Long =
        numberUpdater.incrementAndGet(this)

    companion object {
        /** A new unique id (of a request, of an ad slot in it). */
        @JvmStatic
        fun generateId(): String = UUID.randomUUID().toString()

        @JvmStatic
        private val numberUpdater =
            AtomicLongFieldUpdater.newUpdater(IdGenerator::class.java, "number")
    }
}
