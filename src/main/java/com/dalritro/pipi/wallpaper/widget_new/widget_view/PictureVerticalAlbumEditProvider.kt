/*
 * Builds the live editing preview for the vertical photo album widget and keeps its settings in a
 * single PictureAlbumConfig. Each edit first writes the new value into that config, then asks
 * PictureVerticalAlbumViewLogic to redraw the matching part of rootView. updateView replays the
 * whole config onto the view. getConfigJson serializes that same object, so what is saved always
 * matches what the preview shows. onSave sends an analytics event that summarizes the photo slots
 * and the border.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureVerticalAlbumViewLogic
import unnamed.AnalyticsTracker
import unnamed.BaseEditProvider
import unnamed.CipherStrings
import unnamed.CollectionUtils
import unnamed.WidgetConfigEntity

/**
 * 相册（竖）小组件
 */
class PictureVerticalAlbumEditProvider(widgetConfigEntity: WidgetConfigEntity):BaseEditProvider(widgetConfigEntity){

    private val viewLogic = PictureVerticalAlbumViewLogic()

    /**
     * If parseConfig returns null, a default built from widgetConfig.code is used instead, so
     * config is never null. The lazy block parses only once, on first access, and every later edit
     * changes that one instance.
     */
    private val configLazy = lazy {
        widgetConfig.parseConfig(PictureAlbumConfig::class.java) ?: PictureAlbumConfig.createDefault(widgetConfig.code)
    }

    private val config by configLazy

    override fun getLayoutRes(code: String) = R.layout.layout_widget_vertical_photo_album_44_1_preview

    override fun refreshText() {
        viewLogic.updateTitle(rootView, config)
    }

    /**
     * Serializes the shared instance, so the JSON includes every apply* change made so far.
     */
    override fun getConfigJson() = GsonUtils.toJson(config)


    override fun updatePhoto(photoIndex: Int) {
        viewLogic.updatePhotos(rootView, config, photoIndex)
    }

    override fun refreshBorder() {
        viewLogic.updateBorder(rootView, widgetConfig, config)
    }

    override fun applyTextColor(color: ColorBean) {
        // The color is stored before the view is redrawn, so a later getConfigJson or updateView
        // uses the same value.
        config.textColor = color
        viewLogic.updateTextColor(rootView, widgetConfig, color)
    }

    override fun applyBackgroundColor(color: BackgroundColorChoose) {
        config.backgroundColor = color
        viewLogic.updateBackgroundColor(rootView, widgetConfig, color)
    }

    override fun applyAlpha(alphaPercent: Int){
        config.alpha = alphaPercent
        viewLogic.updateBackgroundImage(rootView, alphaPercent)
    }

    override fun getEditConfigs(): List<EditConfig> {
        // The photos, text and border entries are handed out as live objects, so an editor that
        // changes them changes config directly. The last three entries are new wrappers built from
        // the current values.
        return listOf(config.photos, config.text, config.border, EditConfig.TextColor(config.textColor), EditConfig.BackgroundColor(config.backgroundColor), EditConfig.Alpha(config.alpha))
    }

    override fun updateView(context: Context){
        // Redraw order is text, border, each photo slot, background color, then alpha. The last
        // two calls write their current values back into config unchanged.
        refreshText()
        refreshBorder()
        // Runs updatePhoto once per slot; with three slots that is indices 0, 1 and 2.
        config.photos.photos.forEachIndexed { index, _ ->
            updatePhoto(index)
        }
        applyBackgroundColor(config.backgroundColor)
        applyAlpha(config.alpha)
    }

    override fun getSupportedSizes(): List<Size> {
        return CollectionUtils.singletonList(Size(3, 4))
    }

    override fun onSave() {
        super.onSave()
        // Joins every slot's maxNum in slot order with the decoded separator, so slots with 5 and
        // 3 give "5", separator, "3". The next line does the same with the current photo counts.
        val maxNumString = config.photos.photos.joinToString(separator = CipherStrings.decodeText("")) { it.maxNum.toString() }
        val photoNumString = config.photos.photos.joinToString(separator = CipherStrings.decodeText("")) {it.photos.size.toString() }
        val borderId = config.border.borderBean.recordName
        // imageSource is an empty string when there is no unlock state, or when the weak reference
        // to the activity has been cleared.
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                widgetName = CipherStrings.decodeText(""), widgetStyle = CipherStrings.decodeText(""), maxNum = maxNumString, imgNum = photoNumString,
                borderId = borderId, imageSource = WidgetDetailAct.unlockState?.weakAct?.get()?.resolveButtonText() ?: "",
                widgetId = widgetConfig.code
            )
        )
    }
}
