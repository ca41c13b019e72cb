/*
 * Adds a distinctUntilChanged operator that relays a LiveData through a MediatorLiveData. It
 * forwards the first value, then only values that differ by equals from the last forwarded one.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

fun <T> LiveData<T>.distinctUntilChanged(): LiveData<T> {
    val result = MediatorLiveData<T>()
    val observer = object : Observer<T> {
        // The flag forwards the first value even when it is null.
        private var initialized = false
        private var previousValue: T? = null

        override fun onChanged(value: T) {
            if (!initialized) {
                initialized = true
                previousValue = value
                // postValue hands off to the main thread, so rapid values may collapse to the
                // latest.
                result.postValue(value)
            } else if (value != previousValue) {
                previousValue = value
                result.postValue(value)
            }
        }
    }
    // The source is observed only while the result has active observers.
    result.addSource(this, observer)
    return result
}
