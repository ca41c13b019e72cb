// Stands in for drake Net 3.6 (not served by any registry), which puts this in package androidx.lifecycle: a
// network scope that ends when the ViewModel is cleared.
package androidx.lifecycle

import com.drake.net.scope.NetCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

fun ViewModel.scopeNetLife(block: suspend CoroutineScope.() -> Unit): NetCoroutineScope =
    NetCoroutineScope(viewModelScope.coroutineContext[Job]).launch(block)
