/*
 * Exposes Int-keyed VideoCard handlers, plus clear, reset and first-visible-position operations.
 */
package unnamed

import java.util.HashMap

interface Registry {

    val handlers: HashMap<Int, VideoCard>

    fun clearAll()

    fun reset()

    fun firstVisiblePosition(): Int

}
