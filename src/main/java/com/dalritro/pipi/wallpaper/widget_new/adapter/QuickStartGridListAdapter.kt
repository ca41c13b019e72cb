/*
 * Lays out a grid of quick-start app icons for a widget. Each cell is a square whose side comes
 * from QuickStartWidgetHelper.calculateItemHeight for the current widget and sizePx. Cells get
 * uniform padding, an icon, a corner radius of five times cornerRadiusUnit and, when selection is
 * enabled, a selected state on the cell at selectedPosition. The setters only store values and do
 * not refresh the list, so callers must rebind items for changes to take effect.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CornerLayout
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import unnamed.ChatShareHelper
import unnamed.WidgetConfigEntity

class QuickStartGridListAdapter(context: Context, br: WidgetConfigEntity) :
    BaseQuickAdapter<QuickStartAppBean, BaseViewHolder>(R.layout.item_widget_quick_start_grid_list) {
    private var appContext: Context = context
    private var widget: WidgetConfigEntity = br
    /**
     * Starts from QuickStartWidgetHelper.getTypeCode of the widget and is passed to
     * calculateItemHeight each time a cell is sized.
     */
    private var sizePx: Int = QuickStartWidgetHelper.getTypeCode(br)
    private var padding: Int = 20//图标与背景的间距
    private var selectedPosition: Int = 0//选中位置
    private var selectionEnabled: Boolean = false//是否可选
    private var cornerRadiusUnit: Int = 0


    fun setWidget(br: WidgetConfigEntity) {
        this.widget = br
    }

    fun isSelectionEnabled(): Boolean {
        return selectionEnabled
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun getSizePx(): Int {
        return sizePx
    }

    fun setCornerRadiusUnit(cornerRadiusUnit: Int) {
        this.cornerRadiusUnit = cornerRadiusUnit
    }

    fun getPadding(): Int {
        return padding
    }

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    fun setAppContext(appContext: Context) {
        this.appContext = appContext
    }

    override fun convert(holder: BaseViewHolder, bean: QuickStartAppBean) {
        // The cell size is recomputed on every bind, so changes to widget, sizePx or appContext
        // apply at the next rebind.
        val height = QuickStartWidgetHelper.calculateItemHeight(appContext, widget, sizePx)
        val params = holder.itemView.findViewById<RelativeLayout>(R.id.rlRootView).layoutParams as RelativeLayout.LayoutParams
        holder.itemView.findViewById<RelativeLayout>(R.id.rlRootView)
            .setPadding(padding, padding, padding, padding)
        //设置item宽高
        params.height = height
        // The width is set to the height, so each cell is square.
        params.width = height
        holder.itemView.findViewById<RelativeLayout>(R.id.rlRootView).layoutParams = params
        val imgIcon = holder.itemView.findViewById<ImageView>(R.id.imgIcon)
        //设置图标
        loadIcon(imgIcon, bean)
        //设置是否可选中
        if (selectionEnabled) {
            holder.itemView.findViewById<CornerLayout>(R.id.cornerView)
                .setSelected(holder.layoutPosition == selectedPosition)
        } else {
            holder.itemView.findViewById<CornerLayout>(R.id.cornerView).setSelected(false)
        }
        // For example, a cornerRadiusUnit of 3 gives a radius of 15.
        holder.itemView.findViewById<CornerLayout>(R.id.cornerView)
            .setRadius(cornerRadiusUnit * 5)
    }

    fun getCornerRadiusUnit(): Int {
        return cornerRadiusUnit
    }

    fun setPadding(padding: Int) {
        this.padding = padding
    }

    fun setSizePx(sizePx: Int) {
        this.sizePx = sizePx
    }

    fun setSelectionEnabled(selectionEnabled: Boolean) {
        this.selectionEnabled = selectionEnabled
    }

    fun getWidget(): WidgetConfigEntity {
        return widget
    }

    fun getAppContext(): Context {
        return appContext
    }

    /**
     * Picks the icon source in priority order: a non-empty fileUrl, then an in-memory bitmap, then
     * a non-zero resource id. Last comes the app icon loaded through ChatShareHelper.loadAppIcon
     * with the adapter's context; if that returns null, the image view is left as it was.
     */
    private fun loadIcon(imageView: ImageView, bean : QuickStartAppBean) {
        if (!TextUtils.isEmpty(bean.fileUrl)) {
            ChatShareHelper.setImageFromPath(bean.fileUrl, imageView)
        } else {
            if (bean.bitmap != null) {
                imageView.setImageBitmap(bean.bitmap)
            } else if (bean.resId != 0) {
                imageView.setImageResource(bean.resId)
            } else {
                val loadAppIcon : Bitmap? = ChatShareHelper.loadAppIcon(context, bean)
                loadAppIcon?.takeIf { it != null }?.let {
                    imageView.setImageBitmap(loadAppIcon!!)
                }
                return
            }
        }
        return
    }


}
