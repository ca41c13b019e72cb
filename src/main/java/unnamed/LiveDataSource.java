/*
 * LiveData-like observation contract; the registering and removing methods return the source, so
 * calls can chain.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

/** Data that can be observed as a LiveData is: bound to a lifecycle or for ever. */
public interface LiveDataSource<T> {

    LiveDataSource<T> observe(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer);

    LiveDataSource<T> observeForever(@NonNull Observer<T> observer);

    LiveDataSource<T> removeObservers(@NonNull LifecycleOwner owner);

    /**
     * Takes no owner, so it is not limited to one lifecycle as removeObservers is.
     */
    void removeAllObservers();
}
