/*
 * Describes a property as a callable member that is also a variable. It exposes the property's
 * optional getter and setter, its backing and delegate fields and its type parameters, and it can
 * copy or substitute itself into a new descriptor.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PropertyDescriptor extends CallableMemberDescriptor, VariableDescriptor {

   /**
    * Either accessor may be null, so callers must check before using it.
    */
   @Nullable
   TaggedSource getGetter();

   @Nullable
   PropertySetterDescriptor getSetter();

   @NotNull
   PropertyDescriptor copy();

   @Override
   @NotNull
   Collection<? extends PropertyDescriptor> getOverriddenDescriptors();

   PropertyDescriptor substitute(@NotNull TypeSubstitutor substitutor);

   @Nullable
   BackingFieldNode getBackingField();

   @Nullable
   BackingFieldNode getDelegateField();

   @NotNull
   List<SourceTag> getTypeParameters();
}
