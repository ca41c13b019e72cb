/*
 * Holds shared drawing settings: a dp-to-px helper, flag and delay constants, four theme colors
 * and a Paint factory. Each color string comes from CipherStrings.decodeText and is parsed by
 * Color.parseColor once, when ThemeStyle is first accessed. The color getters only return those
 * cached ints. createPaint builds a new Paint on each call, so a caller can change its copy
 * without affecting other callers.
 */
package unnamed

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.util.TypedValue
import androidx.annotation.ColorInt

// 主题样式
object ThemeStyle {

    /**
     * applyDimension scales the value by the display density; for example, 1dp on a screen with
     * density 3.0 gives 3.0px.
     */
    private fun dpToPx(dpValue: Float, resources: Resources): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dpValue, resources.displayMetrics
        )
    }

    /**
     * dp转px
     */
    fun getOneDpPx(resources: Resources): Float {
        return dpToPx(1f, resources)
    }

    private const val DEFAULT_DIMEN_UNIT = 1

    // 是否启用
    const val FLAG_ENABLED = true
    // 是用使用调试模式
    const val FLAG_DEBUG = false
    const val FLAG_RETRY = false // 重试效果
    const val DELAY_MILLIS = 1000
    const val FLAG_SHOW_ALL = false // 是否展示全部

    private val NAME_ALPHA = CipherStrings.decodeText("")
    private val NAME_BETA = CipherStrings.decodeText("")
    private val NAME_GAMMA = CipherStrings.decodeText("")
    private val NAME_DELTA = CipherStrings.decodeText("")

    // 主色
    @ColorInt
    private val COLOR_PRIMARY = Color.parseColor(CipherStrings.decodeText(""))
    // 高亮颜色
    @ColorInt
    private val COLOR_SECONDARY = Color.parseColor(CipherStrings.decodeText(""))
    // 强调色
    @ColorInt
    private val COLOR_ACCENT = Color.parseColor(CipherStrings.decodeText(""))
    // 分隔色
    @ColorInt
    private val COLOR_DIVIDER = Color.parseColor(CipherStrings.decodeText(""))

    @ColorInt
    fun getColorDivider(): Int {
        return COLOR_DIVIDER
    }

    /**
     * 强调色
     */
    @ColorInt
    fun getColorAccent(): Int {
        return COLOR_ACCENT
    }

    /**
     * 主题
     */
    @ColorInt
    fun getColorPrimary(): Int {
        return COLOR_PRIMARY
    }

    /**
     * 前景色及高亮色
     */
    @ColorInt
    fun getColorSecondary(): Int {
        return COLOR_SECONDARY
    }

    /**
     * 创建画笔
     */
    fun createPaint(): Paint {
        // Dithering and anti-aliasing smooth colors and edges, while the round joins and caps
        // round off stroke corners and line ends.
        return Paint().apply {
            isDither = true
            isAntiAlias = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
        }
    }

}
