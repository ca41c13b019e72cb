// Stands in for DevUtils (dev.utils.common.thread, not served by any registry): a fixed pool of threads, of the
// given size or, for CALC_CPU, one more than the processors.
package dev.utils.common.thread

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class DevThreadPool private constructor(executor: ExecutorService) : ExecutorService by executor {

    constructor(threads: Int) : this(Executors.newFixedThreadPool(threads))

    constructor(type: DevThreadPoolType) : this(Runtime.getRuntime().availableProcessors() + 1)

    enum class DevThreadPoolType {
        CALC_CPU
    }
}
