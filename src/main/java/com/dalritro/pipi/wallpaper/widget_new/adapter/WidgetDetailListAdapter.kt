/*
 * Shows a list of widget previews, each backed by a BaseEditProvider whose widget category picks
 * both the item layout and the horizontal margins. getDefItemViewType returns a layout resource
 * id, and onCreateDefViewHolder inflates that id directly, which is why the base constructor gets
 * 0 instead of one shared layout. convert sets the card margins, binds and refreshes the provider,
 * then moves the provider's root view into the item's WidgetScaleLayout. Edge items get a margin
 * that centres them on screen.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import unnamed.BaseEditProvider
import unnamed.CipherStrings

class WidgetDetailListAdapter: BaseQuickAdapter<BaseEditProvider, BaseViewHolder>(0) {

    // viewType 即为布局 id
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The view type is passed as the layout resource id, so each category inflates its own
        // layout here.
        return super.createBaseViewHolder(parent, viewType)
    }


    /**
     * A category matching the first decoded text maps to the 42 layout, one matching the second
     * maps to the 44 layout, and any other category falls back to the 22 layout.
     */
    override fun getDefItemViewType(position: Int): Int {
        val baseEditProvider=data[position]
        val category = baseEditProvider.widgetConfig.category
        return when(category){
            CipherStrings.decodeText("") -> R.layout.item_widget_detail_list_42
            CipherStrings.decodeText("") -> R.layout.item_widget_detail_list_44
            else -> R.layout.item_widget_detail_list_22
        }
    }

    override fun convert(holder: BaseViewHolder, item: BaseEditProvider) {
        val itemView = holder.itemView
        val rootCard = itemView.findViewById(R.id.cdRootView) as CardView
        setItemMargins(holder,rootCard,item)
        val container = itemView.findViewById<WidgetScaleLayout>(R.id.container)
            // The provider is bound to this container before updateView, so the refresh works on
            // views inside the current item.
            item.bindView(context,container)
            item.updateView(context)
            val view = item.rootView
            container.setCategory(item.widgetConfig.category)
            container.removeAllViews()
            // addView fails if the view still has a parent, so a root view left in a recycled
            // container is detached first.
            if(view.parent is ViewGroup){
                (view.parent as ViewGroup).removeAllViews()
            }
            container.addView(view)
            // The listener is replaced on every bind, so a recycled container only replays the
            // animation of the item it currently shows.
            container.onWindowVisibilityChangedListener = (object : WidgetScaleLayout.OnWindowVisibilityChangedListener{
                override fun onWindowVisibilityChanged(visibility: Int) {
                    item.playLayoutAnimation()
                }

            })

    }

    /**
     * 设置item边距
     */
    private fun setItemMargins(
        holder: BaseViewHolder,
        view: CardView,
        item:BaseEditProvider
    ) {
        val adapterPosition = holder.layoutPosition
        // 获取原始的LayoutParams
        val originalParams = view.getLayoutParams()

        // 判断原始LayoutParams是否为可设置边距的LayoutParams类型（如ViewGroup.MarginLayoutParams）
        val params = if (originalParams is ViewGroup.MarginLayoutParams) {
            originalParams
        } else {
            // 如果不符合要求，直接返回
            return
        }

        // With a single item only this branch runs, so that item gets the centring margin on the
        // left and 20dp on the right.
        if (adapterPosition == 0) {
            params.setMargins(getEdgeMargin(item), 0, context.getResources().getDimensionPixelSize(R.dimen.pipi_dp_20), 0)
        } else if (adapterPosition == data.size - 1) {
            params.setMargins(context.getResources().getDimensionPixelSize(R.dimen.pipi_dp_20), 0, getEdgeMargin(item), 0)
        } else {
            params.setMargins(context.getResources().getDimensionPixelSize(R.dimen.pipi_dp_20), 0, context.getResources().getDimensionPixelSize(R.dimen.pipi_dp_20), 0)
        }

        // Setting the params again makes the card lay out with the new margins.
        view.setLayoutParams(params)
    }

    /**
     * Centres an edge card by halving the screen width left after the category's card width, e.g.
     * a 1080 px screen minus a 390 px card leaves 345 px.
     */
    private fun getEdgeMargin(item: BaseEditProvider):Int{
        return when(item.widgetConfig.category){
            CipherStrings.decodeText("") -> (ScreenUtils.getScreenWidth() - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_274))/2
            CipherStrings.decodeText("") -> (ScreenUtils.getScreenWidth() - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_276))/2

            else -> (ScreenUtils.getScreenWidth() - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_130))/2

        }

    }

}
