package unnamed

import kotlin.DeprecationLevel
import kotlinx.coroutines.InternalCoroutinesApi

@Deprecated(message = "This is internal API and may be removed in the future releases",
        level = DeprecationLevel.ERROR)
@InternalCoroutinesApi
public interface ChildJob : Disposable {
    /**
     * Called when a child is cancelled with the given [cause].
     */
    @InternalCoroutinesApi
    fun childCancelled(cause: Throwable): Boolean

    /**
     * The parent job, or null if there is none.
     */
    public val parent: ParentJob?
}
