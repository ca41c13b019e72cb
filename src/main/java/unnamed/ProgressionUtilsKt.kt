package unnamed

private fun differenceModuloInt(a: Int, b: Int, c: Int): Int {
    return intModulo(intModulo(a, c) - intModulo(b, c), c)
}

private fun longModulo(a: Long, b: Long): Long {
    val mod = a % b
    return if (mod >= 0L) mod else mod + b
}

/**
 * Calculates the final element of a bounded arithmetic progression, i.e. the last element of the progression
 * which is in the range bounded inclusively by [start] and [end]. The [step] must not be zero, otherwise an [IllegalArgumentException] is thrown.
 *
 * For a non-empty progression the following equality holds for the returned `last`:
 * ```
 * (last - start) % step == 0
 * ```
 * This means that `last` is the `start` plus an integral number of steps.
 * When the progression is empty, [end] is returned unchanged.
 */
@PublishedApi
internal fun progressionLastLong(start: Long, end: Long, step: Long): Long =
    when {
        step > 0 -> if (start >= end) end else end - differenceModuloLong(end, start, step)
        step < 0 -> if (start <= end) end else end + differenceModuloLong(start, end, -step)
        else -> throw IllegalArgumentException("Step is zero.")
    }

/**
 * Calculates the final element of a bounded arithmetic progression, i.e. the last element of the progression
 * which is in the range bounded inclusively by [start] and [end]. The [step] must not be zero, otherwise an [IllegalArgumentException] is thrown.
 *
 * For a non-empty progression the following equality holds for the returned `last`:
 * ```
 * (last - start) % step == 0
 * ```
 * This means that `last` is the `start` plus an integral number of steps.
 * When the progression is empty, [end] is returned unchanged.
 */
@PublishedApi
internal fun progressionLastInt(start: Int, end: Int, step: Int): Int =
    when {
        step > 0 -> if (start >= end) end else end - differenceModuloInt(end, start, step)
        step < 0 -> if (start <= end) end else end + differenceModuloInt(start, end, -step)
        else -> throw IllegalArgumentException("Step is zero.")
    }

private fun differenceModuloLong(a: Long, b: Long, c: Long): Long {
    return longModulo(longModulo(a, c) - longModulo(b, c), c)
}

private fun intModulo(a: Int, b: Int): Int {
    val mod = a % b
    return if (mod >= 0) mod else mod + b
}
