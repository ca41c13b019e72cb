/*
 * Declares a class descriptor that adds an inner-class flag and a non-null list of type
 * parameters.
 */
package unnamed;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ClassDescriptor2 extends Descriptor, ClassifierDescriptor2, Declaration, Substitutable<ClassDescriptor2> {
    boolean isInner();

    @NotNull
    List<TypeParameterDescriptor> getTypeParameters();
}
