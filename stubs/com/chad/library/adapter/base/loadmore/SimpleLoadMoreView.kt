// Stands in for BaseRecyclerViewAdapterHelper 3.x (not served by any registry): the load-more row used when a
// list sets none of its own: a spinner while the next page loads, the text of loadEndText once no more follows,
// an empty row otherwise.
package com.chad.library.adapter.base.loadmore

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

open class SimpleLoadMoreView : BaseLoadMoreView() {

    protected open val loadEndText: CharSequence get() = ""

    override fun getRootView(parent: ViewGroup): View {
        val context = parent.context
        val height = (48 * context.resources.displayMetrics.density).toInt()
        return FrameLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
            addView(ProgressBar(context).apply { id = LOADING },
                FrameLayout.LayoutParams(height / 2, height / 2, android.view.Gravity.CENTER))
            // The Complete and Fail states get empty views, and loadEndText defaults to empty,
            // where the library's own row shows a text in each of these states.
            for (state in intArrayOf(COMPLETE, FAIL)) addView(View(context).apply { id = state })
            addView(TextView(context).apply {
                id = END
                text = loadEndText
                gravity = android.view.Gravity.CENTER
            }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    override fun getLoadingView(holder: BaseViewHolder): View = holder.getView(LOADING)

    override fun getLoadComplete(holder: BaseViewHolder): View = holder.getView(COMPLETE)

    override fun getLoadEndView(holder: BaseViewHolder): View = holder.getView(END)

    override fun getLoadFailView(holder: BaseViewHolder): View = holder.getView(FAIL)

    private companion object {
        const val LOADING = 1
        const val COMPLETE = 2
        const val FAIL = 3
        const val END = 4
    }
}
