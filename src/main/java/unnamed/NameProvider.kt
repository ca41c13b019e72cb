/*
 * Declares one source of a set of string names.
 */
package unnamed

interface NameProvider {

    fun getNames(): Set<String>


}
