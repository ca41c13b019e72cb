/*
 * A mutable Int holder whose toString joins a decoded prefix, the value and ")".
 */
package unnamed

data class Counter(var value :Int = 0) {
    override fun toString(): String {
        return CipherStrings.decodeText("") + value + ")"
    }
}
