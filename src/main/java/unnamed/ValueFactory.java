/*
 * Generic factory that creates, wraps and converts values of type T from primitive types or
 * strings, and turns them back into text. Every parameter and result is annotated NotNull.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType;

import org.jetbrains.annotations.NotNull;

public interface ValueFactory<T> {
    @NotNull
    T ofPrimitive(@NotNull PrimitiveType type);
    @NotNull
    T fromString(@NotNull String value);
    @NotNull
    T parse(@NotNull String value);
    @NotNull
    T wrap(@NotNull T literal);
    @NotNull
    T empty();
    @NotNull String toText(@NotNull T literal);
}
