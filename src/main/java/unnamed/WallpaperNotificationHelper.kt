/*
 * Builds and refreshes an ongoing custom-layout notification with four wallpaper previews, a sound
 * toggle and a background, and arms a broadcast alarm half an hour ahead. Construction creates the
 * builder and views and sets the alarm. Callers then pass data to setWallpapers, call
 * updatePreviews to rebuild the views and load images, and call showNotification to post. All view
 * changes go into the shared remoteViews field, which initRemoteViews replaces with a fresh
 * instance each time it runs. Each button sends a broadcast to OperateNotificationBroadcast, and
 * an extra id tells the actions apart.
 */
package unnamed

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import android.app.AlarmManager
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
import com.blankj.utilcode.util.RomUtils
import com.sybenor.glbz.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.notification.operate.OperateNotificationBroadcast
import com.dalritro.pipi.wallpaper.notification.operate.PendingIntentEnum

class WallpaperNotificationHelper(context: Context) {
    val context: Context = context
    private val channelId = CipherStrings.decodeText("")
    /**
     * Declared without an initializer. The init block sets it to null, then initNotification
     * builds it, so it is non-null once construction ends.
     */
    private var notificationBuilder: NotificationCompat.Builder?
    private var remoteViews: RemoteViews? = null
    /**
     * Copy of the last list given to setWallpapers. currentIndex is the next position
     * nextWallpaper reads.
     */
    private var wallpaperList = ArrayList<WallpaperItem>()
    private var currentIndex = 0
    /**
     * An empty value means unset. When both are set, initRemoteViews uses backgroundColor and
     * ignores this URL.
     */
    private var backgroundImageUrl = ""
    private var backgroundColor = ""

