/*
 * A single bind at start keeps WidgetDataService alive for as long as the binding lasts.
 */
package unnamed

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.dalritro.pipi.wallpaper.widget.WidgetDataService

/**
 * 应用启动时绑定常驻的后台服务：小组件数据服务（WidgetDataService，绑定后定时刷新小组件的数据）。
 */
object ServiceBootstrap {

    /**
     * One connection serves for the object's lifetime; its callbacks ignore the binder.
     */
    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        }

        override fun onServiceDisconnected(name: ComponentName?) {
        }
    }

    @JvmStatic
    fun init(app: Application) {
        // BIND_AUTO_CREATE creates the service if it is not running yet.
        app.bindService(Intent(app, WidgetDataService::class.java), connection, Context.BIND_AUTO_CREATE)
    }
}
