/*
 * Kotlin extensions and one plain function that convert dp to pixels through AutoSizeUtils.dp2px,
 * giving Int or Float results for Int or Float input.
 */
package unnamed

import android.content.Context
import me.jessyan.autosize.utils.AutoSizeUtils

fun Float.dpToPx(context: Context): Int {
    return AutoSizeUtils.dp2px(context, this)
}

fun Int.dpToPxFloat(context: Context): Float {
    // The Float result comes from the integer pixel value, so any fraction is lost before
    // conversion.
    return this.dpToPx(context).toFloat()
}

fun Float.dpToPxFloat(context: Context): Float {
    return AutoSizeUtils.dp2px(context, this).toFloat()
}

fun Int.dpToPx(context: Context): Int {
    return AutoSizeUtils.dp2px(context, this.toFloat())
}

/** dp 转 px（整数 dp），即 [dpToPx] */
fun intDpToPx(dp: Int, context: Context): Int = dp.dpToPx(context)

/**
 * The JVM name is needed because this extension and the top-level intDpToPx(Int, Context) would
 * otherwise compile to static methods with the same signature.
 */
@JvmName("intDpToPxOf")
fun Int.intDpToPx(context: Context): Int = dpToPx(context)

fun Int.intDpToPxFloat(context: Context): Float = dpToPxFloat(context)
