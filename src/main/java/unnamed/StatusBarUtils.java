/*
 * Static helpers for the status bar's look and height. The style methods pick a path by API level.
 * From Lollipop the app draws a colored or transparent bar under content laid out full screen.
 * From M the icons can also be made dark. On KitKat the status bar is made translucent.
 * getStatusBarHeight caches the first positive height in a static field, trying reflection, then a
 * resource lookup, then a 36dp default. Because of this cache, every later call returns the first
 * height found, whichever Resources is passed.
 */
package unnamed;

import com.blankj.utilcode.util.SizeUtils;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

public class StatusBarUtils {
    /**
     * Used only as the last fallback; at density 3, SizeUtils.dp2px turns 36dp into 108px.
     */
    private static final int STATUS_BAR_DEFAULT_DP = 36;
    /**
     * Zero or below means not yet found; once positive, it is returned without looking it up
     * again.
     */
    private static int statusBarHeight = 0;

    /**
     * 设置 StatusBar 深灰色
     */
    public static void setLightStatusBar(Activity activity) {
        long t0 = System.currentTimeMillis();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // OR-ing the flag into the current visibility keeps the other flags; before M the
            // method changes nothing.
            int flags = decorView.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(flags);
        }
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1761645667295L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 填充透明状态栏
     */
    public static void setViewStatusBarHeight(Context context, View view) {
        long t0 = System.currentTimeMillis();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            int statusBarHeight = getStatusBarHeight(context.getResources());
            // A view without layout params is left unchanged, and so is any view before KitKat.
            if (layoutParams != null) {
                layoutParams.height = statusBarHeight;
                view.setLayoutParams(layoutParams);
            }
        }
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1761645667295L) {
            System.out.println(elapsed + "");
        }
    }

    private static int readStatusBarHeight(Resources resources) {
        long t0 = System.currentTimeMillis();
        // Stays -1 when getIdentifier returns 0 (not found), which getStatusBarHeight treats as
        // missing because it checks for values of zero or below.
        int result = -1;
        int resourceId = resources.getIdentifier(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1761645667295L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * 用透明StatusBar布局
     */
    public static void setTransparentStatusBar(Activity activity) {
        long t0 = System.currentTimeMillis();
        // A null activity or window makes this a no-op.
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    //5.0 以上
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    // This replaces all visibility flags, so any light-icon flag set earlier is
                    // cleared; content is laid out under the bar, which is then drawn transparent.
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // 4.4 以上
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            }
        }
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1761645667295L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 设置全屏或半透明状态栏的窗口标志
     */
    public static void setFullScreenFlag(Window window) {
        long t0 = System.currentTimeMillis();
        // Before KitKat the bar cannot be made translucent, so it is hidden with FLAG_FULLSCREEN
        // instead.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            );
        }
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1761645667295L) {
            System.out.println(elapsed + "");
        }
    }

    public static int getStatusBarHeight(Resources resources) {
        long t0 = System.currentTimeMillis();
        // With null resources the default is returned without reading or filling the cache.
        if (resources == null) {
            int dp = getDefaultStatusBarHeight();
            long elapsed = System.currentTimeMillis() - t0;
            if (elapsed > 1761645667295L) {
                System.out.println(elapsed + "");
            }
            return dp;
        }
        if (statusBarHeight <= 0) {
            try {
                // Reads the height's resource id from a public field of a class found by name; a
                // missing class or field, or a non-numeric value from parseInt, lands in the catch
                // and falls through.
                Class<?> clazz = Class.forName(CipherStrings.decodeText(""));
                Object obj = clazz.newInstance();
                Field field = clazz.getField(CipherStrings.decodeText(""));
                statusBarHeight = resources.getDimensionPixelSize(Integer.parseInt(field.get(obj).toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Each fallback runs only while the height is still zero or below. Example: reflection
        // throws and the lookup returns -1, so 36dp is cached.
        if (statusBarHeight <= 0) {
            statusBarHeight = readStatusBarHeight(resources);
        }
        if (statusBarHeight <= 0) {
            statusBarHeight = getDefaultStatusBarHeight();
        }
        int result = statusBarHeight;
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1761645667295L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * 修改状态栏字体为暗色
     * @param activity 需要设置的窗口
     */
    public static void setStatusBarLightMode(Activity activity, boolean useLightMode) {
        long t0 = System.currentTimeMillis();
        if (activity == null) {
            long elapsed = System.currentTimeMillis() - t0;
            if (elapsed > 1761645667295L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // The name is kept as it stands; it simply means dark icons are wanted, and it also picks
        // 0x33000000 (black at alpha 51/255, about 20%) as the pre-M color.
        boolean isIntoxicated = !useLightMode;
        applyStatusBarStyle(activity, isIntoxicated, Color.TRANSPARENT, isIntoxicated ? 0x33000000 : Color.TRANSPARENT);
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1761645667295L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * The color choice depends on the version: lightColor from M up, where icons can be darkened,
     * and darkColor on Lollipop and KitKat, where they cannot.
     */
    public static void applyStatusBarStyle(@NonNull Activity activity, boolean darkMode, int lightColor, int darkColor) {
        long t0 = System.currentTimeMillis();
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0 以上
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 6.0以上
                window.setStatusBarColor(lightColor);
                // This must come after the setSystemUiVisibility call above, which would otherwise
                // overwrite the light-status-bar flag.
                if (darkMode) {
                    setLightStatusBar(activity);
                }
            } else {
                // 5.0 以上
                window.setStatusBarColor(darkColor);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 4.4 以上
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // If StatusBarTinter fails, the error is ignored and only the translucent flag is
            // applied.
            try {
                StatusBarTinter tintManager = new StatusBarTinter(activity);
                tintManager.setLightMode(true);
                // 4.4 以上
                tintManager.setStatusBarColor(darkColor);
            } catch (Exception ignored) { }
        }
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1761645667295L) {
            System.out.println(elapsed + "");
        }
    }

    private static int getDefaultStatusBarHeight() {
        long t0 = System.currentTimeMillis();
        int result = SizeUtils.dp2px(STATUS_BAR_DEFAULT_DP);
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1761645667295L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Below KitKat this returns 0 without touching the resources or the cache.
     */
    public static int getStatusBarHeightCompat(Resources resources) {
        long t0 = System.currentTimeMillis();
        int result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            result = getStatusBarHeight(resources);
        } else {
            result = 0;
        }
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1761645667295L) {
            System.out.println(elapsed + "");
        }
        return result;
    }
}
