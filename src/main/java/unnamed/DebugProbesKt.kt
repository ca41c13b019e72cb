/*
 * Forwards each coroutine creation, resumption and suspension event straight to DebugProbesImpl;
 * creation returns whatever continuation DebugProbesImpl hands back.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.debug.internal.DebugProbesImpl

fun <T> probeCoroutineCreated(completion: Continuation<T>): Continuation<T> = 
    DebugProbesImpl.玩畅转畅(completion)

fun probeCoroutineResumed(frame: Continuation<*>) {
    DebugProbesImpl.转玩畅转玩玩玩玩(frame)
}

fun probeCoroutineSuspended(frame: Continuation<*>): Unit {
    DebugProbesImpl.玩玩转想(frame)
}
