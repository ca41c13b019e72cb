package unnamed

import java.util.HashMap

interface Registry {

    val handlers: HashMap<Int, Handler2>

    fun clearAll()

    fun reset()

    val size2: Int

}
