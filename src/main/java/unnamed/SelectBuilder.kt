/*
 * Builders can register a handler four ways: a clause with a parameter, a receive flow, a
 * parameterless clause, or a timeout in milliseconds. One default method is built on the
 * parameterised form.
 */
package unnamed

import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * 注册选择子句及其被选中时执行的处理块。
 */
public interface SelectBuilder<in R> {

    public fun <P, Q> selectWith2(
        clause: SelectClause<in P, Q>, param: P, block: suspend (Q) -> R,
    )

    public fun <Q> selectWith1(flow: ReceiveFlow<Q>, block: suspend (Q) -> R)

    public fun selectWith0(clause: SelectClause0, block: suspend () -> R)

    @ExperimentalCoroutinesApi
    public fun selectWithTimeout(timeMillis: Long, block: suspend () -> R)

    public fun <P, Q> selectWithPair(
        clause: SelectClause<in P?, Q>, block: suspend (Q) -> R
    ) {
        // This compiles because the clause accepts P?, which makes null a valid parameter for
        // selectWith2.
        selectWith2(clause, null, block)
    }
}
