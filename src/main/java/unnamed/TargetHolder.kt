/*
 * Holds a single ClassifierDescriptor as a private, read-only constructor property.
 */
package unnamed

class TargetHolder(private val target: ClassifierDescriptor)
