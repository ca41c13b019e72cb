/*
 * Adapts a NetworkObserver so that its data changes are forwarded to it when it is present, while
 * getSource reports the NetworkLiveData this wrapper was registered with.
 */
package unnamed;

import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver;

public class WrappedObserver<T> implements NetworkObserver<T> {

    private final NetworkObserver<T> delegate;
    private final NetworkLiveData<?> source;

    public WrappedObserver(NetworkObserver<T> delegate, NetworkLiveData<?> source) {
        this.delegate = delegate;
        this.source = source;
    }

    /**
     * A null delegate silently drops the update; the method is final so subclasses cannot skip
     * this check.
     */
    @Override
    public final void onChanged(T t) {
        if (delegate != null) {
            delegate.onChanged(t);
        }
    }

    @Override
    public NetworkLiveData<?> getSource() {
        return source;
    }
}
