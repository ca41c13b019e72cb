/*
 * Declares a LiveData-style source that, besides value observers, lets callers watch network
 * errors and network states, either tied to a LifecycleOwner or without one. Each override narrows
 * an inherited return type to NetworkLiveData<T>, so several registrations can be chained without
 * casts.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkError;
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver;
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState;

/**
 * 使用此 LiveData，您可以订阅网络状态
 */
public interface NetworkLiveData<T> extends LiveDataSource<T>, NetworkSource<T> {

    @Override
    NetworkLiveData<T> observeError(@NonNull Observer<NetworkError> observer);

    /**
     * Returns void, so it ends a chain of calls.
     */
    @Override
    void removeAllObservers();

    @Override
    NetworkLiveData<T> observe(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer);

    @Override
    NetworkLiveData<T> removeObservers(@NonNull LifecycleOwner owner);

    @Override
    NetworkLiveData<T> observeForever(@NonNull Observer<T> observer);

    /**
     * Takes a NetworkObserver instead of a LiveData Observer, unlike the error variants.
     */
    @Override
    NetworkLiveData<T> observeState(@NonNull NetworkObserver<NetworkState> observer);

    @Override
    NetworkLiveData<T> observeErrors(@NonNull LifecycleOwner owner, @NonNull Observer<NetworkError> observer);

    @Override
    NetworkLiveData<T> observeStates(@NonNull LifecycleOwner owner, @NonNull NetworkObserver<NetworkState> observer);
}
