/*
 * Immutable set of nullability and mutability flags, plus optional fallback qualifiers chosen by
 * variance. forVariance picks the qualifier for a type position, and withMutable copies the set
 * with mutability forced on. The companion holds preset combinations that chain to DEFAULT or
 * NULLABLE_WARNING through defaultType.
 */
package unnamed

import kotlin.jvm.JvmField
import kotlin.reflect.jvm.internal.impl.types.Variance

class TypeQualifiers(
    private val nullable: Boolean = true,
    private val mutable: Boolean = true,
    private val nonNull: Boolean = false,
    private val readOnly: Boolean = false,
    private val flexible: Boolean = false,
    private val defaultType: TypeQualifiers? = null,
    private val notNullTypeParameter: Boolean = true,
    private val inType: TypeQualifiers? = defaultType,
    private val invariantType: TypeQualifiers? = defaultType,
    private val definitelyNotNull: Boolean = false
) {
    val isNotNullTypeParameter: Boolean
        get() = notNullTypeParameter

    val isNullable: Boolean
        get() = nullable

    val isMutable: Boolean
        get() = mutable

    val isNonNull: Boolean
        get() = nonNull

    val isDefinitelyNotNull: Boolean
        get() = definitelyNotNull

    /**
     * When preserveNonNull is true and nonNull is set, this returns itself. Otherwise it returns
     * the variance's fallback, or itself if that fallback is null. For example,
     * STRICT.forVariance(IN_VARIANCE, false) returns DEFAULT, because inType took its value from
     * defaultType. READ_ONLY.forVariance(OUT_VARIANCE, true) returns READ_ONLY.
     */
    fun forVariance(effectiveVariance: Variance, preserveNonNull: Boolean): TypeQualifiers {
        var qualifier = this
        if (!preserveNonNull || !nonNull) {
            if (effectiveVariance == Variance.IN_VARIANCE) {
                qualifier = inType ?: qualifier
            } else if (effectiveVariance == Variance.INVARIANT) {
                qualifier = invariantType ?: qualifier
            } else {
                qualifier = defaultType ?: qualifier
            }
        }
        return qualifier
    }

    /**
     * Keeps every field except two: mutable becomes true and definitelyNotNull becomes false.
     */
    fun withMutable(): TypeQualifiers = TypeQualifiers(
        nullable,
        true,
        nonNull,
        readOnly,
        flexible,
        defaultType,
        notNullTypeParameter,
        inType,
        invariantType,
        false
    )

    companion object {
        @JvmField
        val DEFAULT = TypeQualifiers()

        @JvmField
        val NULLABLE_WARNING = TypeQualifiers(definitelyNotNull = true)

        @JvmField
        val MUTABLE = TypeQualifiers(mutable = true)

        // Calling forVariance on this or on MUTABLE_STRICT gives DEFAULT for every variance,
        // because all three fallbacks equal DEFAULT.
        @JvmField
        val STRICT = TypeQualifiers(nullable = false, mutable = false, defaultType = DEFAULT)

        // Its fallbacks lead to NULLABLE_WARNING, which also has definitelyNotNull set.
        @JvmField
        val STRICT_NULLABLE =
            TypeQualifiers(nullable = false, mutable = false, defaultType = NULLABLE_WARNING, definitelyNotNull = true)

        @JvmField
        val MUTABLE_STRICT = TypeQualifiers(nullable = false, mutable = true, defaultType = DEFAULT)

        @JvmField
        val NOT_NULL_MARKED = TypeQualifiers(readOnly = true, defaultType = DEFAULT)

        @JvmField
        val NOT_NULL_STRICT = TypeQualifiers(readOnly = true, defaultType = DEFAULT, notNullTypeParameter = false)

        @JvmField
        val READ_ONLY = TypeQualifiers(nullable = false, mutable = false, nonNull = true, defaultType = DEFAULT)
    }
}
