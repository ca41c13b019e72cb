/*
 * Builds a runtime module context for a class loader. create assembles resolver components over
 * that loader and keeps their component set and a JvmResolver, and getModuleDescriptor asks those
 * components for a descriptor each time it is called.
 */
package unnamed

class ModuleContext private constructor(
    val components: ModuleComponents,
    val resolver: JvmResolver
) {
    fun getModuleDescriptor(): ModuleDescriptor = components.createDescriptor()

    companion object {
        fun create(classLoader: ClassLoader): ModuleContext {
            // The same wrapper instance goes to both the components and the JvmResolver, so both
            // resolve through one loader object.
            val classLoaderJavaClass = ModuleClassLoader(classLoader)
            
            val result = JavaResolverComponents.Companion.createComponents(
                classLoaderJavaClass,
                ModuleClassLoader(Unit::class.java.classLoader),
                PackageFinder(classLoader),
                "runtime module for " + classLoader,
                ErrorReporter.reporter,
                PlatformDependencies.Default
            )
            return ModuleContext(
                result.components.components,
                JvmResolver(result.getResolver(), classLoaderJavaClass)
            )
        }
    }
}
