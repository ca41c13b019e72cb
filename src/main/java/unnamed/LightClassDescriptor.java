/*
 * Describes a class declaration through queries. It joins the classifier, annotation-owner and
 * modifier-owner element views and adds kind flags, the enclosing and companion class, supertypes,
 * members and type parameters.
 */
package unnamed;

import java.util.Collection;

import kotlin.reflect.jvm.internal.impl.load.java.structure.LightClassOriginKind;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LightClassDescriptor extends ClassifierElement, AnnotationOwnerElement, ModifierOwnerElement {
    @Nullable
    LightClassDescriptor getOuterClass();

    @Nullable
    LightClassOriginKind getOriginKind();

    boolean isAnnotation();

    boolean isInterface();

    boolean isSuspendable();

    /**
     * Every collection getter is declared NotNull, so an absent group is returned as an empty
     * collection rather than null.
     */
    @NotNull
    Collection<ClassTypeElement> getSupertypes();

    @NotNull
    Collection<ClassTypeElement> getAllSupertypes();

    @NotNull
    Collection<FieldElement> getFields();

    @NotNull
    Collection<MethodElement> getMethods();

    boolean isSealed();

    boolean isData();

    boolean isEnum();

    @Nullable
    FqName getCompanion();

    @NotNull
    Collection<ConstructorElement> getConstructors();

    @NotNull
    Collection<NestedClassElement> getNestedClasses();

    @NotNull
    Collection<DescriptorKind> getTypeParameters();
}
