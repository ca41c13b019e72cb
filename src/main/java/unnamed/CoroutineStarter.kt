package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.probeCoroutineCreated
import kotlinx.coroutines.internal.recoverStackTrace
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * Starts this coroutine with a receiver directly in the current thread, without interception.
 */
internal fun <R, T> (suspend (R) -> T).startCoroutineCancellable(receiver: R, completion: Continuation<T>) =
    runSafely(completion) { actualCompletion ->
        startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
    }

/**
 * Starts [block] directly in the current thread while the thread context of [completion] is installed.
 */
internal fun <T> startCoroutineWithContext(
    block: suspend () -> T,
    completion: Continuation<T>
) {
    runSafely(completion) { actualCompletion ->
        val context = completion.context
        val oldState = updateThreadContext(context, null)
        try {
            block.startCoroutineUninterceptedOrReturn(actualCompletion)
        } finally {
            restoreThreadContext(context, oldState)
        }
    }
}

/**
 * Starts this coroutine with a receiver directly in the current thread while the thread context
 * of [completion] is installed.
 */
internal fun <R, T> (suspend (R) -> T).startCoroutineInContext(receiver: R, completion: Continuation<T>) {
    runSafely(completion) { actualCompletion ->
        val context = completion.context
        val oldState = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldState)
        }
    }
}

/**
 * Runs [block] with the probed completion; a thrown exception or a non-suspended result
 * resumes that completion directly.
 */
private inline fun <T> runSafely(completion: Continuation<T>, block: (Continuation<T>) -> Any?) {
    val actualCompletion = probeCoroutineCreated(completion)
    val result = try {
        block(actualCompletion)
    } catch (e: Throwable) {
        actualCompletion.resumeWithException(e)
        return
    }
    if (result !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resume(result as T)
    }
}

/**
 * Runs [block] and completes this coroutine with its result.
 * Returns [COROUTINE_SUSPENDED] when the block suspended or children are still running,
 * throws the failure when [shouldThrow] accepts it, and otherwise returns the final value.
 */
private inline fun <T> ScopeCoroutine<T>.resultOrThrow(
    shouldThrow: (Throwable) -> Boolean,
    block: () -> Any?
): Any? {
    val result = try {
        block()
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) {
        when {
            shouldThrow(state.cause) -> throw recoverStackTrace(state.cause, uCont)
            result is CompletedExceptionally -> throw recoverStackTrace(result.cause, uCont)
            else -> return result
        }
    }
    return state.unboxState()
}

public fun <T> (suspend () -> T).startCoroutine(
    completion: Continuation<T>
) {
    runSafely(completion) { actualCompletion ->
        startCoroutineUninterceptedOrReturn(actualCompletion)
    }
}

/**
 * Runs [block] with [value] in this coroutine and returns its result, throwing on any failure.
 */
internal fun <T, R> ScopeCoroutine<T>.runCatchingIfStillActive(value: R, block: suspend (R) -> T): Any? =
    resultOrThrow(shouldThrow = { true }) {
        block.startCoroutineUninterceptedOrReturn(value, this)
    }

/**
 * Like [runCatchingIfStillActive], but a timeout of this very coroutine is not rethrown.
 */
internal fun <T, R> ScopeCoroutine<T>.runCatchingIgnoringTimeout(value: R, block: suspend (R) -> T): Any? =
    resultOrThrow(shouldThrow = { e -> !(e is TimeoutCancellationException && e.coroutine === this) }) {
        block.startCoroutineUninterceptedOrReturn(value, this)
    }
