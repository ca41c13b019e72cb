/*
 * Models a captured type as a simple type defined by its NewCapturedTypeConstructor and an
 * optional lower type. replaceAnnotations, makeNullableAsSpecified and refine each return a new
 * instance that keeps the capture status, so variants share the constructor unless refine replaces
 * it.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.types.checker.NewCapturedTypeConstructor
import kotlin.reflect.jvm.internal.impl.types.model.CaptureStatus

class CapturedType(
    val captureStatus: CaptureStatus,
    override val constructor: NewCapturedTypeConstructor,
    val lowerType: KotlinType?,
    override val annotations : Annotations = Annotations.factory.getEmpty(),
    private val markedNullable: Boolean = false,
    val isErrorType: Boolean = false
) : SimpleType(), CapturedTypeMarker {

    /**
     * Always empty, so code walking type arguments finds none on a captured type.
     */
    override fun getArguments(): List<TypeProjection> {
        return emptyList()
    }

    override fun isMarkedNullable(): Boolean {
        return markedNullable
    }

    /**
     * A new error scope is built on every access, so member lookups through this type give errors
     * instead of real members.
     */
    override val memberScope: MemberScope
        get() = ErrorTypes.createErrorScope("No member resolution should be done on captured type!", true)

    override fun replaceAnnotations(newAnnotations: Annotations): CapturedType {
        return CapturedType(
            captureStatus,
            constructor,
            lowerType,
            newAnnotations,
            isMarkedNullable()
        )
    }

    override fun makeNullableAsSpecified(newNullability: Boolean): CapturedType {
        return CapturedType(
            captureStatus,
            constructor,
            lowerType,
            annotations,
            newNullability
        )
    }

    /**
     * Refines the constructor and, only when present, the lower type; a null lower type stays
     * null.
     */
    override fun refine(kotlinTypeRefiner: KotlinTypeRefiner): CapturedType {
        return CapturedType(
            captureStatus,
            constructor.refine(kotlinTypeRefiner),
            lowerType?.let { kotlinTypeRefiner.refineType(it).unwrap() },
            annotations,
            isMarkedNullable()
        )
    }

    /**
     * Derives the constructor from the projection and type parameter, with its other two arguments
     * null; annotations and nullability take their defaults (empty, not nullable).
     */
    constructor(
        captureStatus: CaptureStatus,
        lowerType: KotlinType?,
        projection: TypeProjection,
        typeParameter: TypeParameterDescriptor

    ) :this( captureStatus,
        NewCapturedTypeConstructor(projection, null, null, typeParameter),
        lowerType
    )
}
