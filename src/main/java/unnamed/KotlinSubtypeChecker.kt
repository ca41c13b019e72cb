/*
 * Answers subtype questions by building a fresh TypeCheckerState on each call from the stored
 * refiner and preparator, unwrapping both types and handing them to AbstractTypeChecker. isSubtype
 * builds its state with true and runs the full isSubtypeOf check. isSubtypeStrict builds its state
 * with false and runs isSubtypeDirect instead. No state is kept between calls.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.OverridingUtil
import kotlin.reflect.jvm.internal.impl.types.TypeCheckerState
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypePreparator

class KotlinSubtypeChecker(
    override val kotlinTypeRefiner: KotlinTypeRefiner,
    val kotlinTypePreparator: KotlinTypePreparator = KotlinTypePreparator.Default
) : KotlinTypeChecker {

    /**
     * Built from the same refiner as the subtype checks, so override resolution and subtyping see
     * types refined the same way.
     */
    override val overridingUtil: OverridingUtil = OverridingUtil.createWithTypeRefiner(kotlinTypeRefiner)

    override fun isSubtype(subtype: KotlinType, supertype: KotlinType): Boolean =
        KotlinTypeCheckerFactory
            .createTypeCheckerState(true, kotlinTypePreparator = kotlinTypePreparator, kotlinTypeRefiner = kotlinTypeRefiner)
            .isSubtypeWithState(subtype.unwrap(), supertype.unwrap())

    fun TypeCheckerState.isSubtypeWithState(subType: KotlinType2, superType: KotlinType2): Boolean =
        AbstractTypeChecker.isSubtypeOf(this, subType, superType)

    override fun isSubtypeStrict(a: KotlinType, b: KotlinType): Boolean =
        KotlinTypeCheckerFactory
            .createTypeCheckerState(false, kotlinTypePreparator = kotlinTypePreparator, kotlinTypeRefiner = kotlinTypeRefiner)
            .isSubtypeDirect(a.unwrap(), b.unwrap())

    fun TypeCheckerState.isSubtypeDirect(a: KotlinType2, b: KotlinType2): Boolean =
        AbstractTypeChecker.isSubtypeDirect(this, a, b)
}
