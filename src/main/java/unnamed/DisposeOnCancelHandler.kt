/*
 * Callback bound to rJob: invoke runs onCancellation, which has handle dispose of rJob, while
 * childCancelled and parent both route to rJob.
 */
package unnamed

import kotlin.jvm.JvmField

internal class DisposeOnCancelHandler(
	@JvmField val handle: DisposableHandle
) : CancellableBase(), ChildJob {
	override val parent: ParentJob
		get() = rJob

	override fun childCancelled(cause: Throwable) = rJob.onChildCancelled(cause)

	// 回调触发时交由 handle 处理所属任务
	override fun onCancellation(cause: Throwable?) = handle.disposeChild(this.rJob)

	override fun invoke(cause: Throwable?) {
		onCancellation(cause)
	}
}
