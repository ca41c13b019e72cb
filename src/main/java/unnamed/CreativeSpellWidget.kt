/*
 * Shows a fixed picture chosen from the widget config's code. bindWidget looks the picture up with
 * pictureOf and sets it on an offscreen inflated template. It then renders that view into a
 * rounded bitmap through ChatShareHelper and hands the bitmap and a click intent to
 * AppWidgetManager.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView

import com.sybenor.glbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType

/**
 * 创意组件：根据组件类型显示对应的图片
 */
class CreativeSpellWidget constructor(mWidgetId: Int, mWidgetConfig: WidgetConfigEntity) : BaseWidgetProvider(mWidgetId, mWidgetConfig, false) {

    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        request: WidgetRequest,
        mWidgetConfig: WidgetConfigEntity
    ) {
        val resourceId = pictureOf(mWidgetConfig.code)

        val views = LayoutInflater.from(context).inflate(R.layout.layout_widget_custom_remote_temple_22, null)
        // The inflated view is only a drawing source; the widget itself shows the bitmap that is
        // set on R.id.bg below.
        views.findViewById<ImageView>(R.id.bg).setImageResource(resourceId)
        val remoteViews = createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_22)
        val bitmap = ChatShareHelper.createRoundedBitmap(views, mWidgetConfig)
        remoteViews.setImageViewBitmap(R.id.bg, bitmap)
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    /**
     * pictureOf maps seven known codes to their drawables, and any other code falls back to
     * R.mipmap.srtj4d; for example, the Creativity_Spell_Pingan_22 code gives R.mipmap.srtjno.
     */
    companion object {
        /** The picture of each spell and Christmas picture widget. */
        fun pictureOf(code: String): Int = when (code) {
            WidgetType.Creativity_Spell_Rich_22.code -> R.mipmap.srtjmd
            WidgetType.Creativity_Spell_Taohua_22.code -> R.mipmap.srtjdz
            WidgetType.Creativity_Spell_Pingan_22.code -> R.mipmap.srtjno
            WidgetType.Creativity_Spell_Haoyun_22.code -> R.mipmap.srtj9i
            WidgetType.Picture_Christmas_Cake_22.code -> R.mipmap.srno4d
            WidgetType.Picture_Christmas_Atmosphere_22.code -> R.mipmap.srno5s
            WidgetType.Picture_Christmas_Tree_22.code -> R.mipmap.srnoyk
            else -> R.mipmap.srtj4d
        }
    }
}
