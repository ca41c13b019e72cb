/*
 * Builds a 4 by 2 cell home-screen widget that shows a week-day line, a date line, a copywriting
 * text and a cover image, all taken from OperationScheduler.timeWidgetsInfo. bindClickListeners
 * fills the text views first. It then calls loadCopywritingImage, which either fetches the cover
 * through Glide or falls back to the bundled default image, and pushes the widget itself on every
 * outcome. After that it attaches a launch intent to the root view and pushes again. As a result,
 * one bind can push more than once, and the Glide result may arrive after the final push.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.bumptech.glide.request.target.SimpleTarget
import unnamed.CipherStrings
import com.bumptech.glide.Glide
import unnamed.LaunchIntentFactory
import unnamed.OperationScheduler
import com.bumptech.glide.request.transition.Transition

class WeekRemoteViews(
    context: Context,
    widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {

    override fun getWidthCells(): Int = 4
    override fun getHeightCells(): Int = 2

    override fun getRefreshMinutes(): Int = 0

    override fun shouldSkipUpdate(): Boolean = true

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_week_widget)
    }

    override fun updateContent() {
    }

    override fun bindClickListeners() {
        // info may be null. In that case no text is set and only the default cover is applied.
        val info = OperationScheduler.timeWidgetsInfo
        info?.let {
            setViewText(R.id.tvWeekDay, it.week)
            setViewText(R.id.tvWeekDayEn, it.ymd)
            setViewText(com.sybenor.glbz.R.id.tvDes, it.copywritingContent)
        }

        // These callbacks only change remoteViews. Sending the change to the widget is left to
        // loadCopywritingImage, which calls pushUpdate after each callback.
        loadCopywritingImage(
            info,
            onLoaded = { bitmap ->
                remoteViews.setImageViewBitmap(com.sybenor.glbz.R.id.imgCover, bitmap)
            },
            onFailed = {
                remoteViews.setImageViewResource(com.sybenor.glbz.R.id.imgCover, R.mipmap.img_default_week_widget)
            })

        // The request code adds 4000 to the widget id so each widget instance gets its own
        // PendingIntent; for example, widget id 12 uses 4012. FLAG_UPDATE_CURRENT replaces the
        // extras of a matching existing intent.
        remoteViews.setOnClickPendingIntent(
            com.sybenor.glbz.R.id.rootView, PendingIntent.getActivity(
                context, widget.appWidgetId + 4000, LaunchIntentFactory.intentFor(context).apply {
                    // Adds a true flag and PageTag.DAY_RECOMMEND.id under two keys produced by
                    // CipherStrings.decodeText.
                    putExtra(CipherStrings.decodeText(""), true)
                    putExtra(
                        CipherStrings.decodeText(""),
                        PageTag.DAY_RECOMMEND.id
                    )
                }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        // Pushes the text and click intent without waiting for the Glide load.
        pushUpdate()
    }

    /**
     * 加载文案图片
     */
    private fun loadCopywritingImage(
        info: TimeWidgetsInfo?,
        onLoaded: (Bitmap) -> Unit,
        onFailed: () -> Unit
    ) {
        // With no info there is nothing to load, so the default cover is shown at once.
        if (info == null) {
            onFailed()
            pushUpdate()
            return
        }

        val imageUrl = info.copywritingImage
        if (!TextUtils.isEmpty(imageUrl)) {
            // The application context ties the request to the app's lifetime rather than to any
            // screen.
            Glide.with(MainApplication.currentApp)
                .asBitmap()
                .load(imageUrl)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        onFailed()
                        pushUpdate()
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        onLoaded(resource)
                        pushUpdate()
                    }
                })
        } else {
            onFailed()
            pushUpdate()
        }
    }

    /**
     * 设置文本内容（为空时不设置）
     */
    private fun setViewText(viewId: Int, text: String?) {
        // TextUtils.isEmpty treats null and "" alike, so an empty value leaves the view's previous
        // text unchanged.
        if (!TextUtils.isEmpty(text)) {
            remoteViews.setTextViewText(viewId, text)
        }
    }
}
