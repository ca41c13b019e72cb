/*
 * Declares a switchable mapping from one bz4 value to another.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface Transformer2 {

    public boolean isEnabled();

    public @NotNull
    bz4 transform(@NotNull bz4 type);
}
