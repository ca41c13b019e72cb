/*
 * Base for wrappers around one value whose equality, hash and text all come from value, so
 * wrappers with equal values compare equal even across subclasses.
 */
package unnamed

/**
 * 持有单个值的包装基类，按值判断相等
 */
abstract class ValueWrapper<T : Any?>(private val alpha: T) {
    open val value: T
        get() = this.alpha

    abstract fun transform(module: ModuleDescriptor): KotlinType

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return this.value == (other as? ValueWrapper<*>)?.value
    }

    override fun hashCode(): Int {
        return value?.hashCode() ?: 0
    }

    override fun toString(): String {
        return this.value.toString()
    }
}
