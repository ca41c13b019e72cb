/*
 * Finds descriptors in two ways: findClassDescriptor climbs containing declarations until one sits
 * directly in a KotlinScopeProvider, and findClassByFqName resolves a qualified name through
 * package views, recursing on the parent name for nested classes.
 */
package unnamed

fun ClassifierDescriptor.findClassDescriptor(): Descriptor? =
    containingDeclaration?.let { parent ->
        if (this !is KotlinScopeProvider) {
            if (!parent.isInScopeProvider()) parent.findClassDescriptor() else parent as? Descriptor
        } else {
            null
        }
    }

fun ModuleDescriptor.findClassByFqName(
    fqName: FqName,
    lookupLocation: LookupLocation
): ClassDescriptor? {
    if (fqName.isRoot) return null

    // For a.b.C.D with no classifier D in package a.b.C, it resolves class a.b.C first, then looks
    // up D in that class's member scope.
    return getPackageView(fqName.parent())
        .memberScope
        .getContributedClassifier(fqName.shortName(), lookupLocation)
        ?.let { it as? ClassDescriptor }
        ?: findClassByFqName(fqName.parent(), lookupLocation)
            ?.unsubstitutedMemberScope
            ?.getContributedClassifier(fqName.shortName(), lookupLocation)
            ?.let { it as? ClassDescriptor }
}

fun ClassifierDescriptor.isInScopeProvider() = containingDeclaration is KotlinScopeProvider
