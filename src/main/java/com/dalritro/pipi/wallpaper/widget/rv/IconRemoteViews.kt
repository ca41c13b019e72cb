/*
 * Builds the 1x1 icon widget. It shows a title and an image taken from
 * OperationScheduler.iconTimeWidgetsInfo, and falls back to defaultTitle and the bundled default
 * icon when either is missing. Tapping the root opens the launch intent aimed at the daily
 * recommend page. bindClickListeners sets the text and the click target first and starts the image
 * load; pushUpdate runs at its end and again once the image result is applied.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import com.dalritro.pipi.wallpaper.widget.WidgetPendingEnum
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.bumptech.glide.Glide
import unnamed.LaunchIntentFactory
import unnamed.CipherStrings
import unnamed.OperationScheduler

/**
 * 图标小组件
 */
class IconRemoteViews(context: Context, widget: WidgetBean) :
    BaseRemoteViews(context, widget) {

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_icon_widget)
    }

    override fun bindClickListeners() {
        // The title falls back to defaultTitle both when there is no info at all and when the
        // info's title is empty, so info with a blank title still shows the default.
        val timeWidgetsInfo = OperationScheduler.iconTimeWidgetsInfo
        val nullName = timeWidgetsInfo
        if (nullName != null) {
            val name = if (!TextUtils.isEmpty(nullName.title)) {
                nullName.title
            } else {
                defaultTitle(context)

            }
            setTextIfNotEmpty(com.sybenor.glbz.R.id.tvName, name)
        }
        if (nullName == null) {
            setTextIfNotEmpty(com.sybenor.glbz.R.id.tvName, defaultTitle(context))
        }

        // The fail callback runs at once when there is no info or no image URL, or later from
        // Glide's onLoadFailed; either way imgIcon ends up with the bitmap or the default mipmap.
        loadCopywritingImage(
            nullName,
            { bitmap ->
                remoteViews.setImageViewBitmap(com.sybenor.glbz.R.id.imgIcon, bitmap)
            },
            { // 如果获取失败，那么就使用默认图片
                remoteViews.setImageViewResource(
                    com.sybenor.glbz.R.id.imgIcon,
                    R.mipmap.icon_default_icon_widget
                )
            })

        // Every icon widget uses the same fixed request code from WidgetPendingEnum, so matching
        // intents resolve to one PendingIntent whose extras FLAG_UPDATE_CURRENT overwrites, and
        // FLAG_IMMUTABLE stops the holder from altering it.
        remoteViews.setOnClickPendingIntent(
            R.id.llRootView, PendingIntent.getActivity(
                context,
                WidgetPendingEnum.ICON_WIDGET_ACTIVITY_DAY_RECOMMEND.code,
                LaunchIntentFactory.intentFor(context).apply {
                    putExtra(
                        CipherStrings.decodeText(""),
                        true
                    )
                    putExtra(
                        CipherStrings.decodeText(""),
                        PageTag.DAY_RECOMMEND.id
                    )
                },
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        // Pushes the title and click target now, even while a Glide load is still pending;
        // IconRemoteViewsTarget pushes again when the image arrives.
        pushUpdate()
    }

    override fun getWidthCells(): Int {
        return 1
    }

    override fun getHeightCells(): Int {
        return 1
    }

    override fun getRefreshMinutes(): Int = 0

    override fun updateContent() {
        // 不需要更新
    }

    override fun shouldSkipUpdate(): Boolean {
        // 不需要定时刷新
        return true
    }




    private fun defaultTitle(context: Context): String {
        return CipherStrings.decodeText("")
    }


    private fun loadCopywritingImage(
        dataBean: TimeWidgetsInfo?,
        loadSuccess: (Bitmap) -> Unit,
        loadFail: () -> Unit
    ) {
        // With no info there is nothing to load, so the default image is applied and pushed right
        // away instead of through a Glide callback.
        if (dataBean == null) {
            loadFail.invoke()
            pushUpdate()
            return
        }
        val copywritingImage = dataBean.copywritingImage
        if (!TextUtils.isEmpty(copywritingImage)) {
            // The request uses the application context, so it is not bound to any Activity
            // lifecycle; the target applies the result and calls pushUpdate itself.
            Glide.with(MainApplication.currentApp)
                .asBitmap()
                .load(copywritingImage)
                .into(IconRemoteViewsTarget(loadSuccess, this, loadFail))
        } else {
            loadFail.invoke()
            pushUpdate()
        }
    }

    /**
     * A null or empty text leaves the view's current text unchanged instead of clearing it.
     */
    private fun setTextIfNotEmpty(viewId: Int, text: String?) {
        if (!TextUtils.isEmpty(text)) {
            remoteViews.setTextViewText(viewId, text)
        }
    }
}
