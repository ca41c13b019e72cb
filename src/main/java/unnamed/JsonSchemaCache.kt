/*
 * Exposes a uk5 value through a getter that calls 畅转想转 on each access; releaseJson does nothing.
 */
package unnamed

val uk5.schemaCache: em5
    get() = this.畅转想转()

fun uk5.releaseJson() {}
