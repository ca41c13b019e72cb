/*
 * Completion handler that forwards the state in its result to a waiting continuation. It resumes
 * with the stored cause for a FailedCompletion, and otherwise with the converted value.
 */
package unnamed

import kotlin.Result

internal class ExceptionResumer<T>(private val continuation: ResumableContinuation<T>) :
        ContinuationImpl2() {
    override fun invoke(p1: Throwable?) {
        val state = this.result.state
        // With assertions enabled, being invoked while the state is still incomplete throws
        // AssertionError.
        if (Assertions.isEnabled()) {
            if (state is IncompleteState) {
                throw AssertionError()
            }
        }

        if (state !is FailedCompletion) {
            this.continuation.resumeWith(Result.success(ValueResults.toValue(state) as T))
        } else {
            this.continuation.resumeWith(Result.failure(state.cause))
        }
    }
}
