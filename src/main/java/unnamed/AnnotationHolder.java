/*
 * Exposes a single getter whose fi4 result is declared never null.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface AnnotationHolder {

    @NotNull
    fi4 getAnnotations();

}
