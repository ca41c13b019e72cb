/*
 * Describes a function: its receivers, type parameters, return type, overridden descriptors and
 * suspend flag, with copying, substitution and visitor dispatch.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FunctionDescriptor2 extends BaseContract, ClassifierDescriptor2, Substitutable<FunctionDescriptor2> {
    /**
     * The result may be null, so callers cannot assume a visitor produced a value.
     */
    @Nullable
    <V> V accept(Visitor<V> visitor);

    @NotNull
    FunctionDescriptor2 copy();

    @NotNull
    List<TypeAliasDescriptor> getContextReceiverParameters();

    @Nullable
    SubstitutableType getDispatchReceiverParameter();

    @Nullable
    SubstitutableType getExtensionReceiverParameter();

    @NotNull
    Collection<? extends FunctionDescriptor2> getOverriddenDescriptors();

    @Nullable
    KotlinType getReturnType();

    @NotNull
    List<TypeParameterDescriptor> getTypeParameters();

    boolean isSuspend();

    public interface Visitor<V> {
    }
}
