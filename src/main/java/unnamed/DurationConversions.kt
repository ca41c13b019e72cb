/*
 * Two-way conversion between DurationFactory and java.time.Duration, built from a seconds part and
 * a nanosecond part on each side.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.SinceKotlin
import kotlin.WasExperimental
import kotlin.internal.InlineOnly
import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime

@SinceKotlin("1.6")
@WasExperimental(ExperimentalTime::class)
@InlineOnly
inline fun DurationFactory.toJavaDuration(): java.time.Duration =
    java.time.Duration.ofSeconds(secondsPart(), nanosPart())

/**
 * java.time.Duration keeps nano in 0..999,999,999 even for negative spans, so -1.5 s arrives here
 * as seconds = -2 and nano = 500,000,000.
 */
@SinceKotlin("1.6")
@WasExperimental(ExperimentalTime::class)
@InlineOnly
inline fun java.time.Duration.toKotlinDuration(): DurationFactory = TimeUnitConverter.convertSeconds(seconds, DurationUnit.SECONDS).fromParts(TimeUnitConverter.convertNanos(nano, DurationUnit.NANOSECONDS))
