package com.dalritro.pipi.wallpaper.base

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.CipherStrings
import java.util.Timer
import java.util.TimerTask

class MyForegroundService : Service() {

    private val timer: Timer by lazy { Timer() }

    private var channelId = "${CipherStrings.decodeText("")}${System.currentTimeMillis()}"

    companion object Starter {
        private var isRunning = false

        /**
         * 判断服务是否在运行
         */
        fun isRunning(): Boolean = isRunning

        fun start(context: Context) {
            if (isRunning()) return
            val intent = Intent(context, MyForegroundService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }

        fun setRunning(set: Boolean) {
            isRunning = set
        }
    }

    class LocalBinder : Binder()

    override fun onBind(intent: Intent?): IBinder {
        return LocalBinder()
    }

    // 每10秒输出一次日志
    private fun startTimer() {
        this.timer.schedule(object : TimerTask() {
            override fun run() {
                Tag.log(CipherStrings.decodeText(""))
            }
        }, 0, 10000)
    }

    private fun startForegroundNotification() {
        Tag.log(CipherStrings.decodeText(""))
        val notificationManager =
            getSystemService(CipherStrings.decodeText("")) as NotificationManager
        val builder = Notification.Builder(this)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(CipherStrings.decodeText(""))
            .setSmallIcon(R.mipmap.icon)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    channelId,
                    resources.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH
                )
            )
            builder.setChannelId(channelId)
        }

        val notification = builder.build()
        startForeground(11003, notification)
    }

    override fun onCreate() {
        Tag.log(CipherStrings.decodeText(""))
        super.onCreate()
        isRunning = true
        startForegroundNotification()
        startTimer()
    }

}
