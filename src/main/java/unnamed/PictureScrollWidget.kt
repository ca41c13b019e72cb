/*
 * Renders a scrolling-photo widget from album settings parsed out of the stored config, or from a
 * default built from its code when parsing yields null. The background is drawn offscreen into a
 * bitmap. The photo RemoteViews get their slots, border and click intent and are then nested
 * inside an animation container before the update is pushed.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater

import com.sybenor.glbz.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureScrollViewLogic

class PictureScrollWidget(
    widgetId: Int,
    br: WidgetConfigEntity
) : BaseWidgetProvider(widgetId, br, false){

    private val logic = PictureScrollViewLogic()

    override fun bindWidget(
        context: Context, appWidgetManager: AppWidgetManager,
        ar: WidgetRequest, br: WidgetConfigEntity
    ) {
        //创建view计算控制内容尺寸
        val bgView =
            LayoutInflater.from(context).inflate(R.layout.layout_widget_custom_remote_temple_42, null)
        with(br.parseConfig(PictureAlbumConfig::class.java)
            ?: PictureAlbumConfig.createDefault(br.code)) {
            logic.updateBackgroundColor(bgView, br, backgroundColor)
            logic.setBackgroundAlpha(bgView, alpha)

            val pictureScrollView =
                createRemoteViews(context, R.layout.layout_widget_picture_scroll_42_1)
            pictureScrollView.setImageViewBitmap(
                R.id.bg,
                ChatShareHelper.createSizedBitmap(bgView, br)
            )
            // The photo info is not used here; the whole config is passed with each index, so
            // three photos give calls for indices 0, 1 and 2.
            photos.photos.forEachIndexed { index, info ->
                logic.updateRemotePhotos(pictureScrollView, context, this, index)
            }
            logic.updateRemoteBorder(pictureScrollView, context, widgetInfo, this)

            //设置点击小组件跳转
            pictureScrollView.setOnClickPendingIntent(
                R.id.rootView,
                createPendingIntent(context, widgetId)
            )

            val remoteViews =
                createRemoteViews(context, R.layout.layout_widget_anim_container_42)
            // Clearing the container first means a repeated bind replaces the nested photo view
            // rather than stacking another copy.
            remoteViews.removeAllViews(R.id.flAnimationContainer)
            remoteViews.addView(R.id.flAnimationContainer, pictureScrollView)
            AppWidgetManager.getInstance(context).updateAppWidget(widgetId,remoteViews)
        }
    }
}
