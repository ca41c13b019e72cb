/*
 * Adjusts the status bar of activities and dialogs. Each setter branches on API level: on Lollipop
 * and later it sets layout flags, system-bar background drawing and an explicit color, and on
 * KitKat it uses only the translucent-status flag. The height getter caches a pixel size in the
 * shared statusBarHeight field after one reflective lookup. A failed lookup leaves the cache at 0,
 * so the next call tries again. Null activities or windows are ignored, while dialog windows are
 * assumed present.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

object StatusBarUtils2 {
    /**
     * Cached pixel height, shared by every caller because this is an object; 0 means it was never
     * read or the lookup failed.
     */
    private var statusBarHeight = 0

    private fun getStatusBarHeightFromRes(resources: Resources?): Int {
        // The lookup runs only while the cache is 0 or less and resources exist; with null
        // resources the cached value, possibly 0, is returned as is.
        if (statusBarHeight <= 0 && null != resources) {
            try {
                // Loads a class named by a decoded string, instantiates it and reads a named
                // field; that field's value, parsed as an Int, is used as a dimension resource id.
                val h = Class.forName(
                    CipherStrings.decodeText("")
                )
                val o = h.newInstance()
                val field = h.getField(CipherStrings.decodeText(""))
                val state = Integer.parseInt(field[o].toString())
                val statusHeight = resources.getDimensionPixelSize(state)
                statusBarHeight = statusHeight
            } catch (e: Exception) {
                // Any failure, such as a missing class or field or an unparsable value, is logged
                // and leaves the cache unchanged.
                e.printStackTrace()
            }

        }
        return statusBarHeight
    }

    fun setTransparentStatusBar(activity: Activity?) {
        if (null != activity) {
            val window = activity.window
            if (null != window) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    // These layout flags let content draw under the status bar while insets stay
                    // stable; the bar background is then painted black.
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.statusBarColor = Color.BLACK
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                }
            }
        }
    }

    fun setStatusBarColor(activity: Activity?, statusBarColor: Int) {
        if (null != activity) {
            val window = activity.window
            if (null != window) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        // The light-status-bar flag is set here whatever color is passed, so the
                        // bar's icons are drawn dark.
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.statusBarColor = statusBarColor
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Before Lollipop the window has no status bar color setter, so the bar is
                    // only made translucent and statusBarColor is not used.
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                }
            }
        }
    }

    /**
     * 设置沉浸式状态栏（透明）
     */
    fun setDialogTransparent(mDialog: Dialog) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Throws if the dialog has no window.
            val window = mDialog.window!!
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else {
            val window = mDialog.window!!
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

    }

    fun getStatusBarHeight(resources: Resources?): Int {
        var statusBarHeight = 0
        // Below KitKat it returns 0 without reading or filling the cache.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = getStatusBarHeightFromRes(resources)
        }
        return statusBarHeight
    }

    /**
     * 设置透明状态栏及状态栏图标颜色
     * @param activity          需要设置的Activity
     * @param darkMode          为 false 时使用深色状态栏图标
     */
    fun setStatusBarDarkMode(activity: Activity?, darkMode: Boolean) {
        if (null != activity) {
            val window = activity.window
            if (null != window) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    if (darkMode) {
                        window.decorView.systemUiVisibility =
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    } else {
                        window.decorView.systemUiVisibility =
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        // On a ROM that RomUtils.isSpecialRom reports, StatusBarHelper.setDarkMode
                        // is also called with true, on top of the light-status-bar flag.
                        if (RomUtils.isSpecialRom()) {
                            StatusBarHelper.setDarkMode(activity,true)
                        }
                    }

                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.statusBarColor = Color.TRANSPARENT
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                }
            }
        }
    }
}
