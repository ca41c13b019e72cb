/*
 * Declares the read-only description of a class in Kotlin reflection terms: its kind, modality,
 * visibility, constructors, sealed subclasses and data, fun, inline and value flags, along with
 * several member scopes, one of them built for a given type substitution.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ClassDescriptor extends AdSourceContract, ClassDescriptor2 {

    @NotNull
    Collection<SubstitutableType2> getConstructors();

    @NotNull
    ClassKind getKind();

    @NotNull
    Collection<ClassDescriptor> getSealedSubclasses();

    /**
     * Overrides an inherited member, narrowing it to a non-null pg4 result.
     */
    @Override
    @NotNull
    pg4 getVisibility();

    /**
     * Four separate boolean flags; nothing in this interface ties one to another.
     */
    boolean isData();

    boolean isFun();

    boolean isInline();

    boolean isValue();

    @NotNull
    ClassDescriptor 想想想想畅转转玩玩转();

    @Nullable
    SubstitutableType2 想玩转畅畅玩转畅();

    @Override
    @NotNull
    List<th4> 玩想想想玩玩想想();

    @Override
    @NotNull
    KotlinType3 玩玩畅畅玩想玩();

    @NotNull
    mh4 玩转想想想畅畅玩();

    @NotNull
    MemberScope 畅想转玩畅想玩转玩玩();

    @NotNull
    MemberScope 畅玩想玩玩想玩();

    @Nullable
    tg4<KotlinType3> 畅畅玩想想畅玩转();

    boolean 畅转畅转想想转玩转();

    @Override
    @NotNull
    hg4 转想玩畅想_2();

    @Nullable
    ClassDescriptor 转想玩转转想玩想();

    /**
     * This is the only member that takes an argument. It needs a non-null substitution and
     * promises a non-null scope back.
     */
    @NotNull
    MemberScope 转想畅畅玩(@NotNull xz4 typeSubstitution);

    @Override
    @NotNull
    Modality 转畅转玩玩转想();

    @NotNull
    MemberScope 转转转畅();
}
