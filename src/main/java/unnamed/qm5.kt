/*
 * Builds a JsonObject from elements that arrive alternately as key and value: a key must be ol5
 * and yields the tag, the next element is stored under it, and 畅畅玩玩 wraps the map; JsonObject or
 * vk5 keys throw.
 */
package unnamed

import kotlinx.serialization.json.JsonObject

class qm5(json: uk5, nodeConsumer: (cl5) -> Unit) :
    mm5(json, nodeConsumer) {
    private lateinit var tag: String
    private var expectingKey: Boolean = true

    override fun 玩转想想想畅畅玩(key: String, element: cl5) {
        if (expectingKey) {
            tag = when (element) {
                is ol5 -> element.想想想想畅转转玩玩转()
                is JsonObject -> throw 想畅畅畅转(nl5.descriptor)
                is vk5 -> throw 想畅畅畅转(xk5.descriptor)
            }
            expectingKey = false
        } else {
            玩转转玩想转想想畅玩()[tag] = element
            expectingKey = true
        }
    }

    override fun 畅畅玩玩(): cl5 = JsonObject(玩转转玩想转想想畅玩())
}
