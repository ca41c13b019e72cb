/*
 * Holds a Byte constant typed as the module's built-in byte type.
 */
package unnamed

class ByteValue(value: Byte) : ConstantValue<Byte>(value) {
    override fun getType(module: ModuleDescriptor): KotlinType = module.builtIns.byteType
    override fun toString() = "${value.toInt()}.toByte()"
}
