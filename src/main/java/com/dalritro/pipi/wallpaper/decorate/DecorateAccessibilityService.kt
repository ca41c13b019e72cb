/*
 * Accessibility service that checks which app owns the active window. Each time that app changes,
 * it passes the package name to ForegroundAppTracker, then TextLockManager, then
 * DesktopIslandManager. Incoming events only trigger the check, because the package name is read
 * from rootInActiveWindow and not from the event itself.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.accessibilityservice.AccessibilityService
import android.text.TextUtils
import android.view.accessibility.AccessibilityEvent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import unnamed.ForegroundAppTracker
import unnamed.CipherStrings

class DecorateAccessibilityService : AccessibilityService() {
    /**
     * Holds the last package forwarded. It starts empty, so the first non-empty package always
     * passes the check.
     */
    private var lastPackageName = ""
    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
        // rootInActiveWindow can be null when there is no active window. The catch turns that case
        // into an empty name, which the next check ignores.
        val packageName = try { rootInActiveWindow.packageName.toString() } catch (e: Exception) { "" }

        try {
            // Events from the same app are dropped, so the managers get one call per switch: a
            // sequence A, A, B produces calls for A and B only.
            if (TextUtils.isEmpty(packageName) || lastPackageName == packageName) return
            lastPackageName = packageName
            Tag.log(CipherStrings.decodeText("") + packageName)

            ForegroundAppTracker.updateForegroundApp(packageName)
            TextLockManager.onAppSwitched(packageName)
            DesktopIslandManager.onPetCommand(packageName)
        } catch (e: Exception) {
            Tag.log(CipherStrings.decodeText("") + e.message)
        }
    }

    override fun onInterrupt() {
        Tag.log(CipherStrings.decodeText(""));
    }

    override fun onServiceConnected() {
        Tag.log(CipherStrings.decodeText(""))
    }

    override fun onDestroy() {
        super.onDestroy()
        Tag.log(CipherStrings.decodeText(""))
    }
}
