/*
 * Runs a started service that listens for two broadcast actions and hands them to the
 * AirpodsManager singleton. The receiver is registered on the application context in onCreate and
 * unregistered in onDestroy, so it only listens while the service exists. For one action the
 * receiver calls noOp. For the other it extracts a BluetoothDevice and passes it to
 * onBluetoothDeviceConnected. onBind returns null, so the service can be started but not bound.
 */
package com.dalritro.pipi.wallpaper.widget_new

import android.app.Service
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import unnamed.CipherStrings

class AirpodsService : Service() {

    /**
     * This same instance is passed to both registerReceiver and unregisterReceiver, so the two
     * calls match.
     */
    private val receiver = BluetoothConnectReceiver()

    override fun onCreate() {
        super.onCreate()
        MyForegroundService.launcher.getTimer(this)
        MainApplication.currentApp.registerReceiver(
            receiver,
            IntentFilter().apply {
                addAction(CipherStrings.decodeText(""))
                addAction(CipherStrings.decodeText(""))
            },
        )
        Tag.logAndToast(CipherStrings.decodeText(""))
    }

    override fun onDestroy() {
        super.onDestroy()
        MainApplication.currentApp.unregisterReceiver(receiver)
        Tag.logAndToast(CipherStrings.decodeText(""))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Keeps the restart behaviour of Service's default onStartCommand.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    inner class BluetoothConnectReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent or action ends handling right away.
            when (intent?.action ?: return) {
                CipherStrings.decodeText("") -> {
                    AirpodsManager.getInstance().noOp()
                }

                CipherStrings.decodeText("") -> {
                    // An intent without the device extra is dropped before AirpodsManager is
                    // called.
                    val device = intent.getParcelableExtra<BluetoothDevice>(
                        CipherStrings.decodeText("")
                    )
                        ?: return
                    AirpodsManager.getInstance().onBluetoothDeviceConnected(device)
                }

                else -> Unit
            }
        }
    }
}