    /**
     * Fired by the alarm from scheduleAlarm. The four intent builders share an action and a target
     * class, so their distinct request codes (98 to 101) keep them from matching as one
     * PendingIntent.
     */
    private fun createTimeSwitchIntent(): PendingIntent {
        val intent = Intent().apply {
            action = context.packageName + CipherStrings.decodeText("")
            putExtra(CipherStrings.decodeText(""), PendingIntentEnum.TimeSwitchPreview.id)
            setClass(AppConfig3.appContext(), OperateNotificationBroadcast::class.java)
        }
        // FLAG_UPDATE_CURRENT rewrites the extras of an existing matching PendingIntent.
        // FLAG_IMMUTABLE stops the receiver's sender from changing them.
        return PendingIntent.getBroadcast(
            AppConfig3.appContext(),
            99,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Content intent for taps on the notification body.
     */
    private fun createLayoutBackgroundIntent(): PendingIntent {
        val intent = Intent().apply {
            action = context.packageName + CipherStrings.decodeText("")
            putExtra(CipherStrings.decodeText(""), PendingIntentEnum.LayoutBackground.id)
            setClass(AppConfig3.appContext(), OperateNotificationBroadcast::class.java)
        }
        return PendingIntent.getBroadcast(
            AppConfig3.appContext(),
            98,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun createSwitchPreviewIntent(): PendingIntent {
        val intent = Intent().apply {
            action = context.packageName + CipherStrings.decodeText("")
            putExtra(CipherStrings.decodeText(""), PendingIntentEnum.SwitchPreview.id)
            setClass(AppConfig3.appContext(), OperateNotificationBroadcast::class.java)
        }
        return PendingIntent.getBroadcast(
            AppConfig3.appContext(),
            101,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Request code 100 stays fixed, so FLAG_UPDATE_CURRENT swaps in the newest isSoundEnabled
     * value on each call.
     */
    private fun createSoundIntent(isSoundEnabled: Boolean): PendingIntent {
        val intent = Intent().apply {
            action = context.packageName + CipherStrings.decodeText("")
            putExtra(CipherStrings.decodeText(""), PendingIntentEnum.Sound.id)
            putExtra(CipherStrings.decodeText(""), isSoundEnabled)
            setClass(AppConfig3.appContext(), OperateNotificationBroadcast::class.java)
        }
        return PendingIntent.getBroadcast(
            AppConfig3.appContext(),
            100,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Starts from a new layout, which drops any bitmaps set earlier. updatePreviews reloads them
     * right after this call.
     */
    private fun initRemoteViews() {
        remoteViews = RemoteViews(context.packageName, R.layout.layout_operate_notification)
        notificationBuilder?.setContent(remoteViews)
        // On this ROM the same views also serve as the expanded layout.
        if (RomUtils.isVivo()) {
            notificationBuilder?.setCustomBigContentView(remoteViews)
        }

        // The icon shows sound on exactly when the guide should not be shown. The notification is
        // not reposted here.
        updateSoundIcon(!WallPaperModuleHelper.shouldShowGuide(), false)
        remoteViews?.setOnClickPendingIntent(R.id.switchPreview, createSwitchPreviewIntent())

        // A color takes precedence over an image. Color.parseColor throws IllegalArgumentException
        // for a string it cannot parse.
        if (!TextUtils.isEmpty(backgroundColor)) {
            remoteViews?.setInt(
                R.id.layoutBackground,
                CipherStrings.decodeText(""),
                Color.parseColor(backgroundColor)
            )
        } else if (!TextUtils.isEmpty(backgroundImageUrl)) {
            // The image loads asynchronously and is not reposted, so it appears on the next
            // showNotification.
            loadPreviewImage(R.id.layoutBackground, backgroundImageUrl)
        }
    }

    /**
     * Glide delivers the bitmap later. It is written into whichever remoteViews is current at that
     * moment. With showNotification true, every finished load reposts the notification.
     */
    private fun loadPreviewImage(viewId: Int, url: String, showNotification: Boolean = false) {
        Tag.logWithTag(CipherStrings.decodeText(""))
        Glide.with(context)
            .asBitmap()
            .load(url)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    bitmap: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    Tag.logWithTag(CipherStrings.decodeText(""))
                    remoteViews?.setImageViewBitmap(viewId, bitmap)
                    if (showNotification) {
                        showNotification()
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // Do nothing
                }
            })
    }

    /**
     * Cycles through wallpaperList. With 3 items and currentIndex 0, four calls return items 0, 1,
     * 2, 0 and leave currentIndex at 1. The next four calls return 1, 2, 0, 1. Returns null only
     * when the list is empty.
     */
    private fun nextWallpaper(): WallpaperItem? {
        if (isListEmpty()) {
            return null
        }
        // The wrap happens at the next read, so after the last item currentIndex can equal size.
        if (currentIndex >= wallpaperList.size) {
            currentIndex = 0
        }
        return wallpaperList[currentIndex++]
    }

    /**
     * Runs once from init. It builds the builder, attaches the first views and arms the alarm, but
     * posts nothing.
     */
    private fun initNotification() {
        remoteViews = RemoteViews(context.packageName, R.layout.layout_operate_notification)
        notificationBuilder = NotificationCompat.Builder(context).apply {
            setSmallIcon(R.mipmap.qydz)
            setAutoCancel(false)
            priority = NotificationCompat.PRIORITY_MAX
            setCategory(CipherStrings.decodeText(""))
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            setCategory(CipherStrings.decodeText(""))
            // The notification is ongoing with autoCancel off, so it stays after taps.
            setOngoing(true)
            setContentIntent(createLayoutBackgroundIntent())
        }
        initRemoteViews()
        scheduleAlarm()
        Tag.logWithTag(CipherStrings.decodeText(""))
    }

    /**
     * Stores data only, and nothing is redrawn until updatePreviews runs. The items are copied
     * into wallpaperList, and rotation restarts at the first item.
     */
    fun setWallpapers(
        wallpapers: ArrayList<WallpaperItem>,
        imageUrl: String,
        color: String
    ) {
        backgroundImageUrl = imageUrl
        backgroundColor = color
        wallpaperList.clear()
        wallpaperList.addAll(wallpapers)
        currentIndex = 0
    }

    /**
     * Returns for an empty list. Otherwise it rebuilds the views and fills the four slots with the
     * next four items in rotation. With showNotification true, the notification is reposted once
     * per finished image, up to four times.
     */
    fun updatePreviews(showNotification: Boolean = false) {
        if (wallpaperList.isEmpty()) {
            return
        }
        Tag.logWithTag(CipherStrings.decodeText(""))
        initRemoteViews()
        loadPreviewImage(
            R.id.wallpapersPreview1,
            nextWallpaper()?.imgUrl ?: "",
            showNotification
        )
        loadPreviewImage(
            R.id.wallpapersPreview2,
            nextWallpaper()?.imgUrl ?: "",
            showNotification
        )
        loadPreviewImage(
            R.id.wallpapersPreview3,
            nextWallpaper()?.imgUrl ?: "",
            showNotification
        )
        loadPreviewImage(
            R.id.wallpapersPreview4,
            nextWallpaper()?.imgUrl ?: "",
            showNotification
        )
    }

    /**
     * Rebinds the sound button to an intent carrying isSoundOn, so a tap sends the state the icon
     * showed.
     */
    fun updateSoundIcon(isSoundOn: Boolean, showNotification: Boolean = false) {
        if (isSoundOn) {
            remoteViews?.setImageViewResource(R.id.wallpaperSoundIcon, R.mipmap.ojjj)
        } else {
            remoteViews?.setImageViewResource(R.id.wallpaperSoundIcon, R.mipmap.ojzz)
        }
        remoteViews?.setOnClickPendingIntent(R.id.wallpaperSound, createSoundIntent(isSoundOn))
        if (showNotification) {
            showNotification()
        }
    }

    fun isListEmpty(): Boolean {
        return wallpaperList.isEmpty()
    }

    fun scheduleAlarm() {
        // 30 * 60 * 1000 = 1,800,000 ms, which is thirty minutes from now in wall-clock time, as
        // RTC_WAKEUP expects.
        val triggerAtMillis = System.currentTimeMillis() + 30 * 60 * 1000
        val alarmManager = AppConfig3.applicationContext()
            .getSystemService(CipherStrings.decodeText("")) as AlarmManager
        val pendingIntent = createTimeSwitchIntent()
        // Cancels any alarm armed with a matching PendingIntent, so only one stays pending.
        alarmManager.cancel(pendingIntent)

        when {
            // From Android 6.0 this fires at the exact time even in idle mode.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ->
                alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    triggerAtMillis,
                    pendingIntent
                )

            // From KitKat, set() may be batched, so setExact keeps the timing. Before KitKat,
            // set() itself was exact.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ->
                alarmManager.setExact(
                    AlarmManager.RTC_WAKEUP,
                    triggerAtMillis,
                    pendingIntent
                )

            else -> alarmManager.set(
                AlarmManager.RTC_WAKEUP,
                triggerAtMillis,
                pendingIntent
            )
        }
    }

    fun showNotification() {
        val notificationManager =
            context.getSystemService(CipherStrings.decodeText("")) as NotificationManager
        // Channels exist only from Android 8.0. Creating a channel again with the same id does not
        // add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                CipherStrings.decodeText(""),
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(channel)
            notificationBuilder?.setChannelId(channelId)
        }
        // The fixed id 201 makes each call replace the one posted notification rather than add
        // another.
        notificationManager.notify(201, notificationBuilder?.build())
        Tag.logWithTag(CipherStrings.decodeText(""))
    }

    /**
     * This block comes last because Kotlin runs initializers in textual order. That way every
     * field above is set before initNotification reads it.
     */
    init {
        notificationBuilder = null
        initNotification()
    }
}
