// Stands in for drake Net 3.6 (not served by any registry): the scope a network block runs in, on the main thread
// by default; a failure of the block goes to catch (or the log) instead of crashing the app.
package com.drake.net.scope

import android.util.Log
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

open class NetCoroutineScope(parent: Job? = null, dispatcher: CoroutineDispatcher = Dispatchers.Main) : CoroutineScope {

    private var catch: (NetCoroutineScope.(Throwable) -> Unit)? = null

    override val coroutineContext: CoroutineContext =
        dispatcher + SupervisorJob(parent) + CoroutineExceptionHandler { _, e -> handleError(e) }

    fun launch(block: suspend CoroutineScope.() -> Unit): NetCoroutineScope {
        val scope: CoroutineScope = this
        scope.launch(block = block)
        return this
    }

    fun catch(block: NetCoroutineScope.(Throwable) -> Unit): NetCoroutineScope {
        catch = block
        return this
    }

    /**
     * Without a catch block, Net's own scopes hand the failure to its default error handler, which
     * shows a toast; this stub only logs it.
     */
    protected open fun handleError(e: Throwable) {
        catch?.invoke(this, e) ?: Log.e("Net", "network block failed", e)
    }
}
