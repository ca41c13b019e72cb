/*
 * A popup panel that, once its posted setup runs, inflates its own layout, shows six fixed
 * IssuesEnum entries in a vertical list and reports a tapped entry or the close button to one
 * registered listener. The adapter holds the entries, and the click handlers read the listener at
 * tap time, so setListener can be called before or after setup.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

import kotlinx.android.synthetic.main.item_text_lock_secret_protection_issues_pop_list.view.*
import kotlinx.android.synthetic.main.layout_text_lock_secret_protection_issues_pop_list.view.*

class IssuesPopLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {
    
    interface IssuesPopLayoutListener {
        fun onIssueSelected(issue: IssuesEnum)
        fun onClose()
    }
    
    private val adapter = IssuesSelectAdapter()
    private var listener: IssuesPopLayoutListener? = null
    
    init {
        // Setup is deferred to a posted runnable, so the inflated child views do not exist yet
        // when the constructor returns.
        post { initView() }
    }
    
    private fun initView() {
        // Order matters: inflation here creates popRecyclerView and close, which bindListeners and
        // loadIssues reach through synthetic accessors.
        setupRecyclerView()
        bindListeners()
        loadIssues()
    }
    
    private fun setupRecyclerView() {
        LayoutInflater.from(context).inflate(
            R.layout.layout_text_lock_secret_protection_issues_pop_list, 
            this
        )
        
        popRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        popRecyclerView.adapter = adapter
    }
    
    private fun bindListeners() {
        // The position indexes the list given in loadIssues, so tapping the third row reports
        // issues_3; with no listener set the tap is silently dropped.
        adapter.setOnItemClickListener { quickAdapter, _, position ->
            val selectedItem = quickAdapter.data[position] as IssuesEnum
            listener?.onIssueSelected(selectedItem)
        }
        
        close.setOnClickListener {
            listener?.onClose()
        }
    }
    
    private fun loadIssues() {
        val issues = mutableListOf<IssuesEnum>().apply {
            add(IssuesEnum.issues_1)
            add(IssuesEnum.issues_2)
            add(IssuesEnum.issues_3)
            add(IssuesEnum.issues_4)
            add(IssuesEnum.issues_5)
            add(IssuesEnum.issues_6)
        }
        // Hands the six entries to the adapter as its data, in the order added.
        adapter.setNewInstance(issues)
    }
    
    // Only one listener is kept; a later call replaces the earlier one.
    fun setListener(listener: IssuesPopLayoutListener) {
        this.listener = listener
    }
    
    inner class IssuesSelectAdapter : 
        BaseQuickAdapter<IssuesEnum, BaseViewHolder>(
            R.layout.item_text_lock_secret_protection_issues_pop_list
        ) {
        
        override fun convert(holder: BaseViewHolder, item: IssuesEnum) {
            // Each row shows only the entry's key text.
            holder.itemView.textDetail.text = item.key
        }
    }
}
