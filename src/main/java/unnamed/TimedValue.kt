package unnamed

import kotlin.SinceKotlin
import kotlin.time.Duration
import kotlin.time.ExperimentalTime

/**
 * A value paired with a [duration].
 */
@SinceKotlin("1.3")
@ExperimentalTime
public data class TimedValue<T>(public val value: T, public val duration: Duration)
