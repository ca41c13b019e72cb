/*
 * Stands for an error inside the value-wrapper scheme: it holds Unit, refuses getValue, and its
 * message form turns into an error type built from the message.
 */
package unnamed

abstract class ErrorValue : ValueWrapper<Unit>(Unit) {

    /**
     * Any attempt to read the wrapped value throws, so callers must not call getValue on an error.
     */
    override fun getValue(): Unit = throw UnsupportedOperationException()

    class MessageErrorValue(private val message: String) : ErrorValue() {
        override fun toString() = message
        override fun transform(module: ModuleDescriptor): KotlinType = ErrorTypeFactory.createErrorType(message)
    }

    companion object {
        fun create(message: String): ErrorValue = MessageErrorValue(message)
    }
}
