/*
 * Renders a rotating photo widget. A layout is inflated off-screen, filled with the next photo
 * from the widget's PictureConfig or with a preview image chosen by widget code, given a border,
 * drawn into a rounded bitmap and pushed to AppWidgetManager. pollingTimer repeats this render at
 * the configured interval, and photoIndex carries the position between renders. bindWidget must
 * run first, because rendering needs the context it stores.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.sybenor.glbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig

/**
 * 照片轮播
 */
class PictureCarouselWidget(widgetId: Int, widgetInfo: WidgetConfigEntity):BaseWidgetProvider(widgetId,widgetInfo,false)  {
    /**
     * Set by bindWidget. Until then updateWidgetView returns without drawing, even when the timer
     * ticks.
     */
    private var context: Context? = null

    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetRequest: WidgetRequest,
        widgetInfo: WidgetConfigEntity
    ) {
        // The timer is stopped while the index is reset and the first frame is drawn, then
        // restarted, so rotation begins again from the first photo.
        pollingTimer.stop()// 拿到数据立马停止
        this.context = context
        photoIndex = -1
        updateWidgetView()
        pollingTimer.start()
    }

    private fun updateWidgetView() {
        val context = this.context ?: return

        // The inflated view is never attached to a window; it only serves as the source for the
        // bitmap made below. The category picks the 42 or 44 layout, and any other category gets
        // the 22 one.
        val view = LayoutInflater.from(context).inflate(
            when (widgetInfo.category) {
                CipherStrings.decodeText("") -> {
                    R.layout.view_widget_picture_carousel_42_1
                }

                CipherStrings.decodeText("") -> {
                    R.layout.view_widget_picture_carousel_44_1
                }

                else -> {
                    R.layout.view_widget_picture_carousel_22_1
                }
            }, null
        )

        // A config stored on the widget wins; otherwise one is built from the widget code.
        val pictureConfig =
            widgetInfo.parseConfig(PictureConfig::class.java) ?: PictureConfig.parse(widgetInfo.code)

        // The interval is read on every render, so a changed interval takes effect from the next
        // tick.
        pollingTimer.setIntervalMillis(pictureConfig.pollingInterval.interval)

        // 获取所有图片
        val photos = pictureConfig.photos.photos

        // Only the first album's photos are shown. With no albums the list is empty and the
        // preview branch runs instead.
        val photoList =  if (photos.isNotEmpty()) photos[0].photos else listOf()

        if (photoList.isNotEmpty()) {
            try {
                // The index wraps to 0 at the end: with 3 photos and photoIndex -1 after binding,
                // successive renders show 0, 1, 2, 0.
                photoIndex = if (photoIndex + 1 >= photoList.size) {
                    0
                } else {
                    photoIndex + 1
                }

                var imageView = view.findViewById<ImageView>(R.id.image)

                // Image failures are printed and the render goes on with whatever the view already
                // holds.
                ChatShareHelper.setImageFromPath(photoList[photoIndex].fileUrl, imageView)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // 这里展示预览图
            val imageView = view.findViewById<ImageView>(R.id.image)

            // Without photos, a preview picture is chosen by widget code. Codes that share a
            // design map to one image, and unknown codes get a default.
            when (widgetInfo.code) {
                WidgetType.Picture_Carousel_Normal_42.code                       -> {
                    imageView?.setImageResource(R.mipmap.srl4fc)
                }

                WidgetType.Picture_Carousel_Normal_44.code -> {
                    imageView?.setImageResource(R.mipmap.srl4tj)
                }

                WidgetType.Picture_Loving_Couple_22.code, WidgetType.Picture_Loving_Couple_44.code            -> {
                    imageView?.setImageResource(R.mipmap.srnoce)
                }

                       // 宝丽来
                WidgetType.Picture_Polaroid_44.code               -> {
                    imageView?.setImageResource(R.mipmap.srnozz)
                }

                       // 胶片
                WidgetType.Picture_Film_44.code        ->

                    imageView?.setImageResource(R.mipmap.srnokj)

                  // 简单 tv
                WidgetType.Picture_Simple_Tv_44.code     ->

                    imageView?.setImageResource(R.mipmap.srmdtj)


                    // 国庆
                WidgetType.Picture_National_Day_44.code       ->

                    imageView?.setImageResource(R.mipmap.srno77)


                    // 中秋
                WidgetType.Picture_MidAutumn_Day_44.code       ->

                    imageView?.setImageResource(R.mipmap.srnoej)

               WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code,  WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code ->
                    imageView?.setImageResource(R.mipmap.srnomd)

               WidgetType.Picture_Christmas_Tassel_22.code,  WidgetType.Picture_Christmas_Tassel_44.code ->
                    imageView?.setImageResource(R.mipmap.srnovo)

               WidgetType.Picture_Christmas_Cute_22.code,  WidgetType.Picture_Christmas_Cute_44.code ->
                    imageView?.setImageResource(R.mipmap.srno6w)

               WidgetType.Picture_Christmas_Boy_22.code,  WidgetType.Picture_Christmas_Boy_44.code ->
                    imageView?.setImageResource(R.mipmap.srnotj)

               WidgetType.Picture_Christmas_Photos_Frame_22.code,  WidgetType.Picture_Christmas_Photos_Frame_44.code ->
                    imageView?.setImageResource(R.mipmap.srno07)



                else                                        ->
                    imageView?.setImageResource(R.mipmap.srl4xe)
            }

        }


        // 边框
        view.findViewById<ImageView>(R.id.ivBorder).apply {
            // The border is drawn from the configured border name onto the overlay image, on top
            // of the photo or preview.
            BorderRenderer.drawBorder(this,
                widgetInfo,
                pictureConfig.border.borderBean.borderName)
        }

        // The hosting layout follows the same category choice as the inflated view, so both have
        // the same size class.
        val remoteViews = createRemoteViews(
            context, when (widgetInfo.category) {
                CipherStrings.decodeText("") ->
                    R.layout.layout_widget_custom_remote_temple_42

                CipherStrings.decodeText("") -> {
                    R.layout.layout_widget_custom_remote_temple_44
                }

                else -> R.layout.layout_widget_custom_remote_temple_22
            }
        )

        // The first two values are used as the bitmap's width and height for the rounded snapshot
        // placed in R.id.bg.
        val dimensions = ChatShareHelper.getWidgetDimensions(context, widgetInfo)
       val bitmapSf = ChatShareHelper.createRoundedBitmap(view, dimensions[0], dimensions[1])
        remoteViews.setImageViewBitmap(R.id.bg, bitmapSf)
        // Tapping anywhere on the widget fires the pending intent built for this widget id.
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    /**
     * 轮询 定时器
     */
    private val pollingTimer = RepeatingTimer(object : RepeatingTimer.TickListener {
        // Each tick re-renders, which advances photoIndex by one.
        override fun onTick() {
            updateWidgetView()
        }
    })

    /**
     * Starts at -1 so the first increment lands on index 0.
     */
    private var photoIndex = -1

    /**
     * Stops the rotation; a later bindWidget starts it again.
     */
    override fun onDetach() {
        pollingTimer.stop()
    }
}
