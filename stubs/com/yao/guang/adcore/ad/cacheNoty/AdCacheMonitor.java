// Stand-in for the maker's ad, statistics and billing SDK (com.yao.guang, not served): its cache of loaded ads, which
// tells the registered listeners when it changes. The stand-in ad SDKs fill no ad, so the cache stays empty and every
// load answers "no ad".
package com.yao.guang.adcore.ad.cacheNoty;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AdListener;
import unnamed.AdLoadListener;

public class AdCacheMonitor {
    private static final List<AdListener> listeners = new CopyOnWriteArrayList<>();

    public static void register(AdListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregister(AdListener listener) {
        listeners.remove(listener);
    }

    /** Registers the listener while the owner lives (for good when there is no owner). */
    public static void bind(LifecycleOwner owner, AdListener listener) {
        register(listener);
        if (owner != null) {
            owner.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        unregister(listener);
                        source.getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    /** Loads an ad of the category into the cache: no ad is filled, so the listener hears that it failed. */
    public static void loadAd(int category, AdLoadListener listener) {
        if (listener != null) {
            listener.onAdFailed("no ad");
        }
    }
}
