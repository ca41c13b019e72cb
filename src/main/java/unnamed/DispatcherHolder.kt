/*
 * A ContextHolder subclass whose private constructor stops it being created from outside the
 * class.
 */
package unnamed

class DispatcherHolder private constructor() : ContextHolder()
