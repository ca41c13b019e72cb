package unnamed;

import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A descriptor for a callable member representing a constructor of a class.
 */
public interface ConstructorDescriptor extends CallableDescriptorInfo {
    @Nullable
    ConstructorDescriptor substitute2(@NotNull TypeSubstitutor substitutor);

    @NotNull
    ConstructorDescriptor getBaseDescriptor();
}
