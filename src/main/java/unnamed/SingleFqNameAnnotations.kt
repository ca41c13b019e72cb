/*
 * Reports a match only for the single FqName given, while iterating nothing and never claiming to
 * be empty.
 */
package unnamed

class SingleFqNameAnnotations(private val fqNameToMatch: FqName) : Annotations {
    override fun iterator(): Iterator<AnnotationDescriptor> = emptyList<AnnotationDescriptor>().iterator()
    override fun findAnnotation(fqName: FqName) = if (fqName == fqNameToMatch) AnnotationTarget.MATCH else null
    override fun isEmpty(): Boolean = false
}
