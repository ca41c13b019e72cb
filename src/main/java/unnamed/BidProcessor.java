/*
 * Declares one operation that maps a non-null bid input to a class descriptor, which may be null.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BidProcessor {
    @Nullable
    ClassDescriptor process(@NotNull BidInput input);
}
