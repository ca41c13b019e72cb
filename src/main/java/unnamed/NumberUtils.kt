/*
 * Rounds a percentage to the nearest int, with halves going up, so 49.5 gives 50.
 */
package unnamed

import kotlin.math.roundToInt

object NumberUtils {
    /** 百分比取整 */
    @JvmStatic
    fun roundPercent(percent: Float): Int = percent.roundToInt()
}
