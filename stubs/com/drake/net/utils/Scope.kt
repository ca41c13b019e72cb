// Stands in for drake Net 3.6 (not served by any registry): network scopes that end with their owner (a lifecycle,
// the view of a PageRefreshLayout, which also ends its refresh or load-more when the block fails), and withMain.
package com.drake.net.utils

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.drake.brv.PageRefreshLayout
import com.drake.net.scope.NetCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext

fun LifecycleOwner.scopeNetLife(block: suspend CoroutineScope.() -> Unit): NetCoroutineScope {
    val scope = NetCoroutineScope()
    lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) scope.cancel()
    })
    return scope.launch(block)
}

fun PageRefreshLayout.scope(block: suspend CoroutineScope.() -> Unit): NetCoroutineScope {
    val page = this
    val scope = object : NetCoroutineScope() {
        // Net's page scope may show the layout's error state when a first load fails; this stub
        // only ends the refresh and load-more.
        override fun handleError(e: Throwable) {
            super.handleError(e)
            page.finishRefresh(false)
            page.finishLoadMore(false)
        }
    }
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}

        override fun onViewDetachedFromWindow(v: View) = scope.cancel()
    })
    return scope.launch(block)
}

suspend fun <T> withMain(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.Main, block)
