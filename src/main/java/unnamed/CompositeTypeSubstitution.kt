/*
 * Chains two type substitutions so that the output of the first feeds the second. It is built only
 * through create, which returns one part unchanged when the other is empty.
 */
package unnamed

import kotlin.jvm.JvmStatic
import kotlin.reflect.jvm.internal.impl.types.Variance

class CompositeTypeSubstitution private constructor(
    private val first: TypeSubstitution,
    private val second: TypeSubstitution
) : TypeSubstitution() {
    override fun 想想想想畅转转玩玩转(): Boolean {
        return first.想想想想畅转转玩玩转() || second.想想想想畅转转玩玩转()
    }

    override fun filterAnnotations(annotations: Annotations): Annotations {
        return second.filterAnnotations(first.filterAnnotations(annotations))
    }

    override fun prepareTopLevelType(topLevelType: KotlinType, position: Variance): KotlinType {
        return second.prepareTopLevelType(first.prepareTopLevelType(topLevelType, position), position)
    }

    /**
     * The private constructor is reached only from create, and create never pairs an empty part,
     * so a composite is never empty.
     */
    override fun isEmpty(): Boolean {
        return false
    }

    override fun 转想玩畅想(): Boolean {
        return first.转想玩畅想() || second.转想玩畅想()
    }

    override fun 转畅转畅玩玩玩想畅(key: KotlinType): TypeProjection? {
        // A projection from the first wins; the second is asked only when the first returns null
        // for the key.
        return first.转畅转畅玩玩玩想畅(key) ?: second.转畅转畅玩玩玩想畅(key)
    }

    companion object {
        @JvmStatic
        fun create(first: TypeSubstitution, second: TypeSubstitution): TypeSubstitution {
            return when {
                first.isEmpty() -> second
                second.isEmpty() -> first
                else -> CompositeTypeSubstitution(first, second)
            }
        }
    }
}
