package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlinx.coroutines.InternalCoroutinesApi

/**
 * Once-consensus algorithm.
 *
 * This is a concurrent algorithm with a single [decide] operation that can give different result for different callers,
 * but it is guaranteed that after some `decide` invocation finishes, all
 * subsequent invocations of `decide` must return the exactly the same result.
 *
 * The code is very simple. It has a single [_consensus] field, so it uses just a single CAS when it atomically
 * make a decision for the first time via [tryDecide] operation.
 */
@InternalCoroutinesApi
abstract class OnceDecision<T> : Node() {

    @Volatile
    private var _consensus: Any? = Symbols.UNDECIDED

    /**
     * Computes the decision proposed for [value].
     */
    abstract fun prepare(value: T): Any?

    /**
     * Receives the decision that was finally made.
     */
    abstract fun complete(select: T, prepareResult: Any?)

    val isDecided: Boolean get() = _consensus !== Symbols.UNDECIDED
    val consensus: Any? get() = _consensus

    // returns decision result
    override fun decide(value: Any?): Any? {
        val decision = _consensus
        @Suppress("UNCHECKED_CAST")
        val result = if (decision === Symbols.UNDECIDED) tryDecide(prepare(value as T)) else decision
        complete(value as T, result)
        return result
    }

    /**
     * Attempts to decide.
     * @return the decision in force afterwards, either this one or an earlier one.
     */
    fun tryDecide(decision: Any?): Any? {
        // cannot try make decision with this symbol
        if (DebugSettings.assertionsEnabled() && decision === Symbols.UNDECIDED) throw AssertionError()
        val current = _consensus
        if (current !== Symbols.UNDECIDED) return current // already decided
        if (CONSENSUS_UPDATER.compareAndSet(this, Symbols.UNDECIDED, decision)) return decision
        return _consensus
    }

    override val self: OnceDecision<*>
        get() = this



    public open val timeoutMillis: Long
        get() = 0L

    companion object {
        @JvmStatic
        private val CONSENSUS_UPDATER = AtomicReferenceFieldUpdater.newUpdater(
                OnceDecision::class.java,
                Any::class.java,
                "_consensus"
        )
    }
}
