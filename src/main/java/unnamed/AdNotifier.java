/*
 * Passes each stats notice to every registered observer, marking the observable changed first.
 */
package unnamed;

import java.util.Observable;

/** Tells the observers of a load chain each change of its ad stats (every notice counts as a change). */
public class AdNotifier extends Observable {

    @Override
    public void notifyObservers(Object stats) {
        // Observable notifies only once it is marked changed, so without this step no observer
        // would hear of the call.
        setChanged();
        super.notifyObservers(stats);
    }
}
