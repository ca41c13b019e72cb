/*
 * Declares four callbacks: one for a type alias; one for an expanded alias with an optional
 * parameter and its substituted argument; one for a substituted type argument with its substitutor
 * and both forms of the argument; and one for an annotation. NoOp gives every callback an empty
 * body, so callers can pass it when no reports are wanted.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor

internal interface ExpansionReporter {
    fun onTypeAlias(typeAlias: TypeAliasDescriptor)
    /**
     * The parameter is nullable, so implementations must handle an expansion that has no type
     * parameter.
     */
    fun onTypeAliasExpanded(typeAlias: TypeAliasDescriptor, parameter: TypeParameterDescriptor?, substitutedArgument: KotlinType)
    fun onTypeArgumentSubstituted(substitutor: TypeSubstitutor, unsubstitutedArgument: KotlinType, argument: KotlinType, typeParameter: TypeParameterDescriptor)
    fun onAnnotation(annotation: AnnotationDescriptor)

    // Ignores every report
    object NoOp : ExpansionReporter {
        override fun onTypeAlias(typeAlias: TypeAliasDescriptor) {
        }

        override fun onTypeAliasExpanded(typeAlias: TypeAliasDescriptor, parameter: TypeParameterDescriptor?, substitutedArgument: KotlinType) {
        }

        override fun onTypeArgumentSubstituted(substitutor: TypeSubstitutor, unsubstitutedArgument: KotlinType, argument: KotlinType, typeParameter: TypeParameterDescriptor) {}

        override fun onAnnotation(annotation: AnnotationDescriptor) {}
    }
}
