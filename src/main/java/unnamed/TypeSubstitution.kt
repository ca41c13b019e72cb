/*
 * Base type substitution whose defaults change nothing: it is not empty, it passes annotations and
 * the top-level type through, and it does no captured-type approximation. getProjection is the one
 * method a subclass must supply. delegatingSubstitution wraps the current object, forwarding its
 * projections, emptiness, annotation filter and top-level preparation while fixing both
 * approximation flags to false.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor
import kotlin.reflect.jvm.internal.impl.types.Variance

abstract class TypeSubstitution {
    open val isEmpty: Boolean
        get() = false

    open fun filterAnnotations(annotations: Annotations): Annotations {
        return annotations
    }

    open fun prepareTopLevelType(topLevelType: KotlinType, position: Variance): KotlinType {
        return topLevelType
    }

    /**
     * Each subclass decides the projection per key; EMPTY answers null for every key.
     */
    abstract fun getProjection(key: KotlinType): TypeProjection?

    open fun approximateCapturedTypes(): Boolean {
        return false
    }

    open fun approximateContravariantCapturedTypes(): Boolean {
        return false
    }

    val delegatingSubstitution: TypeSubstitution
        get() = object : TypeSubstitution() {
            override fun getProjection(key: KotlinType): TypeProjection? {
                return this@TypeSubstitution.getProjection(key)
            }

            override val isEmpty: Boolean
                get() = this@TypeSubstitution.isEmpty

            override fun approximateCapturedTypes(): Boolean {
                return false
            }

            override fun approximateContravariantCapturedTypes(): Boolean {
                return false
            }

            override fun filterAnnotations(annotations: Annotations): Annotations {
                return this@TypeSubstitution.filterAnnotations(annotations)
            }

            override fun prepareTopLevelType(topLevelType: KotlinType, position: Variance): KotlinType {
                return this@TypeSubstitution.prepareTopLevelType(topLevelType, position)
            }
        }

    val substitutor: TypeSubstitutor
        get() {
            // A new substitutor is built from this substitution on each access.
            val created = TypeSubstitutor.畅转转想转畅想玩想畅(this)
            return created
        }

    companion object {
        @JvmField
        val EMPTY: TypeSubstitution = object : TypeSubstitution() {
            override fun getProjection(key: KotlinType): TypeProjection? {
                return null
            }

            override val isEmpty: Boolean
                get() = true

            override fun toString(): String {
                return "Empty TypeSubstitution"
            }
        }
    }
}
