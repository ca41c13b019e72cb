/*
 * Descriptor helpers that recognise inline or value classes and resolve the type they wrap, read
 * from each class's value class representation.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor
import kotlin.reflect.jvm.internal.impl.types.Variance

private val JVM_INLINE_ANNOTATION_FQ_NAME = FqName("kotlin.jvm.JvmInline")

fun FunctionDescriptor2.isUnderlyingPropertyAccessor(): Boolean =
    this is PropertyAccessorDescriptor && correspondingProperty.isUnderlyingProperty()

fun KotlinType.getUnderlyingType(): KotlinType? =
    ((constructor.descriptor as? ClassDescriptor)?.getValueClassRepresentation()?.underlyingType)

fun ConstructorParameterDescriptor.isUnderlyingProperty(): Boolean =
    extensionReceiverParameter == null && ((containingDeclaration as? ClassDescriptor)?.getValueClassRepresentation()?.underlyingPropertyName == name)

fun KotlinType.isInlineClassType(): Boolean = constructor.descriptor?.isInlineOrValueClass() ?: false

fun ClassifierDescriptor.isInlineOrValueClass(): Boolean = this is ClassDescriptor && (this.isInline || this.isValue)

/**
 * Substitutes the outer type's arguments into the wrapped type: for value class Box<T>(val v:
 * List<T>), Box<String> gives List<String>; returns null when the type is not a value class.
 */
fun KotlinType.getSubstitutedUnderlyingType(): KotlinType? {
    val underlyingType = getUnderlyingType() ?: return null
    return TypeSubstitutor.create(this).substitute(underlyingType, Variance.INVARIANT)
}
