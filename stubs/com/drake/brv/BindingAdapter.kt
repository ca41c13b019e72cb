// Stands in for drake BRV 1.5 (not served by any registry): BindingAdapter, a RecyclerView.Adapter over a list of
// models whose item layout is picked by the model's class (addType), bound in onBind and clicked through onClick.
package com.drake.brv

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

open class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {

    @PublishedApi
    internal val typePool = LinkedHashMap<Class<*>, Int>()

    private var onBind: (BindingViewHolder.() -> Unit)? = null
    private val clickListeners = SparseArray<BindingViewHolder.(Int) -> Unit>()

    /** The models shown, kept as an ArrayList; setting them redraws the list. */
    var models: List<Any?>? = null
        set(value) {
            field = value?.let { if (it is ArrayList<*>) it else ArrayList(it) }
            notifyDataSetChanged()
        }

    /** Shows models of class [M] (and its subclasses) with the layout [layout]. */
    inline fun <reified M> addType(@LayoutRes layout: Int) {
        typePool[M::class.java] = layout
    }

    fun onBind(block: BindingViewHolder.() -> Unit) {
        onBind = block
    }

    fun onClick(@IdRes vararg id: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        for (viewId in id) clickListeners.put(viewId, block)
    }

    /** Appends [newModels] to the models. */
    fun addModels(newModels: List<Any?>?) {
        if (newModels.isNullOrEmpty()) return
        val current = models
        if (current == null) {
            models = newModels
            return
        }
        @Suppress("UNCHECKED_CAST")
        (current as MutableList<Any?>).addAll(newModels)
        notifyItemRangeInserted(current.size - newModels.size, newModels.size)
    }

    override fun getItemCount(): Int = models?.size ?: 0

    /**
     * The library looks up a class model by its exact class in typePool, and matches only
     * interfaces by instance; this stub gives the first added type the model is an instance of, so
     * a subclass takes its parent's layout.
     */
    override fun getItemViewType(position: Int): Int {
        val model = models!![position]
        return typePool.entries.firstOrNull { it.key.isInstance(model) }?.value
            ?: throw IllegalStateException("No layout added for ${model?.javaClass?.name}")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val holder = BindingViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
        for (i in 0 until clickListeners.size()) {
            val viewId = clickListeners.keyAt(i)
            val block = clickListeners.valueAt(i)
            holder.itemView.findViewById<View>(viewId)?.setOnClickListener {
                if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) block(holder, viewId)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.model = models!![position]
        onBind?.invoke(holder)
    }

    class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val context: Context = itemView.context

        internal var model: Any? = null

        private var binding: ViewBinding? = null

        @Suppress("UNCHECKED_CAST")
        fun <M> getModel(): M = model as M

        /** The item's view binding of class [B], bound to the item once. */
        inline fun <reified B : ViewBinding> getBinding(): B = getBinding(B::class.java)

        @PublishedApi
        internal fun <B : ViewBinding> getBinding(type: Class<B>): B {
            binding?.let { if (type.isInstance(it)) return type.cast(it)!! }
            return type.cast(type.getMethod("bind", View::class.java).invoke(null, itemView))!!.also { binding = it }
        }
    }
}
