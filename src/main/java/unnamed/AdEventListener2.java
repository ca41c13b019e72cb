/*
 * Callback that takes one ModuleDescriptor, annotated as never null.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface AdEventListener2 {
    void onEvent(@NotNull ModuleDescriptor descriptor);
}
