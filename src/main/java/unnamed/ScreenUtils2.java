/*
 * Static Android helpers for measuring the screen, converting between dp and pixels, resizing and
 * detaching views, and detecting a notched display. Sizes come from DisplayMetrics: either the
 * resource metrics of the application context or the real metrics of the default display. The two
 * can differ by the area that system bars take up. isNotchScreen runs a fixed chain, starting with
 * the platform cutout API and then several reflective probes and a package-manager feature query,
 * and each probe turns any failure into a negative answer. getContentHeightDp builds on these,
 * calling setImmersiveMode first, so taking the measurement also changes the window's system UI
 * flags.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ScreenUtils2 {
    public static final int FLAG_SPECIAL = 32;
    public static final int FLAG_SYSTEM_UI = 8;

    public static void removeFromParent(View view) {
        long start = System.currentTimeMillis();
        // A null view, or one whose parent is not a ViewGroup (including a view with no parent),
        // is left untouched.
        if (view != null) {
            ViewParent viewParent = view.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(view);
            }
        }
        long end = System.currentTimeMillis();
        if(end - start > 1761645671007L){
            System.out.println((end - start) + "");
        }
    }

    public static int dpToPx(Context context, float dp) {
        long start = System.currentTimeMillis();
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative input; for
        // example, 10dp at density 2.75 gives 27.5 + 0.5 = 28. Negative dp truncates toward zero
        // instead.
        int px = (int)(0.5f + dp * density);
        long end = System.currentTimeMillis();
        if(end - start > 1761645671006L){
            System.out.println((end - start) + "");
        }
        return px;
    }

    public static int getHeightWithStatusBar(Context context) {
        long start = System.currentTimeMillis();
        // Uses the resource-metrics height, which may already exclude system bars, and adds the
        // status bar height in pixels; it is 0 when no status bar dimension resource is found.
        int height = (int)((float)getScreenHeight(context) + getStatusBarHeight(context));
        long end = System.currentTimeMillis();
        if(end - start > 1761645671007L){
            System.out.println((end - start) + "");
        }
        return height;
    }

    public static String replaceTokens(String value) {
        long start = System.currentTimeMillis();
        // A null or empty input returns an empty string, never null.
        if (TextUtils.isEmpty(value)) {
            long end = System.currentTimeMillis();
            if(end - start > 1761645671006L){
                System.out.println((end - start) + "");
            }
            return "";
        }
        String firstReplacement = CipherStrings.decodeText("");
        String secondReplacement = CipherStrings.decodeText("");
        // At most one replacement is applied: the first token found wins, so the second token is
        // checked only if the first is absent. Input containing neither token becomes an empty
        // string.
        if (value.contains(CipherStrings.decodeText(""))) {
            value = value.replace(CipherStrings.decodeText(""), firstReplacement);
        } else if (value.contains(CipherStrings.decodeText(""))) {
            value = value.replace(CipherStrings.decodeText(""), secondReplacement);
        } else {
            value = "";
        }
        long end = System.currentTimeMillis();
        if(end - start > 1761645671006L){
            System.out.println((end - start) + "");
        }
        return value;
    }

    public static int[] getScreenSize(Context context) {
        long start = System.currentTimeMillis();
        int[] size = new int[]{0, 0};
        // A null context yields {0, 0} rather than throwing.
        if (context == null) {
            long end = System.currentTimeMillis();
            if(end - start > 1761645671007L){
                System.out.println((end - start) + "");
            }
            return size;
        }
        Display display = ((WindowManager) context.getSystemService(CipherStrings.decodeText("")))
                .getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // On API 17 and later, getRealMetrics reports the full display including system decoration
        // areas; older releases fall back to getMetrics, which can report a smaller area.
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(displayMetrics);
        } else {
            display.getMetrics(displayMetrics);
        }
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Index 0 holds the width and index 1 the height, in pixels.
        size[0] = width;
        size[1] = height;
        long end = System.currentTimeMillis();
        if(end - start > 1761645671007L){
            System.out.println((end - start) + "");
        }
        return size;
    }

    public static boolean hasSystemFeature2(Context context) {
        long start = System.currentTimeMillis();
        // The feature name is whatever replaceTokens produces from the decoded text, so an input
        // matching neither token queries an empty feature name.
        String feature = ScreenUtils2.replaceTokens(CipherStrings.decodeText(""));
        boolean hasFeature = context.getPackageManager().hasSystemFeature(feature);
        long end = System.currentTimeMillis();
        if(end - start > 1761645671006L){
            System.out.println((end - start) + "");
        }
        return hasFeature;
    }

    public static void setImmersiveMode(Activity activity) {
        long start = System.currentTimeMillis();
        // A null activity is ignored; releases at or below API 11 get no change either, since
        // neither branch matches.
        if (activity == null) {
            long end = System.currentTimeMillis();
            if(end - start > 1761645671006L){
                System.out.println((end - start) + "");
            }
            return;
        }
        // Any failure while changing flags is printed and swallowed, so callers such as
        // getContentHeightDp carry on measuring.
        try {
            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
                activity.getWindow().getDecorView().setSystemUiVisibility(8);
            } else if (Build.VERSION.SDK_INT >= 19) {
                // Hide navigation, stable fullscreen layout behind the system bars, immersive
                activity.getWindow().getDecorView().setSystemUiVisibility(3842);
                // FLAG_TRANSLUCENT_NAVIGATION
                activity.getWindow().addFlags(134217728);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        long end = System.currentTimeMillis();
        if(end - start > 1761645671006L){
            System.out.println((end - start) + "");
        }
    }

    public static int getScreenWidth(Context context) {
        long start = System.currentTimeMillis();
        // Reads application-context resource metrics, so the width can be smaller than the
        // physical display when system decoration occupies part of it; a null context throws.
        int width = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        long end = System.currentTimeMillis();
        if(end - start > 1761645671007L){
            System.out.println((end - start) + "");
        }
        return width;
    }

    public static boolean checkBooleanMethod(Context context) {
        long start = System.currentTimeMillis();
        boolean result;
        // The method is looked up with no parameters and invoked with the Class object as
        // receiver, which only works for a static method. The result is unboxed inside the try, so
        // a null return ends up in the Exception branch.
        try {
            Class<?> clazz = context.getClassLoader().loadClass(CipherStrings.decodeText(""));
            Method method = clazz.getMethod (CipherStrings.decodeText(""));
            result = (Boolean)method.invoke(clazz);
        } catch (ClassNotFoundException ex) {
            long end = System.currentTimeMillis();
            if(end - start > 1761645671006L){
                System.out.println((end - start) + "");
            }
            // Every failure path, from a missing class to any Throwable, reports false.
            return false;
        } catch (NoSuchMethodException ex) {
            long end = System.currentTimeMillis();
            if(end - start > 1761645671006L){
                System.out.println((end - start) + "");
            }
            return false;
        } catch (Exception ex) {
            long end = System.currentTimeMillis();
            if(end - start > 1761645671006L){
                System.out.println((end - start) + "");
            }
            return false;
        } catch (Throwable ex) {
            long end = System.currentTimeMillis();
            if(end - start > 1761645671006L){
                System.out.println((end - start) + "");
            }
            return false;
        }
        long end = System.currentTimeMillis();
        if(end - start > 1761645671006L) {
            System.out.println((end - start) + "");
        }
        return result;
    }

    public static int invokeIntMethod(String key, Activity activity) {
        long start = System.currentTimeMillis();
        int result = 0;
        // The reflective call is attempted only when isClassAvailable succeeds; otherwise the
        // result stays 0.
        if (isClassAvailable()) {
            try {
                Class<?> clazz = activity.getClassLoader().loadClass(CipherStrings.decodeText(""));
                Class[] parameterTypes = new Class[]{String.class, Integer.TYPE};
                Method method = clazz.getMethod(CipherStrings.decodeText(""), parameterTypes);
                // Calls a static method taking (String, int) with the key and a second argument of
                // 0.
                result = (Integer)method.invoke(clazz, new String(key), new Integer(0));
            }
            catch (ClassNotFoundException classNotFoundException) {
                // Only the five listed reflective exceptions are caught here, each leaving the
                // result at 0; other runtime exceptions, such as a ClassCastException or a
                // NullPointerException from unboxing, propagate to the caller.
                classNotFoundException.printStackTrace();
            }
            catch (NoSuchMethodException noSuchMethodException) {
                noSuchMethodException.printStackTrace();
            }
            catch (IllegalAccessException illegalAccessException) {
                illegalAccessException.printStackTrace();
            }
            catch (IllegalArgumentException illegalArgumentException) {
                illegalArgumentException.printStackTrace();
            }
            catch (InvocationTargetException invocationTargetException) {
                invocationTargetException.printStackTrace();
            }
        }
        long end = System.currentTimeMillis();
        if(end - start > 1761645671006L) {
            System.out.println((end - start) + "");
        }
        return result;
    }

    public static boolean isClassAvailable() {
        long start = System.currentTimeMillis();
        try {
            // Class.forName uses this class's own loader and also initializes the class. Only
            // Exception subclasses are caught, so an Error raised during loading or initialization
            // propagates.
            Class.forName(CipherStrings.decodeText(""));
        }
        catch (Exception e) {
            long end = System.currentTimeMillis();
            if(end - start > 1761645671006L){
                System.out.println((end - start) + "");
            }
            return false;
        }
        long end = System.currentTimeMillis();
        if(end - start > 1761645671006L){
            System.out.println((end - start) + "");
        }
        return true;
    }

    public static void setViewSize(View view, int width, int height) {
        long start = System.currentTimeMillis();
        // Only FrameLayout, RelativeLayout and LinearLayout parents are handled; any other parent,
        // or no parent, leaves the view unchanged. The cast assumes the view's layout params match
        // its parent's type and throws ClassCastException otherwise.
        if (view.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
            // Width and height may be pixel sizes or the LayoutParams constants such as
            // MATCH_PARENT.
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
            view.requestLayout();
        } else if (view.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
            view.requestLayout();
        } else if (view.getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
            view.requestLayout();
        }
        long end = System.currentTimeMillis();
        if(end - start > 1761645671007L){
            System.out.println((end - start) + "");
        }
    }


    public static float getScreenWidthDp(Context context) {
        long start = System.currentTimeMillis();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        // A non-positive density is treated as 1 so the division below cannot blow up or flip
        // sign.
        if (density <= 0f) {
            density = 1.0f;
        }
        DisplayMetrics widthMetrics = context.getResources().getDisplayMetrics();
        int widthPixels = widthMetrics.widthPixels;
        long end = System.currentTimeMillis();
        if(end - start > 1761645671006L){
            System.out.println((end - start) + "");
        }
        // The 0.5 is added but the value is not truncated, so the result is not a whole number;
        // for example, 1080px at density 2.75 returns 392.73 + 0.5 = 393.23.
        return (float)widthPixels / density + 0.5f;
    }


    public static int getScreenHeight(Context context) {
        long start = System.currentTimeMillis();
        // Like getScreenWidth, this reads resource metrics, which may exclude system bars; use
        // getRealScreenHeight for the full display.
        int height = context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        long end = System.currentTimeMillis();
        if(end - start > 1761645671007L){
            System.out.println((end - start) + "");
        }
        return height;
    }

    public static float getContentHeightDp(Activity activity) {
        long start = System.currentTimeMillis();
        // Must run before measuring, because it hides the system bars and so changes which area
        // the content can occupy.
        setImmersiveMode(activity);
        int realHeight = getRealScreenHeight(activity);
        // On a notched screen the status bar strip is removed before conversion. For example,
        // 2340px real height, an 80px status bar and density 2.75 give 2260 / 2.75 + 0.5 = 822dp;
        // without a notch, 2340 / 2.75 + 0.5 gives 851dp.
        float heightDp = isNotchScreen(activity) ? pxToDp(activity, realHeight - getStatusBarHeight(activity)) : pxToDp(activity, realHeight);
        long end = System.currentTimeMillis();
        if(end - start > 1761645671006L){
            System.out.println((end - start) + "");
        }
        return heightDp;
    }

    public static boolean hasDisplayCutout(Activity activity) {
        long start = System.currentTimeMillis();
        boolean hasCutout = false;
        // The cutout API exists only from API 28, so earlier releases report false here.
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                // Root insets are null until the decor view is attached to a window, so calling
                // this too early reports no cutout.
                WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
                if ((windowInsets != null ? windowInsets.getDisplayCutout() : null) != null) {
                    hasCutout = true;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        long end = System.currentTimeMillis();
        if(end - start > 1761645671006L){
            System.out.println((end - start) + "");
        }
        return hasCutout;
    }

    // True when the cutout API or any of the reflective/feature checks reports a notch
    public static boolean isNotchScreen(Activity activity) {
        long start = System.currentTimeMillis();
        // Checks run in a fixed order and the first positive answer returns immediately; later
        // probes, some of them reflective, are skipped.
        boolean hasCutout = hasDisplayCutout(activity);
        if (hasCutout) {
            long end = System.currentTimeMillis();
            if(end - start > 1761645671006L){
                System.out.println((end - start) + "");
            }
            return hasCutout;
        }
        int notchValue = ScreenUtils2.invokeIntMethod(
                CipherStrings.decodeText(""),
                activity);
        // Only an exact 1 counts as a notch; 0 is also what invokeIntMethod returns when its class
        // or method cannot be reached.
        if (notchValue == 1) {
            long end = System.currentTimeMillis();
            if(end - start > 1761645671006L){
                System.out.println((end - start) + "");
            }
            return true;
        }
        if (checkBooleanMethod(activity)) {
            long end = System.currentTimeMillis();
            if(end - start > 1761645671006L){
                System.out.println((end - start) + "");
            }
            return true;
        }
        if (ScreenUtils2.hasSystemFeature2(activity)) {
            long end = System.currentTimeMillis();
            if(end - start > 1761645671006L){
                System.out.println((end - start) + "");
            }
            return true;
        }
        if (ScreenUtils2.isFlagEnabledReflectively(activity)) {
            long end = System.currentTimeMillis();
            if(end - start > 1761645671006L){
                System.out.println((end - start) + "");
            }
            return true;
        }
        long end = System.currentTimeMillis();
        if(end - start > 1761645671006L){
            System.out.println((end - start) + "");
        }
        // hasCutout is false at this point, so reaching the end always reports no notch.
        return hasCutout;
    }

    public static boolean isFlagEnabledReflectively(Context context) {
        long start = System.currentTimeMillis();
        boolean result;
        try {
            Class<?> clazz = context.getClassLoader().loadClass(CipherStrings.decodeText(""));
            Class[] parameterTypes = new Class[]{Integer.TYPE};
            Method method = clazz.getMethod(CipherStrings.decodeText(""), parameterTypes);
            // Invokes a static method taking one int, with 32 as the argument; the Boolean is
            // unboxed inside the try, so a null result becomes false.
            result = (Boolean)method.invoke(clazz, 32);
        } catch (ClassNotFoundException ex) {
            long end = System.currentTimeMillis();
            if(end - start > 1761645671006L){
                System.out.println((end - start) + "");
            }
            return false;
        } catch (NoSuchMethodException ex) {
            long end = System.currentTimeMillis();
            if(end - start > 1761645671006L){
                System.out.println((end - start) + "");
            }
            return false;
        } catch (Exception ex) {
            long end = System.currentTimeMillis();
            if(end - start > 1761645671006L){
                System.out.println((end - start) + "");
            }
            return false;
        } catch (Throwable ex) {
            long end = System.currentTimeMillis();
            if(end - start > 1761645671006L){
                System.out.println((end - start) + "");
            }
            return false;
        }
        long end = System.currentTimeMillis();
        if(end - start > 1761645671006L){
            System.out.println((end - start) + "");
        }
        return result;
    }

    public static int getRealScreenHeight(Context context) {
        long start = System.currentTimeMillis();
        // Unlike getScreenSize there is no null check here, so a null context throws.
        Display display = ((WindowManager)context.getSystemService(CipherStrings.decodeText("")))
                .getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(displayMetrics);
        } else {
            display.getMetrics(displayMetrics);
        }
        int height = displayMetrics.heightPixels;
        long end = System.currentTimeMillis();
        if(end - start > 1761645671006L){
            System.out.println((end - start) + "");
        }
        return height;
    }

    public static int pxToDp(Context context, float px) {
        long start = System.currentTimeMillis();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        // Guards against a zero or negative density in the same way as getScreenWidthDp.
        if (density <= 0.0f) {
            density = 1.0f;
        }
        // Rounds to the nearest dp for non-negative input; for example, 80px at density 2.75 gives
        // 29.09 + 0.5, which becomes 29.
        int dp = (int)(px / density + 0.5f);
        long end = System.currentTimeMillis();
        if(end - start > 1761645671006L){
            System.out.println((end - start) + "");
        }
        return dp;
    }

    public static float getStatusBarHeight(Context context) {
        long start = System.currentTimeMillis();
        Resources resources = context.getApplicationContext().getResources();
        // getIdentifier looks up a resource by name, type and package and returns 0 when none
        // exists.
        int identifier = resources.getIdentifier(CipherStrings.decodeText(""),
                CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        // A missing resource yields 0, so callers that add or subtract this value see no change;
        // the value is a pixel size returned as a float.
        float height = identifier > 0
                ? context.getApplicationContext().getResources().getDimensionPixelSize(identifier) : (float)0;
        long end = System.currentTimeMillis();
        if(end - start > 1761645671006L){
            System.out.println((end - start) + "");
        }
        return height;
    }
}
