/*
 * Models an iterable set of annotation descriptors that can be searched by fully qualified name;
 * create returns the shared empty instance for an empty list and wraps any other list in
 * AnnotationList.
 */
package unnamed

/**
 * 注解集合接口
 */
interface Annotations : Iterable<AnnotationDescriptor> {

    companion object {
        val EMPTY: Annotations = object : Annotations {
            override fun isEmpty(): Boolean = true
            override fun iterator(): Iterator<AnnotationDescriptor> = emptyList<AnnotationDescriptor>().iterator()
            override fun findAnnotation(fqName: FqName): Nothing? = null
            override fun toString() = "EMPTY"
        }

        fun create(annotations: List<AnnotationDescriptor>): Annotations {
            return if (annotations.isEmpty()) EMPTY
            else AnnotationList(annotations)
        }
    }

    fun findAnnotation(fqName: FqName): AnnotationDescriptor? {
        // Linear scan returning the first match, so when names repeat the earliest descriptor
        // wins.
        return firstOrNull { iFq -> iFq.fqName == fqName }
    }

    fun hasAnnotation(fqName: FqName): Boolean {
        return findAnnotation(fqName) != null
    }

    fun isEmpty(): Boolean
}
