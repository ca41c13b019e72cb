/*
 * Weak reference keeping the referent's hash, still readable after the referent is collected.
 */
package unnamed

import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference

import kotlin.jvm.JvmField

class HashedWeakReference<T>(ref: T, queue: ReferenceQueue<T>?) :
        WeakReference<T>(ref, queue) {
    @JvmField
    val hash = ref.hashCode()
}
