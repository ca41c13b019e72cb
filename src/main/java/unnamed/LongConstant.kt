/*
 * Holds a Long constant whose type is the module's built-in Long.
 */
package unnamed

class LongConstant(value: Long) : ConstantValue<Long>(value) {
    override fun toString() = "$value.toLong()"
    override fun getType(module: ModuleDescriptor): KotlinType3 = module.builtIns.longType
}
