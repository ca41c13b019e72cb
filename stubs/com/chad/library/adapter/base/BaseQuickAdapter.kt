// Stands in for BaseRecyclerViewAdapterHelper 3.x (not served by any registry): BaseQuickAdapter, a
// RecyclerView.Adapter over a data list that inflates one item layout and binds each item in convert. Rows in
// order: header views, the items, footer views, the load-more row (adapters that implement LoadMoreModule);
// an empty view set with setEmptyView stands alone while the data is empty.
package com.chad.library.adapter.base

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseQuickAdapter<T, VH : BaseViewHolder> @JvmOverloads constructor(
    @LayoutRes private val layoutResId: Int,
    data: MutableList<T>? = null
) : RecyclerView.Adapter<VH>() {

    var data: MutableList<T> = data ?: arrayListOf()
        private set

    private var attachedRecyclerView: RecyclerView? = null

    val recyclerView: RecyclerView
        get() = checkNotNull(attachedRecyclerView) { "The adapter is not attached to a RecyclerView" }

    val context: Context
        get() = recyclerView.context

    private var onItemClickListener: OnItemClickListener? = null
    private var onItemChildClickListener: OnItemChildClickListener? = null
    private val childClickViewIds = LinkedHashSet<Int>()
    private var headerLayout: LinearLayout? = null
    private var footerLayout: LinearLayout? = null
    private var emptyLayout: FrameLayout? = null

    private var loadMoreModuleOrNull: BaseLoadMoreModule? = null

    val loadMoreModule: BaseLoadMoreModule
        get() = checkNotNull(loadMoreModuleOrNull) { "${javaClass.name} does not implement LoadMoreModule" }

    init {
        if (this is LoadMoreModule) loadMoreModuleOrNull = this.addLoadMoreModule(this)
    }

    protected abstract fun convert(holder: VH, item: T)

    protected open fun getDefItemViewType(position: Int): Int = super.getItemViewType(position)

    protected open fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VH =
        createBaseViewHolder(parent, layoutResId)

    protected open fun createBaseViewHolder(parent: ViewGroup, @LayoutRes layoutResId: Int): VH =
        createBaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false))

    @Suppress("UNCHECKED_CAST")
    protected open fun createBaseViewHolder(view: View): VH = BaseViewHolder(view) as VH

    override fun getItemCount(): Int {
        if (hasEmptyView()) return 1
        val loadMoreCount = if (loadMoreModuleOrNull?.hasLoadMoreView() == true) 1 else 0
        return headerLayoutCount + data.size + footerLayoutCount + loadMoreCount
    }

    override fun getItemViewType(position: Int): Int {
        if (hasEmptyView()) return EMPTY_VIEW
        if (position < headerLayoutCount) return HEADER_VIEW
        val index = position - headerLayoutCount
        if (index < data.size) return getDefItemViewType(index)
        return if (index - data.size < footerLayoutCount) FOOTER_VIEW else LOAD_MORE_VIEW
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = when (viewType) {
        HEADER_VIEW -> createBaseViewHolder(detach(headerLayout!!))
        FOOTER_VIEW -> createBaseViewHolder(detach(footerLayout!!))
        EMPTY_VIEW -> createBaseViewHolder(detach(emptyLayout!!))
        LOAD_MORE_VIEW -> createBaseViewHolder(loadMoreModule.loadMoreView.getRootView(parent)).also { holder ->
            // a tap on a failed row asks for the page again
            holder.itemView.setOnClickListener {
                if (loadMoreModule.loadMoreStatus == LoadMoreStatus.Fail) loadMoreModule.loadMoreToLoading()
            }
        }
        else -> onCreateDefViewHolder(parent, viewType).also { holder ->
            holder.itemView.setOnClickListener { view ->
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onItemClickListener?.onItemClick(this, view, position - headerLayoutCount)
                }
            }
            val childListener = onItemChildClickListener ?: return@also
            for (id in childClickViewIds) {
                holder.itemView.findViewById<View>(id)?.setOnClickListener { view ->
                    val position = holder.bindingAdapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        childListener.onItemChildClick(this, view, position - headerLayoutCount)
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        loadMoreModuleOrNull?.autoLoadMore(position)
        when (holder.itemViewType) {
            HEADER_VIEW, FOOTER_VIEW, EMPTY_VIEW -> Unit
            LOAD_MORE_VIEW -> loadMoreModule.loadMoreView.convert(holder, position, loadMoreModule.loadMoreStatus)
            else -> convert(holder, getItem(position - headerLayoutCount))
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        attachedRecyclerView = recyclerView
        val manager = recyclerView.layoutManager
        if (manager is GridLayoutManager) {
            val itemLookup = manager.spanSizeLookup
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int =
                    if (isFullRow(getItemViewType(position))) manager.spanCount else itemLookup.getSpanSize(position)
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        attachedRecyclerView = null
    }

    override fun onViewAttachedToWindow(holder: VH) {
        super.onViewAttachedToWindow(holder)
        val params = holder.itemView.layoutParams
        if (params is StaggeredGridLayoutManager.LayoutParams && isFullRow(holder.itemViewType)) params.isFullSpan = true
    }

    private fun isFullRow(viewType: Int) =
        viewType == HEADER_VIEW || viewType == FOOTER_VIEW || viewType == EMPTY_VIEW || viewType == LOAD_MORE_VIEW

    private fun detach(view: View): View {
        (view.parent as? ViewGroup)?.removeView(view)
        return view
    }

    fun getItem(position: Int): T = data[position]

    fun getViewByPosition(position: Int, @IdRes viewId: Int): View? {
        val holder = attachedRecyclerView?.findViewHolderForLayoutPosition(position) as? BaseViewHolder
        return holder?.getViewOrNull(viewId)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    /** Clicks on the views with these ids in an item go to the OnItemChildClickListener, when one is set. */
    fun addChildClickViewIds(@IdRes vararg viewIds: Int) {
        childClickViewIds.addAll(viewIds.toList())
    }

    fun setOnItemChildClickListener(listener: OnItemChildClickListener?) {
        onItemChildClickListener = listener
    }

    /** Shows [list] itself as the data (null: no data). */
    @SuppressLint("NotifyDataSetChanged")
    open fun setNewInstance(list: MutableList<T>?) {
        data = list ?: arrayListOf()
        loadMoreModuleOrNull?.reset()
        notifyDataSetChanged()
    }

    /** Shows [list] itself where it can be changed later, else a copy of it. */
    fun setNewData(list: Collection<T>?) = if (list is MutableList<T>) setNewInstance(list) else setList(list)

    /** Shows a copy of [list] as the data (null: no data). */
    @SuppressLint("NotifyDataSetChanged")
    open fun setList(list: Collection<T>?) {
        if (list !== data) {
            data.clear()
            if (list != null) data.addAll(list)
        }
        loadMoreModuleOrNull?.reset()
        notifyDataSetChanged()
    }

    fun replaceData(list: Collection<T>) = setList(list)

    fun addData(item: T) {
        val wasEmpty = data.isEmpty()
        data.add(item)
        if (wasEmpty) notifyChanged() else notifyItemInserted(headerLayoutCount + data.size - 1)
    }

    fun addData(items: Collection<T>) {
        val wasEmpty = data.isEmpty()
        data.addAll(items)
        if (wasEmpty) notifyChanged() else notifyItemRangeInserted(headerLayoutCount + data.size - items.size, items.size)
    }

    fun setData(index: Int, item: T) {
        data[index] = item
        notifyItemChanged(index + headerLayoutCount)
    }

    fun removeAt(position: Int) {
        if (position >= data.size) return
        data.removeAt(position)
        if (data.isEmpty()) notifyChanged() else notifyItemRemoved(position + headerLayoutCount)
    }

    fun remove(item: T) {
        val index = data.indexOf(item)
        if (index != -1) removeAt(index)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun notifyChanged() = notifyDataSetChanged()

    val headerLayoutCount: Int
        get() = if ((headerLayout?.childCount ?: 0) > 0) 1 else 0

    val footerLayoutCount: Int
        get() = if ((footerLayout?.childCount ?: 0) > 0) 1 else 0

    @JvmOverloads
    fun addHeaderView(view: View, index: Int = -1, orientation: Int = LinearLayout.VERTICAL): Int {
        val hadHeader = headerLayoutCount > 0
        val layout = headerLayout ?: newRowLayout(view.context, orientation).also { headerLayout = it }
        detach(view)
        val at = if (index < 0 || index > layout.childCount) layout.childCount else index
        layout.addView(view, at)
        if (!hadHeader && !hasEmptyView()) notifyItemInserted(0)
        return at
    }

    @JvmOverloads
    fun addFooterView(view: View, index: Int = -1, orientation: Int = LinearLayout.VERTICAL): Int {
        val hadFooter = footerLayoutCount > 0
        val layout = footerLayout ?: newRowLayout(view.context, orientation).also { footerLayout = it }
        detach(view)
        val at = if (index < 0 || index > layout.childCount) layout.childCount else index
        layout.addView(view, at)
        if (!hadFooter && !hasEmptyView()) notifyItemInserted(headerLayoutCount + data.size)
        return at
    }

    private fun newRowLayout(context: Context, orientation: Int) = LinearLayout(context).apply {
        this.orientation = orientation
        layoutParams = if (orientation == LinearLayout.VERTICAL) {
            RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /** Shows [emptyView] alone while the data is empty. */
    @SuppressLint("NotifyDataSetChanged")
    fun setEmptyView(emptyView: View) {
        val layout = emptyLayout ?: FrameLayout(emptyView.context).also { emptyLayout = it }
        val width = emptyView.layoutParams?.width ?: ViewGroup.LayoutParams.MATCH_PARENT
        val height = emptyView.layoutParams?.height ?: ViewGroup.LayoutParams.MATCH_PARENT
        // once attached, the layout's params hold its ViewHolder: keep them and change only the size
        (layout.layoutParams as? RecyclerView.LayoutParams)?.let { it.width = width; it.height = height }
            ?: run { layout.layoutParams = RecyclerView.LayoutParams(width, height) }
        layout.removeAllViews()
        layout.addView(detach(emptyView))
        notifyDataSetChanged()
    }

    fun setEmptyView(@LayoutRes layoutResId: Int) {
        val parent = attachedRecyclerView ?: return
        setEmptyView(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false))
    }

    fun hasEmptyView(): Boolean = (emptyLayout?.childCount ?: 0) > 0 && data.isEmpty()

    companion object {
        const val HEADER_VIEW = 0x10000111
        const val LOAD_MORE_VIEW = 0x10000222
        const val FOOTER_VIEW = 0x10000333
        const val EMPTY_VIEW = 0x10000555
    }
}
