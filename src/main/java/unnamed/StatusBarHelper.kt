/*
 * Sets the status bar colour and the light or dark look of an Activity's window. At load, init
 * uses reflection to look up an Activity method taking an int, an Activity method taking a
 * boolean, a public WindowManager.LayoutParams field and a static View int flag. setStatusBarColor
 * calls the int method when it exists. Otherwise it decides dark or light from computeLuminance
 * and falls back to the boolean method, the layout-params field and system UI visibility flags. A
 * failed lookup stays null or 0, which turns off the path that needs it.
 */
package unnamed

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object StatusBarHelper {
    private var statusBarColorMethod: Method? = null
    private var darkModeMethod: Method? = null
    private var layoutFlagsField: Field? = null
    private var lightStatusBarFlag: Int = 0
    private fun applyLayoutFlag(
        attrs: WindowManager.LayoutParams,
        flagConstantName: String,
        enable: Boolean
    ): Boolean {
        // Reads the int value of the named constant from the runtime class of attrs, then sets or
        // clears that bit in another int field of the same object. Returns true only when the
        // stored value changed, and false on any exception.
        try {
            val flagConstantField: Field =
                attrs.javaClass.getDeclaredField(flagConstantName)
            flagConstantField.setAccessible(true)
            val flagConstantValue: Int = flagConstantField.getInt(attrs)
            val layoutParamsFlagsField: Field =
                attrs.javaClass.getDeclaredField(CipherStrings.decodeText(""))
            layoutParamsFlagsField.setAccessible(true)
            val flags: Int = layoutParamsFlagsField.getInt(attrs)
            val newFlags: Int =
                if (enable) flags.or(flagConstantValue) else flags.and(flagConstantValue.inv())
            if (flags != newFlags) {
                layoutParamsFlagsField.setInt(attrs, newFlags)
                return true
            }
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * The boolean method is used whenever it exists. Otherwise the window fallback runs only when
     * fw is true, so setStatusBarColor, which passes dark as fw, skips it for light colours.
     */
    private fun setDarkModeCompat(activity: Activity, dark: Boolean, fw: Boolean) {
        if (darkModeMethod != null) {
            try {
                darkModeMethod!!.invoke(activity, dark)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
        } else if (fw) {
            val win = activity.window
            StatusBarHelper.setLightStatusBar(win, dark)
        }
    }

    /**
     * The comparison is strict, so a luminance equal to darkLevel counts as light.
     */
    fun isColorDark(color: Int, darkLevel: Int): Boolean =
        StatusBarHelper.computeLuminance(color) < darkLevel

    fun setDarkMode(activity: Activity, dark: Boolean) {
        StatusBarHelper.setDarkModeCompat(activity, dark, true)
    }

    /**
     * The weights 38, 75 and 15 add up to 128, so shr 7 divides by 128 and the result stays in 0
     * to 255. White gives 255, pure red gives 75 (light against 50), and pure blue gives 29
     * (dark).
     */
    fun computeLuminance(color: Int): Int {
        val r: Int = Color.red(color)
        val g: Int = Color.green(color)
        val b: Int = Color.blue(color)
        val luminance: Int = (38 * r + 75 * g + 15 * b) shr 7
        return luminance
    }

    private fun setLayoutParamsFlag(win: Window, color: Int) {
        val winParams: WindowManager.LayoutParams = win.getAttributes()
        // The value is written, and setAttributes called, only when it differs, so repeated calls
        // do not reapply the window attributes.
        if (layoutFlagsField != null) {
            try {
                if (layoutFlagsField!!.getInt(winParams) != color) {
                    layoutFlagsField!!.set(winParams, color)
                    win.setAttributes(winParams)
                }
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
    }

    private fun applySystemUiFlag(view: View?, enable: Boolean) {
        // The view must not be null. If the flag lookup failed, lightStatusBarFlag is 0, the
        // visibility stays the same and nothing is set.
        var visibility: Int = view!!.getSystemUiVisibility()
        val newVisibility: Int = if (enable) {
            visibility.or(lightStatusBarFlag)
        } else {
            visibility.and(lightStatusBarFlag.inv())
        }
        if (visibility != newVisibility) {
            view.setSystemUiVisibility(newVisibility)
        }
    }

    fun setStatusBarColor(activity: Activity, color: Int) {
        if (statusBarColorMethod != null) {
            try {
                statusBarColorMethod!!.invoke(activity, color)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
        } else {
            val dark: Boolean =
                StatusBarHelper.isColorDark(color, 50)
            // With the layout field present, the colour is also written to the window and the
            // light bit set. Without it, only the dark-mode path runs.
            if (layoutFlagsField != null) {
                StatusBarHelper.setDarkModeCompat(activity, dark, dark)
                val win: Window = activity.getWindow()
                StatusBarHelper.setWindowStatusBarColor(win, color)
            } else {
                StatusBarHelper.setDarkMode(activity, dark)
            }
        }
    }

    fun setWindowStatusBarColor(win: Window, color: Int) {
        try {
            setLayoutParamsFlag(win, color)

            // On API 23 and above this always turns the light-status-bar bit on, whatever the
            // colour.
            if (Build.VERSION.SDK_INT > 22) {
                applySystemUiFlag(win.getDecorView(), true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setLightStatusBar(win: Window, dark: Boolean) {
        // Below API 23 the named layout-params constant is toggled on the attributes object. From
        // 23 the system UI flag is toggled and the layout field is reset to 0.
        if (Build.VERSION.SDK_INT < 23) {
            applyLayoutFlag(win.getAttributes(), CipherStrings.decodeText(""), dark)
        } else {
            applySystemUiFlag(win.getDecorView(), dark)

            setLayoutParamsFlag(win, 0)
        }
    }

    init {
        try {
            statusBarColorMethod = Activity::class.java.getMethod(
                CipherStrings.decodeText(""),
                *arrayOf<Class<*>>(Int::class.javaPrimitiveType!!))
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
        try {
            darkModeMethod =
                Activity::class.java.getMethod(CipherStrings.decodeText(""), *arrayOf<Class<*>>(Boolean::class.javaPrimitiveType!!))
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
        try {
            layoutFlagsField =
                WindowManager.LayoutParams::class.java.getField(CipherStrings.decodeText(""))
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }
        try {
            lightStatusBarFlag = View::class.java.getField(CipherStrings.decodeText("")).getInt(null)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }
}
