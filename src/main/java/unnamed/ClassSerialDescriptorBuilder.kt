/*
 * Collects a class descriptor's elements in parallel lists, so index i of the names, descriptors,
 * annotations and optionality lists all describe the same element; addElement appends to all four
 * together.
 */
package unnamed

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * 类的可描述构造器，用于实现描述符语法
 */
class ClassSerialDescriptorBuilder(val serialName: String) {
    /**
     * [SerialDescriptor.isInline]
     */
    @ExperimentalSerializationApi
    var isMarkedInline: Boolean = false

    val elementNames: MutableList<String> = ArrayList()
    private val elementNameSet: MutableSet<String> = HashSet()
    val elementDescriptors: MutableList<SerialDescriptor> = ArrayList()
    val elementAnnotations: MutableList<List<Annotation>> = ArrayList()
    val elementOptionality: MutableList<Boolean> = ArrayList()

    fun addElement(
        elementName: String,
        descriptor: SerialDescriptor,
        annotations: List<Annotation> = emptyList(),
        isOptional: Boolean = false
    ) {
        // A duplicate name is rejected before anything is appended, so a failed call leaves the
        // four lists the same length; the set gives constant-time duplicate checks beside the
        // ordered list.
        require(elementNameSet.add(elementName)) { "Element with name '$elementName' is already registered" }
        elementNames.add(elementName)
        elementDescriptors.add(descriptor)
        elementAnnotations.add(annotations)
        elementOptionality.add(isOptional)
    }

    /**
     * 所有类的注解集合
     */
    @ExperimentalSerializationApi
    var annotations: List<Annotation> = emptyList()
}
