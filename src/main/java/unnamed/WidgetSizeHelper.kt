/*
 * Maps a widget size-type string to an aspect ratio, scale factors, pixel dimensions, padding, a
 * key and a name, and checks whether a category matches a type. Each function compares the input
 * against decoded strings in a when, so the first matching branch wins. Unknown types get fixed
 * fallbacks: a 1:1 ratio, zero scale and the gk_8 dimension pair.
 */
package unnamed

import android.content.Context
import android.util.Size
import com.sybenor.glbz.R
import com.dalritro.pipi.wallpaper.base.expand.getPixelSize

object WidgetSizeHelper {

    /**
     * The Size holds width then height, so the second branch gives 1 wide by 2 tall, and unknown
     * types get 1:1, like the last three branches.
     */
    fun sizeFor(sizeType: String): Size = when (sizeType) {
        CipherStrings.decodeText("") -> Size(2, 1)
        CipherStrings.decodeText("") -> Size(1, 2)
        CipherStrings.decodeText("") -> Size(16, 9)
        CipherStrings.decodeText("") -> Size(1, 1)
        CipherStrings.decodeText("") -> Size(1, 1)
        CipherStrings.decodeText("") -> Size(1, 1)
        else -> Size(1, 1)
    }

    /**
     * Both entries are always equal, so scaling is uniform, and unknown types get 0 for both.
     */
    fun scaleFor(sizeType: String): FloatArray = when (sizeType) {
        CipherStrings.decodeText("") -> floatArrayOf(0.457F, 0.457F)
        CipherStrings.decodeText("") -> floatArrayOf(0.457F, 0.457F)
        CipherStrings.decodeText("") -> floatArrayOf(0.457F, 0.457F)
        CipherStrings.decodeText("") -> floatArrayOf(0.457F, 0.457F)
        CipherStrings.decodeText("") -> floatArrayOf(0.443F, 0.443F)
        CipherStrings.decodeText("") -> floatArrayOf(0.407F, 0.407F)
        else -> floatArrayOf(0F, 0F)
    }

    /**
     * Returns width then height in pixels, resolved from dimension resources against the given
     * context on each call. The first two branches use the same two resources in swapped order.
     */
    fun dimensionsFor(context: Context, sizeType: String): IntArray = when (sizeType) {
        CipherStrings.decodeText("") -> intArrayOf(
            context.getPixelSize(R.dimen.gk_8),
            context.getPixelSize(R.dimen.oj2s)
        )
        CipherStrings.decodeText("") -> intArrayOf(
            context.getPixelSize(R.dimen.oj2s),
            context.getPixelSize(R.dimen.gk_8)
        )
        CipherStrings.decodeText("") -> intArrayOf(
            context.getPixelSize(R.dimen.vwic),
            context.getPixelSize(R.dimen.lloc)
        )
        CipherStrings.decodeText("") -> intArrayOf(
            context.getPixelSize(R.dimen.vwic),
            context.getPixelSize(R.dimen.vwpz)
        )
        CipherStrings.decodeText("") -> intArrayOf(
            context.getPixelSize(R.dimen.vwic),
            context.getPixelSize(R.dimen.gkvo)
        )
        else -> intArrayOf(
            context.getPixelSize(R.dimen.gk_8),
            context.getPixelSize(R.dimen.gk_8)
        )
    }

    // These three types always use the default size; all others use their own dimensions
    fun paddingFor(context: Context, sizeType: String): IntArray =
        if (sizeType == CipherStrings.decodeText("") ||
            sizeType == CipherStrings.decodeText("") ||
            sizeType == CipherStrings.decodeText("")
        ) {
            intArrayOf(
                context.getPixelSize(R.dimen.gk_8),
                context.getPixelSize(R.dimen.gk_8)
            )
        } else {
            // Delegates, so a type that dimensionsFor does not list still ends up with the gk_8
            // pair through its fallback.
            dimensionsFor(context, sizeType)
        }

    /**
     * Three inputs share one key, and any unlisted type gets the fallback key.
     */
    fun typeKey(sizeType: String): String = when (sizeType) {
        CipherStrings.decodeText("") -> CipherStrings.decodeText("")
        CipherStrings.decodeText("") -> CipherStrings.decodeText("")
        CipherStrings.decodeText("") -> CipherStrings.decodeText("")
        CipherStrings.decodeText(""),
        CipherStrings.decodeText(""),
        CipherStrings.decodeText("") -> CipherStrings.decodeText("")
        else -> CipherStrings.decodeText("")
    }

    /**
     * Same shape as typeKey: three single branches, one branch shared by three inputs, and a
     * fallback.
     */
    fun mapTypeName(sizeType: String): String = when (sizeType) {
        CipherStrings.decodeText("") -> CipherStrings.decodeText("")
        CipherStrings.decodeText("") -> CipherStrings.decodeText("")
        CipherStrings.decodeText("") -> CipherStrings.decodeText("")
        CipherStrings.decodeText(""),
        CipherStrings.decodeText(""),
        CipherStrings.decodeText("") -> CipherStrings.decodeText("")
        else -> CipherStrings.decodeText("")
    }

    /**
     * Two category names also accept one specific size type each; otherwise the category name must
     * equal sizeType exactly.
     */
    fun matchesType(category: Category, sizeType: String): Boolean =
        when {
            category.categoryName == CipherStrings.decodeText("") &&
                sizeType == CipherStrings.decodeText("") -> true
            category.categoryName == CipherStrings.decodeText("") &&
                sizeType == CipherStrings.decodeText("") -> true
            else -> category.categoryName == sizeType
        }

    /**
     * Exact, case-sensitive comparison against three entries only.
     */
    fun isKnownType(sizeType: String): Boolean =
        sizeType == CipherStrings.decodeText("") ||
            sizeType == CipherStrings.decodeText("") ||
            sizeType == CipherStrings.decodeText("")
}
