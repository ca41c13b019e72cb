/*
 * Backs the editor for a picture-scroll widget. It keeps one lazily parsed PictureAlbumConfig. If
 * the stored config does not parse, it uses a default built from the widget code. Each edit
 * changes that config in place and then redraws the matching part of the preview through
 * PictureScrollViewLogic. updateView replays the whole config onto the preview in order: border,
 * every photo slot, background color, then alpha. getConfigJson serializes that same changed
 * instance, and onSave reports a summary of it to analytics.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.LinearLayout
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureScrollViewLogic
import unnamed.AnalyticsTracker
import unnamed.BaseEditProvider
import unnamed.CipherStrings
import unnamed.CollectionUtils
import unnamed.WidgetConfigEntity

class PictureScrollEditProvider(configEntity: WidgetConfigEntity) : BaseEditProvider(configEntity) {
    override fun getLayoutRes(widgetType: String): Int {
        return R.layout.layout_widget_picture_scroll_42_1
    }

    /**
     * Every caller gets the same config instance, so a change made here shows up in getConfigJson
     * and getEditConfigs.
     */
    private fun getConfig() = configLazy.value
    override fun getSupportedSizes(): List<Size> {
        return CollectionUtils.singletonList(Size(1, 1))
    }
    private val viewLogic = PictureScrollViewLogic()
    /**
     * This runs once, on first access. A null parse result falls back to a default keyed by
     * widgetConfig.code, so getConfig never yields null.
     */
    private val configLazy: Lazy<PictureAlbumConfig> = lazy {
        widgetConfig.parseConfig(PictureAlbumConfig::class.java) ?: PictureAlbumConfig.createDefault(
            widgetConfig.code
        )
    }


    override fun bindLogic() {
        viewLogic.updateBorder(rootView, widgetConfig, getConfig())
    }

    override fun onSave() {
        super.onSave()
        val bean = getConfig().photos
        // This joins each slot's maxNum, in slot order, with the decoded separator.
        val numString = bean.photos.joinToString(CipherStrings.decodeText("")) {
            it.maxNum.toString()
        }
        // This holds the count of photos actually chosen per slot, in the same slot order as
        // numString, so the two strings line up position by position.
        val chooseNumString = bean.photos.joinToString(CipherStrings.decodeText("")) {
            it.photos.size.toString()
        }
        val currentBorder = getConfig().border.borderBean
        val borderStyle = currentBorder.recordName
        // Source tag of the currently open detail screen, empty when none is open
        val source = WidgetDetailAct.unlockState?.weakAct?.get()?.resolveButtonText() ?: ""
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                numString = numString, chooseNumString = chooseNumString,
                borderStyle = borderStyle, act = source,
                widgetType = widgetConfig.code
            )
        )
    }

    override fun updatePhoto(index: Int) {
        viewLogic.updateScrollImage(rootView, getConfig(), index)
    }

    override fun getConfigJson(): String {
        return GsonUtils.toJson(getConfig())
    }

    override fun applyBackgroundColor(choose: BackgroundColorChoose) {
        getConfig().backgroundColor = choose
        viewLogic.updateBackgroundColor(rootView, widgetConfig, choose)
    }


    override fun applyAlpha(progress: Int) {
        getConfig().alpha = progress
        viewLogic.setBackgroundAlpha(rootView, progress)
    }

    override fun getEditConfigs(): MutableList<EditConfig> {
        return mutableListOf(
            getConfig().photos,
            getConfig().border,
            EditConfig.BackgroundColor(getConfig().backgroundColor),
            EditConfig.Alpha(getConfig().alpha)
        )
    }

    override fun updateView(context: Context) {
        bindLogic()
        // This redraws each slot by its index in the photos list. An empty list redraws no slots.
        getConfig().photos.photos.forEachIndexed { index, multiPhotoListBean ->
            updatePhoto(index)
        }
        // Background color and alpha go back through their apply methods, which write the same
        // values into the config again and refresh the preview.
        applyBackgroundColor(getConfig().backgroundColor)
        applyAlpha(getConfig().alpha)
    }
    override fun playLayoutAnimation() {
        super.playLayoutAnimation()
        // Each row's layout animation is scheduled after the base animation. A row whose id is not
        // in the layout is skipped.
        rootView.findViewById<LinearLayout>(R.id.llTop)?.let {
            it.scheduleLayoutAnimation()
        }
        rootView.findViewById<LinearLayout>(R.id.llBottom)?.let {
            it.scheduleLayoutAnimation()
        }

    }
}
