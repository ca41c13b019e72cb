package unnamed

/**
 * Exposes a single read-only descriptor property for implementers to supply.
 */
interface DescriptorProvider {
    val descriptor: Descriptor
}
