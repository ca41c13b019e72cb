package unnamed

import java.util.concurrent.atomic.AtomicLongFieldUpdater

class IdGenerator {
    @Volatile
    private var number: Long = 1

    fun nextId(): Long =
        numberUpdater.incrementAndGet(this)

    companion object {
        @JvmStatic
        private val numberUpdater =
            AtomicLongFieldUpdater.newUpdater(IdGenerator::class.java, "number")
    }
}
