/*
 * Wraps a fixed list of annotation descriptors as an Annotations collection, delegating emptiness,
 * iteration and printing to that list.
 */
package unnamed

class AnnotationList(private val annotations: List<AnnotationDescriptor>) : Annotations {
    override val isEmpty: Boolean
        get() = annotations.isEmpty()

    override fun iterator(): Iterator<AnnotationDescriptor> {
        return annotations.iterator()
    }

    override fun toString(): String {
        return annotations.toString()
    }

    /**
     * Both lookups defer to the Annotations interface's default implementations.
     */
    override fun hasAnnotation(fqName: FqName): Boolean {
        return super.hasAnnotation(fqName)
    }

    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? {
        return super.findAnnotation(fqName)
    }
}
