/*
 * Wraps an AnnotationDescriptor and returns its type, whatever the module.
 */
package unnamed

class ClassLiteralValue(value: AnnotationDescriptor) : ValueWrapper<AnnotationDescriptor>(value) {
    override fun transform(module: ModuleDescriptor): KotlinType {
        return value.type
    }
}
