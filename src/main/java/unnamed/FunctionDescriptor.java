/*
 * Defines a function-level descriptor contract on top of Kotlin's CallableMemberDescriptor,
 * narrowing inherited results to FunctionDescriptor and adding modifier flags. Derived descriptors
 * come from substitute or from newCopyBuilder. Each setter on that builder returns the builder, so
 * calls chain and end in build.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FunctionDescriptor extends CallableMemberDescriptor {
  
  /**
   * Covariant narrowing, so callers get overridden descriptors without a cast.
   */
  @Override
  @NotNull
  Collection<? extends FunctionDescriptor> getOverriddenDescriptors();
  
  @Nullable
  FunctionDescriptor getInitialSignatureDescriptor();
  
  /**
   * May return null, so every substitution result must be checked.
   */
  @Nullable
  FunctionDescriptor substitute(@NotNull TypeSubstitutor substitutor);
  
  @NotNull
  FunctionDescriptor getBaseDescriptor();
  
  boolean isSuspend();
  
  /**
   * Narrows the inherited getSource return type to ClassifierDescriptor.
   */
  @Override
  @NotNull
  ClassifierDescriptor getSource();
  
  boolean isActual();
  
  boolean isInline();
  
  boolean isOperator();
  
  boolean isInfix();
  
  boolean isTailrec();
  
  /**
   * The wildcard leaves the builder's D as some unspecified FunctionDescriptor subtype, so build
   * yields that subtype or null.
   */
  @NotNull
  FunctionDescriptor.CopyBuilder<? extends FunctionDescriptor> newCopyBuilder();
  
  boolean hasStableParameterNames();
  
  /**
   * Fluent builder: every setter returns the same CopyBuilder<D>, nothing in the interface fixes
   * their order, and build ends the chain.
   */
  public interface CopyBuilder<D extends FunctionDescriptor> {
    @NotNull
    public FunctionDescriptor.CopyBuilder<D> setSource(@Nullable SubstitutableType source);
    
    @NotNull
    public FunctionDescriptor.CopyBuilder<D> setVisibility(@NotNull DescriptorKind kind);
    
    @NotNull
    public FunctionDescriptor.CopyBuilder<D> setSealed();
    
    @NotNull
    public FunctionDescriptor.CopyBuilder<D> setSourceElement(@NotNull ClassifierDescriptor element);
    
    @NotNull
    public FunctionDescriptor.CopyBuilder<D> setOwnerOrNull(@Nullable SubstitutableType owner);
    
    @NotNull
    public FunctionDescriptor.CopyBuilder<D> setDispatchReceiverParameter(@NotNull TypeSubstitution substitution);
    
    @NotNull
    public FunctionDescriptor.CopyBuilder<D> setReturnType();
    
    @NotNull
    public FunctionDescriptor.CopyBuilder<D> setExtensionReceiverParameter(@NotNull DescriptorVisibility visibility);
    
    @NotNull
    public FunctionDescriptor.CopyBuilder<D> setOwner(@NotNull KotlinType owner);
    
    @NotNull
    public FunctionDescriptor.CopyBuilder<D> setTypeParameters(@NotNull List<TypeParameterDescriptor> typeParameters);
    
    @NotNull
    public FunctionDescriptor.CopyBuilder<D> setModality(@NotNull Modality modality);
    
    @NotNull
    public FunctionDescriptor.CopyBuilder<D> setCopyAnnotations();
    
    /**
     * The shared V ties the value's type to the key's type parameter, so a mismatched pair fails
     * at compile time.
     */
    @NotNull
    public <V> FunctionDescriptor.CopyBuilder<D> putUserData(@NotNull FunctionDescriptor2.Visitor<V> key, V value);
    
    @NotNull
    public FunctionDescriptor.CopyBuilder<D> setSubstituted(boolean substituted);
    
    @NotNull
    public FunctionDescriptor.CopyBuilder<D> setValueParameters(@NotNull List<TypeAliasDescriptor> parameters);
    
    @NotNull
    public FunctionDescriptor.CopyBuilder<D> setOriginal();
    
    /**
     * Nullable, so the result of a finished chain must be null-checked before use.
     */
    @Nullable
    D build();
    
    @NotNull
    public FunctionDescriptor.CopyBuilder<D> setKind(@NotNull CallableMemberDescriptor.Kind kind);
    
    @NotNull
    public FunctionDescriptor.CopyBuilder<D> setName(@NotNull Annotations name);
    
    @NotNull
    public FunctionDescriptor.CopyBuilder<D> setCopyOf(@Nullable CallableMemberDescriptor original);
    
    @NotNull
    public FunctionDescriptor.CopyBuilder<D> setPreserveSourceElement();
  }
}
