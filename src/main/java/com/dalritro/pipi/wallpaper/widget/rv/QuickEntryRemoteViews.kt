/*
 * Builds the 4x2 quick-entry widget. Six tappable areas each send an in-package broadcast carrying
 * an EventType code, a content line shows the unread count from RecommendRepository, and two image
 * slots show the first two recommended wallpapers. bindClickListeners does all of this and calls
 * pushUpdate at its end. Each image slot pushes once more, either right away on a fallback or from
 * QuickEntryRemoteViewsTarget after Glide responds. The widget reports half of BaseRemoteViews.day
 * as its refresh interval, but shouldSkipUpdate returns true.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.AppQuickEntryWidget.EventType
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.bumptech.glide.Glide
import unnamed.RecommendRepository
import unnamed.CipherStrings
import unnamed.WallpaperItem

/**
 * 快捷入口小组件
 */
class QuickEntryRemoteViews(context: Context, widget: WidgetBean) :
    BaseRemoteViews(context, widget) {



    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_quick_entry_widget)
    }

    /**
     * Each request code is appWidgetId * 10 plus 1000 to 1005, so all six buttons of every widget
     * get distinct codes; for example, widget 7 uses 1070 to 1075 and widget 8 uses 1080 to 1085.
     * This matters because the six intents are built the same way and differ only in extras, which
     * PendingIntent matching ignores. With equal codes, FLAG_UPDATE_CURRENT would overwrite one
     * button's extras with another's. Offsets must stay below 10 to keep this property.
     */
    override fun bindClickListeners() {
        remoteViews.setOnClickPendingIntent(
            R.id.llSubject, PendingIntent.getBroadcast(
                context,
                widget.appWidgetId * 10 + 1000,
                Intent(CipherStrings.decodeText("")).apply {
                    // setPackage limits the broadcast to this app's own receivers.
                    setPackage(context.packageName)
                    putExtra(
                        CipherStrings.decodeText(""),
                        EventType.CLICK_SUBJECT.code
                    )
                }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        remoteViews.setOnClickPendingIntent(
            R.id.llHistory, PendingIntent.getBroadcast(
                context,
                widget.appWidgetId * 10 + 1001,
                Intent(CipherStrings.decodeText("")).apply {
                    setPackage(context.packageName)
                    putExtra(
                        CipherStrings.decodeText(""),
                        EventType.CLICK_RECORDING.code
                    )
                }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        remoteViews.setOnClickPendingIntent(
            R.id.llSearch, PendingIntent.getBroadcast(
                context,
                widget.appWidgetId * 10 + 1002,
                Intent(CipherStrings.decodeText("")).apply {
                    setPackage(context.packageName)
                    putExtra(
                        CipherStrings.decodeText(""),
                        EventType.CLICK_SEARCH.code
                    )
                }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        remoteViews.setOnClickPendingIntent(
            R.id.llCol, PendingIntent.getBroadcast(
                context,
                widget.appWidgetId * 10 + 1003,
                Intent(CipherStrings.decodeText("")).apply {
                    setPackage(context.packageName)
                    putExtra(
                        CipherStrings.decodeText(""),
                        EventType.CLICK_COLLECTION.code
                    )
                }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        // Unlike the four entries above, the change and image-layout intents also carry
        // widget.appWidgetId as a second extra.
        remoteViews.setOnClickPendingIntent(
            com.sybenor.glbz.R.id.tvChange, PendingIntent.getBroadcast(
                context,
                widget.appWidgetId * 10 + 1004,
                Intent(CipherStrings.decodeText("")).apply {
                    setPackage(context.packageName)
                    putExtra(
                        CipherStrings.decodeText(""),
                        EventType.CLICK_CHANGE.code
                    )
                    putExtra(
                        CipherStrings.decodeText(""),
                        widget.appWidgetId
                    )
                }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        remoteViews.setOnClickPendingIntent(
            R.id.imgLinearLayout, PendingIntent.getBroadcast(
                context,
                widget.appWidgetId * 10 + 1005,
                Intent(CipherStrings.decodeText("")).apply {
                    setPackage(context.packageName)
                    putExtra(
                        CipherStrings.decodeText(""),
                        EventType.CLICK_IMG_LAYOUT.code
                    )
                    putExtra(
                        CipherStrings.decodeText(""),
                        widget.appWidgetId
                    )
                }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

         // 更新未读与日推数据
        val unreadCount = RecommendRepository.getUnreadCount()
        // With a count of zero or less no text is set, so tvContent keeps whatever it already
        // shows.
        if (unreadCount > 0) {
            remoteViews.setTextViewText(
                com.sybenor.glbz.R.id.tvContent,
                unreadCount.toString() + CipherStrings.decodeText("")
            )
        }
        // 更新日推数据
        val wallpapers = RecommendRepository.getWallpapers()
        // The slots map to list positions 0 and 1. With a single wallpaper, the first slot loads
        // it and the second falls back to img_default_quick_entry_widget_2; an empty list gives
        // both defaults.
        loadImage(wallpapers, 0,
            { bitmap ->
                remoteViews.setImageViewBitmap(R.id.imgWallpaper1, bitmap)
            },
            {
                remoteViews.setImageViewResource(
                    R.id.imgWallpaper1,
                    R.mipmap.img_default_quick_entry_widget_1
                )
            })

        loadImage(wallpapers, 1,
            { bitmap ->
                remoteViews.setImageViewBitmap(R.id.imgWallpaper2, bitmap)
            },
            {
                remoteViews.setImageViewResource(
                    R.id.imgWallpaper2,
                    R.mipmap.img_default_quick_entry_widget_2
                )
            })
        // Pushes the click targets and unread text immediately; bitmaps that Glide loads later are
        // pushed from QuickEntryRemoteViewsTarget.
        pushUpdate()
    }

    override fun getWidthCells(): Int {
        return 4
    }

    override fun getHeightCells(): Int {
        return 2
    }

    // 12小时更新
    override fun getRefreshMinutes(): Int = BaseRemoteViews.day / 2

    override fun updateContent() {
        // 不需要更新
    }

    override fun shouldSkipUpdate(): Boolean {
        return true
    }

    /**
     * The position is expected to be non-negative, and the callers pass 0 and 1. A position at or
     * past the end of the list counts as a failure.
     */
    private fun loadImage(
        images: ArrayList<WallpaperItem>,
        position: Int,
        loadSuccess: (Bitmap) -> Unit,
        loadFail: () -> Unit
    ) {
        if (position >= images.size) { // 数据越界，直接加载失败
            loadFail.invoke()
            pushUpdate()
            return
        }
        val imgUrl = images[position].imgUrl
        // An empty imgUrl is handled like a missing item instead of being handed to Glide; a
        // non-empty one loads on the application context, and the target applies the result and
        // pushes it.
        if (!TextUtils.isEmpty(imgUrl)) {
            Glide.with(MainApplication.currentApp)
                .asBitmap()
                .load(imgUrl)
                .into(QuickEntryRemoteViewsTarget(loadSuccess, this, loadFail))
        } else {
            loadFail.invoke()
            pushUpdate()
        }
    }
}
