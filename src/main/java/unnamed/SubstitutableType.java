/*
 * Extends DeepLinkSource with access to a Typed value and a substitution step using a Kotlin
 * TypeSubstitutor, whose result may be null.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SubstitutableType extends DeepLinkSource {
    @NotNull
    Typed getValue();

    @Nullable
    SubstitutableType substituteType(@NotNull TypeSubstitutor substitutor);
}
