/*
 * Describes an integer literal's type, which cannot be written in source: it has no parameters and
 * no declaration, and refining it returns the same instance. getBuiltIns reads the lateinit
 * descriptor, so it throws if called before that descriptor is assigned.
 */
package unnamed

class IntegerLiteralType(
    private var value: Long,
) : TypeConstructor {
    /**
     * getSupertypes hands out this list itself, not a copy.
     */
    private val supertypes = ArrayList<KotlinType>()
    private lateinit var descriptor: ModuleDescriptor

    override fun toString(): String = "IntegerValueType($value)"

    override fun getParameters(): List<TypeParameterDescriptor> = listOf()

    override fun getSupertypes(): Collection<KotlinType> = supertypes

    override fun getBuiltIns(): KotlinBuiltIns = descriptor.builtIns

    override fun getDeclarationDescriptor(): Nothing? = null

    override fun isDenotable(): Boolean = false

    override fun refine(kotlinTypeRefiner: KotlinTypeRefiner): TypeConstructor = this
}
