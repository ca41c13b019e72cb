/*
 * Returns the first annotation whose class id matches fqName, else null.
 */
package unnamed

interface AnnotationHolder2 : Annotated2 {
    fun findAnnotation(fqName: FqName): AnnotationDescriptor2? =
        annotations.firstOrNull {
            it.classId?.asSingleFqName() == fqName
        }
}
