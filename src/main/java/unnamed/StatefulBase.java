/*
 * Abstract base that exposes a private active flag through a final getter. The nested StatefulItem
 * adds a non-null KotlinTypeRefiner item with a getter only.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public abstract class StatefulBase {
    final public boolean getActive() {
        return this.active;
    }

    public final static class StatefulItem extends StatefulBase {
        @NotNull
        private KotlinTypeRefiner item;

        @NotNull
        public final KotlinTypeRefiner getItem() {
            return this.item;
        }
    }

    private boolean active;
}
