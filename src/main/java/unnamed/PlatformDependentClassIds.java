/*
 * Holds one shared FqName for the Kotlin PlatformDependent annotation; it is built once and
 * returned by the static getter.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class PlatformDependentClassIds {
    @NotNull
    private static final FqName platformDependentId =
            new FqName( "kotlin.internal.PlatformDependent");

    @NotNull
    public static final FqName getPlatformDependentId() {
        return platformDependentId;
    }
}
