/*
 * Lets an implementer receive lifecycle callbacks by overriding only the no-op methods it needs.
 * observeLifecycle must be called with an owner before any method fires. Each call adds another
 * observer and never removes one, so calling it twice on the same owner runs every callback twice.
 */
package com.dalritro.pipi.wallpaper.detail.interfaces

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

interface BaseLifecycleReceiver {

    fun onCreate() {}
    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onDestroy() {}

    fun observeLifecycle(owner: LifecycleOwner) {
        // An observer added after the owner has advanced is moved up to the owner's current state,
        // so earlier events such as ON_CREATE still arrive.
        owner.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun onCreateEvent() = onCreate()

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onStartEvent() = onStart()

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResumeEvent() = onResume()

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPauseEvent() = onPause()

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onStopEvent() = onStop()

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroyEvent() = onDestroy()
        })
    }
}
