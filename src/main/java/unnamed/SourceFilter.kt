/*
 * A source is eligible if it is special, or if it is a candidate or valid and not excluded.
 */
package unnamed

internal fun SourceType.isEligibleSource(): Boolean =
    ((isCandidate() || isValid()) && !isExcluded()) || isSpecial()
