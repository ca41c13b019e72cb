/*
 * Holds two mutable positions that reset() returns to -1.
 */
package unnamed

class PositionTracker {
    var first = -1
    var second = -1

    fun reset() {
        first = -1
        second = -1
    }

}
