/*
 * Queues app entries and asks the launcher to pin one home-screen shortcut per entry, one entry at
 * a time. setPendingBean or setPendingBeans replaces the queue and calls dispatchNext.
 * dispatchNext pops the head through tryDispatchNext into createPinShortcut and arms a 1.5 s
 * delayed message. When the launcher confirms a pin, the receiver registered by registerReceiver
 * cancels that message and pops the next entry. Once nothing can be dispatched, it shows a toast
 * and posts a Counter event. registerReceiver must run before queueing, since tryDispatchNext
 * returns false while no context is held.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.NullIcon4ThemeAct
import java.lang.ref.WeakReference
import java.util.Collections
import org.greenrobot.eventbus.EventBus
import unnamed.Counter
import unnamed.CipherStrings

object ShortcutsManager {

    /**
     * Compared against each app's requested permissions in queryInstalledApps, but only below
     * Android O.
     */
    var promptStatus: String = CipherStrings.decodeText("")
    /**
     * The callback broadcast's action: the same value builds both the IntentFilter and the
     * callback Intent, so the receiver only fires if they match.
     */
    private val pinShortcutAction = CipherStrings.decodeText("")
    /**
     * Set by registerReceiver and cleared by unregisterReceiver; while it is null or its context
     * has been collected, tryDispatchNext returns false.
     */
    private var contextRef :WeakReference<Context>? = null

    /**
     * The head of the list is pinned first; the list is synchronized because both the public
     * setters and the broadcast receiver change it.
     */
    private val pendingBeans = Collections.synchronizedList(mutableListOf<AppInfoBean>())
    /**
     * Runs on the main looper and handles any message by calling showContextToast; the message
     * code is never inspected.
     */
    private val handler = object: Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            showContextToast()
        }
    }

    /**
     * Lazy so that one filter and one receiver instance are reused, and unregisterReceiver passes
     * the exact object that was registered.
     */
    private val filterLazy = lazy { IntentFilter(pinShortcutAction) }
    private val receiverLazy = lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // A pin callback arrived, so the pending 1.5 s hint from dispatchNext is
                // cancelled.
                handler.removeCallbacksAndMessages(null)
                // False means the queue is drained or the context is gone.
                tryDispatchNext().let {
                    if (!it) {
                        ToastUtils.showShort(CipherStrings.decodeText(""))
                        EventBus.getDefault().post(Counter())
                    }
                }
            }
        }
    }

    /**
     * Drops any queued entries, keeps only this one, and starts dispatch at once.
     */
    fun setPendingBean(bean: AppInfoBean) {
        pendingBeans.clear()
        pendingBeans.add(bean)
        dispatchNext()
    }

    /**
     * On O and later, the shortcut opens ShortcutsTransitAct with the target package and class as
     * extras; below O, it opens the target's launcher activity directly. If pinning is
     * unsupported, no request and no callback follow, so only the delayed hint from dispatchNext
     * appears and later entries wait.
     */
    private fun createPinShortcut(context: Context, bean: AppInfoBean) {
        // Empty when no launcher activity matches, and used as-is.
        val className = findLauncherActivity(context, bean.packageName)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val shortcutManager = context.getSystemService(ShortcutManager::class.java)!!
            if (shortcutManager.isRequestPinShortcutSupported) {
                val intent = Intent(context,
                    ShortcutsTransitAct::class.java)
                intent.action = CipherStrings.decodeText("")
                intent.addCategory(CipherStrings.decodeText(""))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra(CipherStrings.decodeText(""), bean.packageName)
                intent.putExtra(CipherStrings.decodeText(""), className)
                // The id joins themeId and package, e.g. themeId 3 and package "a.b" give "3a.b",
                // so each theme and app pair gets its own id.
                val builder = ShortcutInfo.Builder(context, bean.themeId.toString() + bean.packageName)
                    .setShortLabel(bean.label.toString())

                // On Vivo ROMs the shortcut is not bound to NullIcon4ThemeAct; everywhere else it
                // is.
                if (!RomUtils.isVivo()) {
                    builder.setActivity(ComponentName(context, NullIcon4ThemeAct::class.java))
                }
                val shortcutInfo = builder
                    .setIcon(Icon.createWithBitmap(ConvertUtils.drawable2Bitmap(bean.icon)))
                    .setIntent(intent)
                    .build()

                val shortcutCallbackIntent = Intent(pinShortcutAction)
                // Request code 1000 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every
                // request, and the callback carries no entry data, so the receiver relies purely
                // on queue order.
                val shortcutCallbackPendingIntent = PendingIntent.getBroadcast(context, 1000, shortcutCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

                // The system sends the callback intent only after the shortcut is actually pinned.
                shortcutManager.requestPinShortcut(shortcutInfo, shortcutCallbackPendingIntent.intentSender)
            }
        } else {
            if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
                val intent = Intent()
                intent.action = CipherStrings.decodeText("")
                intent.setClassName(bean.packageName, className)
                intent.addCategory(CipherStrings.decodeText(""))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra(CipherStrings.decodeText(""), false)

                // The label is padded with a space on each side, e.g. "Maps" becomes " Maps ".
                val builder = ShortcutInfoCompat.Builder(context, bean.themeId.toString() + bean.packageName)
                    .setShortLabel(" " + bean.label + " ")
                    .setActivity(ComponentName(context, NullIcon4ThemeAct::class.java))
                    .setIcon(IconCompat.createWithBitmap(ConvertUtils.drawable2Bitmap(bean.icon)))
                    .setIntent(intent)
                val shortcutInfo = builder.build()

                val shortcutCallbackIntent = Intent(pinShortcutAction)
                val shortcutCallbackPendingIntent = PendingIntent.getBroadcast(context, 1000, shortcutCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

                // Failures are swallowed, so no callback follows and only the timeout hint fires.
                try {
                    ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo, shortcutCallbackPendingIntent.intentSender)
                } catch (e: Exception) {

                }
            }
        }
    }

    private fun dispatchNext() {
        tryDispatchNext().let {
            if (it) {
                // The handler shows a hint if no pin callback arrives within 1.5 s
                handler.removeCallbacksAndMessages(null)
                // Clearing first keeps at most one timer pending; if no callback arrives within
                // 1500 ms, the handler shows a hint.
                handler.sendEmptyMessageDelayed(4096, 1500)
            } else {
                ToastUtils.showShort(CipherStrings.decodeText(""))
                EventBus.getDefault().post(Counter())
            }
        }
    }

    /**
     * The context serves only as a presence check; nothing is shown after unregisterReceiver.
     */
    private fun showContextToast() {
        contextRef?.get()?.let {
            ToastUtils.showShort(CipherStrings.decodeText(""))
        }
    }

    private fun getFilter(): IntentFilter = filterLazy.value
    private fun getReceiver(): BroadcastReceiver = receiverLazy.value

    fun registerReceiver(context: Context) {
        contextRef = WeakReference(context)
        // Must pair with unregisterReceiver on the same context to avoid leaking the registration.
        context.registerReceiver(getReceiver(), getFilter())
    }

    fun unregisterReceiver(context: Context) {
        // The platform throws IllegalArgumentException if this receiver is not currently
        // registered.
        context.unregisterReceiver(getReceiver())
        contextRef = null
    }

    /**
     * System apps are kept only if they have a launch intent. On O and later, every remaining app
     * is accepted; below O, an app is accepted only if its requested permissions include
     * promptStatus. Each package costs a second getPackageInfo call with GET_PERMISSIONS.
     */
    fun queryInstalledApps(context: Context): List<AppInfoBean> {
        val list = mutableListOf<AppInfoBean>()
        val packageManager = context.packageManager
        val installedPackages = packageManager.getInstalledPackages(0)
        for(packageInfo in installedPackages) {
            if (packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0) {
                packageManager.getLaunchIntentForPackage(packageInfo.applicationInfo.packageName) ?: continue
            }
            val packageInfoWithPermissions = packageManager.getPackageInfo(packageInfo.applicationInfo.packageName, PackageManager.GET_PERMISSIONS)
            val hasRequiredPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                true
            } else {
                // A package that requests no permissions yields null here, which counts as false.
                packageInfoWithPermissions.requestedPermissions?.any { perm -> promptStatus == perm } ?: false
            }
            if (hasRequiredPermission) {
                val appName = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString()
                val packageName = packageInfo.applicationInfo.packageName
                val icon = packageInfo.applicationInfo.loadIcon(packageManager)
                val bean = AppInfoBean(
                    label = appName,
                    packageName = packageName,
                    icon = icon,
                )
                list.add(bean)
            }
        }
        return list
    }

    /**
     * Replaces the queue with the given list, keeping its order, and starts dispatch.
     */
    fun setPendingBeans(beans: List<AppInfoBean>) {
        pendingBeans.clear()
        pendingBeans.addAll(beans)
        dispatchNext()
    }

    @SuppressLint("WrongConstant")
    fun findLauncherActivity(context: Context,
                             installedPackageName: String): String {

        // Stays empty if no activity matches or the query throws.
        var launcherActivity = ""
        try {
            val i = Intent()
            i.action = CipherStrings.decodeText("")
            i.addCategory(CipherStrings.decodeText(""))
            // If a package has several matching activities, the last one in the query result wins.
            for (info in context.packageManager.queryIntentActivities(i, 1)) {
                if (TextUtils.equals(info.activityInfo.packageName, installedPackageName)) {
                    launcherActivity = info.activityInfo.name
                }
            }
        } catch (e: Exception) {
        }
        return launcherActivity
    }

    fun tryDispatchNext(): Boolean {
        val context = contextRef?.get() ?: return false
        if (pendingBeans.size > 0) {
            val bean = pendingBeans[0]
            // The head is removed before pinning, so a failed request is never retried for the
            // same entry.
            pendingBeans.removeAt(0)
            createPinShortcut(context, bean)
            return true
        }
        return false
    }
}
