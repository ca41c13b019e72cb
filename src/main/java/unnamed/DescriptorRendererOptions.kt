/*
 * Describes a mutable set of options for rendering descriptors: flags, policies, a modifier set,
 * excluded annotation names and a type normalizer. Only the two annotation-argument properties are
 * computed, and they read straight through to the current annotationArgumentsRenderingPolicy, so
 * they change whenever that policy is reassigned.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.renderer.AnnotationArgumentsRenderingPolicy
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererModifier
import kotlin.reflect.jvm.internal.impl.renderer.ParameterNameRenderingPolicy
import kotlin.reflect.jvm.internal.impl.renderer.RenderingFormat

interface DescriptorRendererOptions {
    var debugMode: Boolean
    var withDefinedIn: Boolean
    /**
     * Unlike the flags around it, isVerbose has no setter here, so an implementation decides its
     * value.
     */
    val isVerbose: Boolean
    var annotationArgumentsRenderingPolicy: AnnotationArgumentsRenderingPolicy
    var modifiers: Set<DescriptorRendererModifier>
    var isUnitReturnType: Boolean
    var excludedAnnotationClasses: Set<FqName>
    var receiverAfterName: Boolean
    var renderCompanionObjectName: Boolean
    var renderingFormat: RenderingFormat
    var parameterNameRenderingPolicy: ParameterNameRenderingPolicy
    var alwaysRenderModifiers: Boolean
    var typeNormalizer: TypeNormalizer
    var normalizedVisibilities: Boolean
    var defaultParameterValueRendering: Boolean

    val includesAnnotationArguments: Boolean
        get() = annotationArgumentsRenderingPolicy.includeAnnotationArguments

    val includesEmptyAnnotationArguments: Boolean
        get() = annotationArgumentsRenderingPolicy.includeEmptyAnnotationArguments
}
