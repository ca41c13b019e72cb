/*
 * Extends ClassDescriptor2 with an optional fallback ClassDescriptor and two KotlinType3 values
 * that implementers must never return as null.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract interface AdDescriptorExt extends ClassDescriptor2
{
  @Nullable
  public abstract ClassDescriptor getFallback();
  
  @NotNull
  public abstract KotlinType3 getSourceRequest();
  
  @NotNull
  public abstract KotlinType3 getTargetSource();
}
