/*
 * Represents a flexible Kotlin type as a pair of lower and upper bounds. Refining, changing
 * nullability, replacing annotations or transforming the type applies the change to both bounds
 * and returns a new object; the only state an instance changes is its one-shot check flag.
 * getDelegate hands out the lower bound after a bounds check that runs at most once per instance,
 * and only while the shared assertionsEnabled switch is on.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRenderer
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeFactory
import kotlin.reflect.jvm.internal.impl.types.typeUtil.想转转玩畅转

class FlexibleTypeImpl(
    lowerBound: KotlinType3,
    upperBound: KotlinType3
) :
    FlexibleType(lowerBound, upperBound), Transformer2 {
    private var initialized = false
    private fun checkBounds() {
        if (!assertionsEnabled || initialized) {
            return
        }
        // This is set before the assertions run, so if one of them throws, later calls skip the
        // check instead of repeating it.
        initialized = true
        assertValid(lowerBound)
        assertValid(upperBound)
        // results of these checks are discarded
        lowerBound == upperBound
        TypeCheckerRegistry.register(lowerBound, upperBound)
    }

    override fun toString(): String {
        // With bounds that print as A and B, this yields "(A..B)".
        return "(" + lowerBound + ".." + upperBound + ")"
    }

    /**
     * True only when the lower bound's constructor declares a type parameter and both bounds share
     * that constructor.
     */
    override val isEnabled: Boolean
        get() = lowerBound.constructor.declarationDescriptor is TypeParameterDescriptor && lowerBound.constructor == upperBound.constructor

    override fun getDelegate(): KotlinType3 {
        checkBounds()
        return lowerBound
    }

    override fun refineType(kotlinTypeRefiner: KotlinTypeRefiner): FlexibleType {
        return FlexibleTypeImpl(
            (kotlinTypeRefiner.refineType(lowerBound) as KotlinType3),
            (kotlinTypeRefiner.refineType(upperBound) as KotlinType3)
        )
    }

    override fun withNullability(nullable: Boolean): KotlinType2 {
        return KotlinTypeFactory.想畅畅畅转(
            lowerBound.withNullability(nullable),
            upperBound.withNullability(nullable)
        )
    }

    /**
     * A replacement that is already flexible is passed on unchanged. Any other KotlinType3 is
     * widened to the pair (itself, itself made nullable). Any other unwrapped kind throws
     * NoWhenBranchMatchedException.
     */
    override fun transform(replacement: KotlinType): KotlinType {
        val unwrapped = replacement.unwrap()
        val flexibleReplacement: KotlinType2
        if (unwrapped is FlexibleType) {
            flexibleReplacement = unwrapped as FlexibleType
        } else {
            if (unwrapped !is KotlinType3) {
                throw NoWhenBranchMatchedException()
            }
            flexibleReplacement =
                KotlinTypeFactory.想畅畅畅转(
                    (unwrapped as KotlinType3),
                    (unwrapped as KotlinType3).withNullability(true)
                )
        }
        return createFlexibleType(flexibleReplacement, unwrapped)
    }

    override fun renderType(
        renderer: DescriptorRenderer,
        options: DescriptorRendererOptions
    ): String {
        // With options.unit set, the bounds are rendered inline as "(lower..upper)"; otherwise
        // both rendered strings and 想转转玩畅转(this) go to the renderer to combine.
        return if (options.unit) "(" + renderer.想玩转玩转玩想想畅转(lowerBound) + ".." + renderer.想玩转玩转玩想想畅转(
            upperBound
        ) + ")" else renderer.畅转玩想转畅转想玩玩(
            renderer.想玩转玩转玩想想畅转(lowerBound),
            renderer.想玩转玩转玩想想畅转(upperBound),
            想转转玩畅转(
                this
            )
        )
    }

    override fun refine(kotlinTypeRefiner: KotlinTypeRefiner): KotlinType {
        return refineType(kotlinTypeRefiner)
    }

    override fun replaceAnnotations(newAnnotations: Annotations): KotlinType2 {
        return KotlinTypeFactory.想畅畅畅转(
            lowerBound.replaceAnnotations(newAnnotations),
            upperBound.replaceAnnotations(newAnnotations)
        )
    }

    companion object {
        /**
         * This flag is mutable and shared by every instance, and checkBounds reads it on each call
         * until the first check has run.
         */
        @JvmField
        var assertionsEnabled: Boolean = false
    }
}
