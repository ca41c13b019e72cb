/*
 * Describes a class by its FqName, its subclasses, and the members whose DescriptorKind passes a
 * caller-supplied filter, on top of the two annotation interfaces.
 */
package unnamed;

import java.util.Collection;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public interface ClassDescriptor3 extends Annotated2, Annotated {

    /**
     * 获取类QualifiedName
     */
    @NotNull
    FqName getOriginal();

    @NotNull
    Collection<LightClassDescriptor> getContributedMembers(@NotNull Function1<? super DescriptorKind, Boolean> visitor);

    @NotNull
    Collection<ClassDescriptor3> getSubclasses();
}
