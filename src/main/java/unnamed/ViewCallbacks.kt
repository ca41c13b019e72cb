package unnamed

import android.view.ViewGroup

/**
 * Base class whose callbacks all do nothing; subclasses override the ones they need.
 */
abstract class ViewCallbacks {
    open fun onShow() = Unit

    open fun onHide() = Unit

    open fun attachToGroup(group: ViewGroup? = null) = Unit

    open fun onResume() = Unit

    open fun onPause() = Unit

    open fun onStop() = Unit

    open fun setTitle(title: String) = Unit

    open fun onDestroy() = Unit

    open fun onEvent(label: PriorityLabel) = Unit

    open fun onRefresh() = Unit

    open fun onReset() = Unit
}
