/*
 * Declares a read-only view with an emptiness test and four non-null accessors: a zg4 class
 * descriptor, a supertype list, an es4 constructor and a Kotlin MemberScope.
 */
package unnamed;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;

import org.jetbrains.annotations.NotNull;

public interface DescriptorScope extends hg4 {
    boolean isEmpty();

    @NotNull
    zg4 getClassDescriptor();

    @NotNull
    List<KotlinScopeProvider> getSupertypes();

    @NotNull
    es4 getConstructor();

    @NotNull
    MemberScope getMemberScope();
}
