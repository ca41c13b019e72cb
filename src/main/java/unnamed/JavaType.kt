/*
 * Wraps a reflection Type in a JavaType subclass chosen by the kind of Type. Wrappers compare,
 * hash and print by the wrapped Type alone, so two wrappers of one Type are equal.
 */
package unnamed

import java.lang.reflect.GenericArrayType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

abstract class JavaType : AnnotationOwner {

    companion object {
        fun wrap(type: Type): JavaType {
            // Branches are tried in order: primitive classes, then generic arrays or array
            // classes, then wildcards. Any other Type becomes ClassJavaType; for example,
            // IntArray::class.java yields ArrayJavaType.
            return when {
                type is Class<*> && type.isPrimitive -> PrimitiveJavaType(type)
                type is GenericArrayType || (type is Class<*> && type.isArray) -> ArrayJavaType(type)
                type is WildcardType -> WildcardJavaType(type)
                else -> ClassJavaType(type)
            }
        }
    }

    abstract val javaType: Type

    override fun equals(other: Any?): Boolean {
        return other is JavaType && javaType == other.javaType
    }

    override fun hashCode(): Int {
        return javaType.hashCode()
    }

    override fun toString(): String {
        return "${this.javaClass.name}: $javaType"
    }
}
