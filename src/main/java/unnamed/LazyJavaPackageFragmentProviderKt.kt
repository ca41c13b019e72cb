/*
 * Wires up Java descriptor resolution for reflection from a module, storage manager, class finders
 * and error reporter. createJavaPackageFragmentProvider fills a JavaResolverContext mostly with
 * default, empty or do-nothing components and wraps it in a LazyJavaPackageFragmentProvider.
 * createPackageFragmentProvider takes such a provider and bundles it with adapters over the Kotlin
 * class finder into JavaResolverComponents. Because the second function needs a provider as an
 * argument, a provider from the first function has to be built before it is called.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.builtins.ReflectionTypes
import kotlin.reflect.jvm.internal.impl.descriptors.NotFoundClasses
import kotlin.reflect.jvm.internal.impl.load.java.AnnotationTypeQualifierResolver
import kotlin.reflect.jvm.internal.impl.load.java.JavaTypeEnhancementState
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaPackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SignatureEnhancement
import kotlin.reflect.jvm.internal.impl.load.kotlin.DeserializedDescriptorResolver

/**
 * Returns JavaResolverComponents, not a provider; the given lazyJavaPackageFragmentProvider is
 * passed through unchanged, next to the default config and registry objects and the shared type
 * checker instance.
 */
fun createPackageFragmentProvider(
    module: ModuleDescriptor,
    storageManager: StorageManager,
    notFoundClasses: NotFoundClasses,
    lazyJavaPackageFragmentProvider: LazyJavaPackageFragmentProvider,
    reflectKotlinClassFinder: KotlinClassFinder,
    deserializedDescriptorResolver: DeserializedDescriptorResolver,
    errorReporter: ErrorReporter
): JavaResolverComponents {
    // The adapter and the class resolver both use reflectKotlinClassFinder, so Kotlin classes are
    // looked up through one finder.
    val classFinderAdapter = ClassFinderAdapter(reflectKotlinClassFinder,
        deserializedDescriptorResolver)
    val javaClassResolver = JavaClassResolver(module,
        notFoundClasses,
        storageManager, reflectKotlinClassFinder)

    return JavaResolverComponents(storageManager,
        module,
        ConfigHolder.Default,
        classFinderAdapter,
        javaClassResolver,
        lazyJavaPackageFragmentProvider,
        notFoundClasses,
        errorReporter,
        ReflectionRegistry.Default,
        ModuleRegistry.getInstance(),
        KotlinTypeChecker.getInstance())
}

fun createJavaPackageFragmentProvider(
    javaClassFinder: JavaClassFinder,
    module: ModuleDescriptor,
    storageManager: StorageManager,
    notFoundClasses: NotFoundClasses,
    reflectKotlinClassFinder: KotlinClassFinder,
    deserializedDescriptorResolver: DeserializedDescriptorResolver,
    errorReporter: ErrorReporter,
    javaSourceElementFactory: JavaSourceElementFactory,
    singleModuleClassResolver: BidProcessor,
    packagePartProvider: PackagePartProvider = PackagePartProvider.EMPTY
): LazyJavaPackageFragmentProvider {

    // The enhancement state is fetched here for the qualifier resolver, and the later getState()
    // calls pass the state into the context again from the same accessor.
    val serializer: JavaTypeEnhancementState = JavaTypeEnhancementState.getState()
    // one resolver instance is shared by the signature enhancement and the context
    val annotationTypeQualifierResolver = AnnotationTypeQualifierResolver(
        storageManager,
        serializer
    )
    // Arguments go to JavaResolverContext by position, so their order must match its constructor;
    // packagePartProvider falls back to PackagePartProvider.EMPTY when a caller gives none.
    return LazyJavaPackageFragmentProvider(
        JavaResolverContext(storageManager, javaClassFinder,
            reflectKotlinClassFinder, deserializedDescriptorResolver,
            DoNothingHandler.DO_NOTHING, errorReporter, EmptyScope.EMPTY,
            SourceElementFactory.Default,
            EmptyAnnotationContext(storageManager, emptyList()), javaSourceElementFactory,
            singleModuleClassResolver, packagePartProvider,
            DefaultErrorHandler.Default,
            ReflectionRegistry.Default, module,
            ReflectionTypes(module, notFoundClasses),
            annotationTypeQualifierResolver,
            SignatureEnhancement(
                annotationTypeQualifierResolver,
                JavaTypeEnhancementState.getState(),
                JavaTypeSignatureCache(SignatureEnhancementConfig.Default),
            ),
            ExternalAnnotationResolver.Default,
            SignatureEnhancementConfig.Default,
            KotlinTypeChecker.getInstance(),
            JavaTypeEnhancementState.getState(),
            object : ClassAnnotationProvider {
                // Reports no class annotations for any ClassId by returning null.
                override fun findAnnotations(classId: ClassId): List<AnnotationDescriptor2>? {
                    return null
                }
            })
    )
}
