/*
 * Shows a horizontal strip of widget background choices (solid colours, bundled images and an
 * entry that opens an image picker) and reports the tapped choice to a listener. The choice list
 * is built in init, while inflation, click wiring and handing the list to the adapter are deferred
 * with post. A tap updates the adapter's selectedPosition, redraws the strip, sends an analytics
 * event and calls the listener. The picker entry does this only after permission is granted and a
 * path comes back, cropping to aspectRatio. selectColor lets a caller restore a highlighted
 * position.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.AnalyticsTracker
import unnamed.ChatShareHelper
import unnamed.CipherStrings

class BackgroundColorView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    /**
     * Holds 24 entries whose first argument runs 0 to 23 in list order, so it equals each entry's
     * adapter position.
     */
    private val colorChoices: ArrayList<BackgroundColorChoose>

    init {
        // Entries built with 1 get a drawable and entries built with 0 get a colour string,
        // matching what convert reads for item types 1 and 0; the entries built with -1, 3 and 2
        // carry neither.
        colorChoices = ArrayList<BackgroundColorChoose>().apply {
            add(BackgroundColorChoose(0, -1))
            add(BackgroundColorChoose(1, 3))
            add(BackgroundColorChoose(2, 2))
            add(BackgroundColorChoose(3, 1).apply { resId = R.mipmap.bg_widget_backgroud_1 })
            add(BackgroundColorChoose(4, 1).apply { resId = R.mipmap.bg_widget_backgroud_2 })
            add(BackgroundColorChoose(5, 1).apply { resId = R.mipmap.bg_widget_backgroud_3 })
            add(BackgroundColorChoose(6, 1).apply { resId = R.mipmap.bg_widget_backgroud_4 })
            add(BackgroundColorChoose(7, 1).apply { resId = R.mipmap.bg_widget_backgroud_5 })
            // convert passes each colour string to Color.parseColor, which throws
            // IllegalArgumentException if the string is not a valid colour.
            add(BackgroundColorChoose(8, 0).apply { color = CipherStrings.decodeText("") })
            add(BackgroundColorChoose(9, 0).apply { color = CipherStrings.decodeText("") })
            add(BackgroundColorChoose(10, 0).apply { color = CipherStrings.decodeText("") })
            add(BackgroundColorChoose(11, 0).apply { color = CipherStrings.decodeText("") })
            add(BackgroundColorChoose(12, 0).apply { color = CipherStrings.decodeText("") })
            add(BackgroundColorChoose(13, 0).apply { color = CipherStrings.decodeText("") })
            add(BackgroundColorChoose(14, 0).apply { color = CipherStrings.decodeText("") })
            add(BackgroundColorChoose(15, 0).apply { color = CipherStrings.decodeText("") })
            add(BackgroundColorChoose(16, 0).apply { color = CipherStrings.decodeText("") })
            add(BackgroundColorChoose(17, 0).apply { color = CipherStrings.decodeText("") })
            add(BackgroundColorChoose(18, 0).apply { color = CipherStrings.decodeText("") })
            add(BackgroundColorChoose(19, 0).apply { color = CipherStrings.decodeText("") })
            add(BackgroundColorChoose(20, 0).apply { color = CipherStrings.decodeText("") })
            add(BackgroundColorChoose(21, 0).apply { color = CipherStrings.decodeText("") })
            add(BackgroundColorChoose(22, 0).apply { color = CipherStrings.decodeText("") })
            add(BackgroundColorChoose(23, 0).apply { color = CipherStrings.decodeText("") })
        }
        // Property initialisers below this block, including adapter, run only after init finishes,
        // so the posted work is what lets inflateViews and bindAdapterClicks see a non-null
        // adapter.
        post { 
            inflateViews()
            bindAdapterClicks()
            refreshColors()
        }
    }

    private var listener: ColorChosenListener? = null
    /**
     * Passed as width and height to the image picker; stays square until updateAspectRatio
     * replaces it.
     */
    var aspectRatio = Size(1, 1)

    private val adapter: BackgroundColorAdapter = BackgroundColorAdapter()

    constructor(context: Context) : this(context, null)

    private fun getMyLayoutParams(): RelativeLayout.LayoutParams {
        val layoutHeight = layoutHeight
        // -1 is MATCH_PARENT, so the content fills the width and takes the fixed layoutHeight.
        return RelativeLayout.LayoutParams(-1, layoutHeight)
    }

    private fun openImagePicker(onPicked: (String) -> Unit) {
        // Permission is requested against whatever activity is on top, not this view's context;
        // the picker runs only from onGranted.
        PermissionHelper.requestPermission4RW(ActivityUtils.getTopActivity(), object :
            PermissionHelper.PermissionCallback {
            override fun onGranted() {
                ChatShareHelper.pickImage(context, 1, aspectRatio.width, aspectRatio.height, object :
                    ChatShareHelper.PathCallback {
                    override fun onResult(paths: List<String>) {
                        // Only the first returned path is used, and an empty result leaves the
                        // selection untouched with no callback.
                        if (paths.isNotEmpty()) {
                            onPicked(paths[0])
                        }
                    }
                })
            }

            override fun onDenied() {
                // On denial onPicked is never called, so the picker entry stays unselected.
                ToastUtils.showShort(CipherStrings.decodeText(""))
            }
        })
    }

    private fun inflateViews() {
        // Inflating with a null root drops the layout's own root params, which is why explicit
        // params are passed to addView.
        addView(LayoutInflater.from(context).inflate(R.layout.widget_detail_customization_background_color, null), getMyLayoutParams())
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            this.layoutManager = layoutManager
            adapter = this@BackgroundColorView.adapter
        }
    }

    private fun bindAdapterClicks() {
        // Every item type, including -1, ends in the same select, redraw, track and notify
        // sequence; type 3 just waits for a picked path first.
        adapter.setOnItemClickListener { _, _, position ->
            val choose = adapter.data[position]
            // Item type 3 is only selected once the user has picked an image
            if (choose.itemType == 3) {
                openImagePicker { path ->
                    if (!TextUtils.isEmpty(path)) {
                        Tag.logShort(CipherStrings.decodeText("") + path)
                        choose.filePath = path
                        adapter.selectedPosition = position
                        // A full refresh is used because the previously selected row must also
                        // hide its marker, not just the new one.
                        adapter.notifyDataSetChanged()
                        trackChoose(choose)
                        listener?.onColorChosen(choose)
                    }
                }
                return@setOnItemClickListener
            }
            adapter.selectedPosition = position
            adapter.notifyDataSetChanged()
            trackChoose(choose)
            listener?.onColorChosen(choose)
        }
    }

    fun setListeners(listener: ColorChosenListener) {
        this.listener = listener
    }

    fun updateAspectRatio(size: Size?) {
        // A null size keeps the current ratio rather than resetting it.
        if (size == null) return
        aspectRatio = size
    }

    fun refreshColors() {
        // Called from the posted block after the RecyclerView has its adapter; adapter.data read
        // in the click handler then refers to these entries.
        adapter.setNewInstance(colorChoices)
    }

    private fun trackChoose(choose: BackgroundColorChoose) {
        val page = CipherStrings.decodeText("")
        // Type 2 and type 3 taps get their own module labels; every other type shares one.
        val method = when (choose.itemType) {
            2 -> CipherStrings.decodeText("")
            3 -> CipherStrings.decodeText("")
            else -> CipherStrings.decodeText("")
        }
        val detailActRef = WidgetDetailAct.unlockState
        // The detail activity is held weakly, so if the state or the activity is gone the widget
        // type falls back to empty instead of failing.
        val widgetType = detailActRef?.weakAct?.get()?.resolveButtonText() ?: ""
        val widgetName = WidgetDetailAct.unlockState?.currentWidgetCode ?: ""
        AnalyticsTracker.track2(page, AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), module = method, widgetType = widgetType, widgetName = widgetName))
    }

    fun selectColor(backgroundColor: EditConfig.BackgroundColor) {
        // The index is used directly as an adapter position, relying on the list order above.
        val index = backgroundColor.backgroundColor.index
        if (index >= 0) {
            adapter.selectedPosition = index
            adapter.notifyDataSetChanged()
        } else {
            // Any negative index clears the highlight; -1, like the initial -1000, matches no
            // layoutPosition.
            adapter.selectedPosition = -1
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Read from resources on every access rather than cached.
     */
    val layoutHeight: Int
        get() = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_102)

    interface ColorChosenListener {
        fun onColorChosen(choose: BackgroundColorChoose)
    }

    inner class BackgroundColorAdapter : BaseMultiItemQuickAdapter<BackgroundColorChoose, BaseViewHolder>(null) {
        /**
         * -1000 matches no layoutPosition, so nothing is highlighted until a tap or selectColor.
         */
        var selectedPosition = -1000

        init {
            addItemType(-1, R.layout.item_widget_config_for_backgroud_color_list_disable)
            addItemType(0, R.layout.item_widget_config_for_backgroud_color_list_type0)
            addItemType(1, R.layout.item_widget_config_for_backgroud_color_list_type1)
            addItemType(2, R.layout.item_widget_config_for_backgroud_color_list_type2)
            addItemType(3, R.layout.item_widget_config_for_backgroud_color_list_type3)
        }

        override fun convert(holder: BaseViewHolder, choose: BackgroundColorChoose) {
            when (choose.itemType) {
                0 -> {
                    holder.itemView.findViewById<ImageView>(R.id.colorImageView).setBackgroundColor(Color.parseColor(choose.color))
                    // Compares against layoutPosition, so the marker follows the position at bind
                    // time; types 0 and 1 are the only ones that show it.
                    if (selectedPosition == holder.layoutPosition) {
                        holder.itemView.findViewById<ImageView>(R.id.colorSelectlabel).setVisibility(View.VISIBLE)
                    } else {
                        holder.itemView.findViewById<ImageView>(R.id.colorSelectlabel).setVisibility(View.GONE)
                    }
                }
                1 -> {
                    holder.itemView.findViewById<ImageView>(R.id.colorImageView).setBackgroundResource(choose.resId)
                    if (selectedPosition == holder.layoutPosition) {
                        holder.itemView.findViewById<ImageView>(R.id.colorSelectlabel).setVisibility(View.VISIBLE)
                    } else {
                        holder.itemView.findViewById<ImageView>(R.id.colorSelectlabel).setVisibility(View.GONE)
                    }
                }
                // Type 2 rows only get their label and never show a selection marker.
                2 -> {
                    holder.itemView.findViewById<TextView>(R.id.tvColor).text = CipherStrings.decodeText("")
                }
                3 -> {
                    // The preview is hidden and the label and background are set again on every
                    // bind, so a recycled row never keeps an earlier preview.
                    holder.itemView.findViewById<ImageView>(R.id.imgPreView).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.tvColor).text = CipherStrings.decodeText("")
                    holder.itemView.findViewById<TextView>(R.id.tvColor).background =
                        ContextCompat.getDrawable(context, R.drawable.bg_white_s1_black_c204)
                }
            }
        }
    }
}
