/*
 * Turns push payloads into notifications and routes the taps on them. showCustomMessage parses a
 * JSON payload, fills a RemoteViews layout, and loads its background and first image through
 * Glide. Only after both loads finish does it post a notification whose tap opens
 * MyLauncherActivity with the raw JSON as an extra. handleNotificationIntent later reads that JSON
 * back from the launching Intent, picks a PageTag and starts that page through PageRouter. The
 * object keeps one mutable counter, requestCode, which every notification it builds shares.
 */
package com.dalritro.pipi.wallpaper.push

import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.AnalyticsTracker
import unnamed.AppConfig3
import com.bumptech.glide.request.target.CustomTarget
import unnamed.CipherStrings
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import unnamed.PageRouter
import unnamed.PushHandler
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.bumptech.glide.request.transition.Transition

/**
 * 自定义推送
 */
object PushNotificationCustomManager {

    /**
     * Boolean extra key set on every Intent built here; isFromPush reads it to tell push launches
     * apart.
     */
    @JvmField
    val fromPushKey = CipherStrings.decodeText("")

    fun handleNotificationIntent(activity: Activity, intent: Intent) {
        val customExtra = intent.getStringExtra(CipherStrings.decodeText(""))
        // A malformed or absent payload yields null here, which the next steps turn into the main
        // page with no extra attached.
        val data= try {
            GsonUtils.fromJson(customExtra, NotificationCustomBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        var targetPage = data?.getTargetPageTag()
        if (targetPage == null) {
            targetPage = PageTag.MAIN
        }
        val toPush = data?.extra ?: ""
        // When the main page is the target and MainActivity's tab state reports showing, pending
        // work in PushHandler is cleared before routing.
        if (targetPage == PageTag.MAIN && MainActivity.tabState.isShowing()) {
            PushHandler.clearPending()
        }
        //router
        val targetIntent = PageRouter.buildIntent(activity, targetPage.id)
        targetIntent.putExtra(fromPushKey, true)
        targetIntent.putExtra(CipherStrings.decodeText(""), true)
        // Assigning flags replaces any flags PageRouter set, leaving only NEW_TASK.
        targetIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // The payload's extra string is attached only when non-empty, so otherwise the target sees
        // no such key.
        if (toPush.isNotEmpty()) {
            targetIntent.putExtra(CipherStrings.decodeText(""), toPush)
        }
        activity.startActivity(targetIntent)
    }

    private val CHANNEL_ID = CipherStrings.decodeText("")
    //每次点击意图使用不同的 requestCode
    private var requestCode: Int = 1

    /**
     * Each notification gets its own PendingIntent. Android treats intents that differ only in
     * extras as equal, so a shared request code with FLAG_UPDATE_CURRENT would overwrite an
     * earlier notification's extra.
     */
    private fun setClickIntent(mBuilder: NotificationCompat.Builder, extra: String) {
        val intent = Intent()
        intent.putExtra(fromPushKey, true)
        intent.putExtra(CipherStrings.decodeText(""), extra)

        intent.setClass(AppConfig3.applicationContext, MyLauncherActivity::class.java)
        // Keeps codes between 2 and 10001: at 10001 the counter resets to 1 and is then
        // incremented to 2.
        if (requestCode > 10000) {
            requestCode = 1
        }
        requestCode++
        val contentIntent = PendingIntent.getActivity(
            AppConfig3.applicationContext, requestCode,
            intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        mBuilder.setContentIntent(contentIntent)
    }

    /**
     * 加载图片
     */
    private fun loadRemoteImage(viewId: Int, url: String, views: RemoteViews, callback: () -> Unit) {
        // Loads the URL as a bitmap with 20dp rounded corners and uses the application, not an
        // Activity, as Glide's lifecycle owner.
        Glide.with(MainApplication.getCurrentApp())
            .asBitmap()
            .load(url)
            .apply(
                RequestOptions.bitmapTransform(
                    RoundedCornersTransformation(
                        SizeUtils.dp2px(
                            20f
                        ), 0
                    )
                )
            )
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    bitmap: Bitmap,
                    transition: Transition<in Bitmap>?,
                ) {
                    // The callback runs only after a successful load; a failed load never reaches
                    // it, so nothing chained after it happens.
                    views.setImageViewBitmap(viewId, bitmap)
                    callback()
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }

            })
    }

    /**
     * Builds and posts the notification from an already filled RemoteViews, which serves as both
     * the collapsed and the expanded view, then records an analytics event.
     */
    private fun showNotification(views: RemoteViews, data: String) {
        val mContext = AppConfig3.context
        val mNotifyManager =
            mContext.getSystemService(CipherStrings.decodeText("")) as NotificationManager
        val mBuilder = NotificationCompat.Builder(mContext)
        mBuilder.setSmallIcon(R.mipmap.icon)
        mBuilder.setAutoCancel(true)
        mBuilder.priority = NotificationCompat.PRIORITY_MAX
        mBuilder.setCategory(CipherStrings.decodeText(""))

        mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        mBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE)

        mBuilder.setCategory(CipherStrings.decodeText(""))
        // From Android O a notification must belong to a channel; creating a channel again with
        // the same id is allowed, so this runs on every post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel(CHANNEL_ID, CipherStrings.decodeText(""),
                    NotificationManager.IMPORTANCE_HIGH)
            mNotifyManager.createNotificationChannel(channel)
            mBuilder.setChannelId(CHANNEL_ID)
        }

        mBuilder.setContent(views)
        mBuilder.setCustomBigContentView(views)
        setClickIntent(mBuilder, data)

        // Because the id is always 101, each new notification replaces one from here that is still
        // on screen.
        mNotifyManager.notify(101, mBuilder.build())

        AnalyticsTracker.track2(CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                action = CipherStrings.decodeText("")))
    }

    /**
     * A background color wins over a background image; when both are empty the continuation is
     * never called and nothing is shown.
     */
    private fun setRemoteViewBackground(
        bean: NotificationCustomBean,
        views: RemoteViews,
        function: () -> Unit,
    ) {
        // 布局背景
        if (!TextUtils.isEmpty(bean.backgroundColor)) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and
            // the exception propagates out of showCustomMessage.
            views.setInt(R.id.pusRooView, CipherStrings.decodeText(""),
                Color.parseColor(bean.backgroundColor))
            function()
        } else if (!TextUtils.isEmpty(bean.backgroundImage)) {
            loadRemoteImage(R.id.layoutBackground, bean.backgroundImage, views) {
                function()
            }
        }
    }

    // 简洁模板显示
    @SuppressLint("RemoteViewLayout")
    fun showCustomMessage(context: Context, data: String) {
        // The raw JSON string, not the parsed bean, becomes the click extra that
        // handleNotificationIntent decodes again.
        val bean = GsonUtils.fromJson(data, NotificationCustomBean::class.java)
        val views =
            RemoteViews(
                context.packageName,
                R.layout.custom_push_layout_1)
        views.setTextViewText(R.id.copywritingContent, bean.copywritingContent)
        setRemoteViewBackground(bean, views) {
            // The notification is posted only when the list holds at least one image, and only the
            // first URL is used.
            if (bean.imageArrList.size > 0) {
                val url = bean.imageArrList[0]
                loadRemoteImage(R.id.copywritingImage, url, views) { showNotification(views, data) }
            }
        }
    }

    /**
     * Returns false when the flag is absent.
     */
    fun isFromPush(intent: Intent) = intent.getBooleanExtra(fromPushKey, false)
}
