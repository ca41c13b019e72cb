/*
 * Extends AdSourceContract with three getters declared never null, one of them returning a Kotlin
 * MemberScope.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;

import org.jetbrains.annotations.NotNull;

public interface KotlinScopeProvider extends AdSourceContract {
    @NotNull
    MemberScope getMemberScope();
    @NotNull
    zg4 getKotlinType();
    @NotNull
    es4 getClassDescriptor();
}
