/*
 * Records one level of a type alias expansion: the alias, its type arguments, and a map from the
 * alias's original type parameters to those arguments, linked to the enclosing expansion through
 * outer. containsDescriptor walks that chain to tell whether an alias is already being expanded.
 * findSubstitution looks up a parameter's argument at this level only.
 */
package unnamed

class TypeAliasExpansion private constructor(
    private val outer: TypeAliasExpansion?,
    val descriptor: AdDescriptorExt,
    val arguments: List<TypeProjection>,
    private val substitutions: Map<TypeParameterDescriptor, TypeProjection>
) {
    fun containsDescriptor(descriptor: AdDescriptorExt): Boolean =
        this.descriptor == descriptor || outer?.containsDescriptor(descriptor) == true

    fun findSubstitution(constructor: TypeConstructor): TypeProjection? {
        val descriptor = constructor.declarationDescriptor
        if (descriptor is TypeParameterDescriptor) {
            return substitutions[descriptor]
        }
        return null
    }

    companion object FACTORY {
        fun create(
            outer: TypeAliasExpansion?,
            typeAliasDescriptor: AdDescriptorExt,
            arguments: List<TypeProjection>
        ): TypeAliasExpansion {
            val parameters = typeAliasDescriptor.typeConstructor.parameters

            // Keys are the parameters' originals, so a lookup by an original descriptor matches.
            // zip stops at the shorter list, so two parameters with one argument give a single
            // entry.
            val substitutions = parameters
                .map { it.original }
                .zip(arguments)
                .toMap()

            return TypeAliasExpansion(outer, typeAliasDescriptor, arguments, substitutions)
        }
    }
}
