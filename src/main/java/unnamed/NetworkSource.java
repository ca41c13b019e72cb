/*
 * Registration points for a request's NetworkState and NetworkError streams. Every method returns
 * a NetworkSource, so state and error observers can be added in one chained expression. The
 * overloads that take a LifecycleOwner differ only in binding the observer to that owner.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkError;
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver;
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState;

/** The state and the errors of a network request, observed for ever or bound to a lifecycle. */
public interface NetworkSource<T> {

    NetworkSource<T> observeError(@NonNull Observer<NetworkError> observer);

    NetworkSource<T> observeState(@NonNull NetworkObserver<NetworkState> observer);

    NetworkSource<T> observeErrors(@NonNull LifecycleOwner owner, @NonNull Observer<NetworkError> observer);

    NetworkSource<T> observeStates(@NonNull LifecycleOwner owner, @NonNull NetworkObserver<NetworkState> observer);
}
