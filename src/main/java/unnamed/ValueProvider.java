/*
 * Defines a lookup of a value of type T by FqName, returning null when none is found. The shared
 * provider constant holds a ProviderHolder singleton whose getResolver hands out one resolver,
 * built once from CollectionMaps.defaultStates().
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.load.java.NullabilityAnnotationStatesImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Looks up a value by fully qualified name.
 */
public interface ValueProvider<T> {
    @NotNull
    ProviderHolder provider = ProviderHolder.instance;

    @Nullable
    T resolve(@NotNull FqName fqName);

    final class ProviderHolder {
        @NotNull
        private static final ValueProvider resolver = new NullabilityAnnotationStatesImpl<>(CollectionMaps.defaultStates());

        public static final ProviderHolder instance = new ProviderHolder();

        private ProviderHolder() {}

        @NotNull
        public final ValueProvider getResolver() {
            return resolver;
        }
    }
}
