/*
 * Counts how often a popup was shown today for each preference key, keeping a DailyCount as JSON
 * in SPUtils preferences. getPopCount returns 0 when nothing is stored or the saved date is not
 * today's. recordPop bumps that same record, or restarts it at 1 on a new day. Both compare dates
 * as strings made with the same formatter pattern.
 */
package unnamed

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DailyPopStore {
    @JvmField
    val KEY = CipherStrings.decodeText("")
    /**
     * 获取今天的弹窗次数
     * @return 弹窗次数
     */
    fun getPopCount(key: String): Int {
        val json = SPUtils.getInstance().getString(key)
        if (TextUtils.isEmpty(json)) {
            return 0
        }
        val dailyCount = GsonUtils.fromJson(json, DailyCount::class.java)
        val currentDate =
            SimpleDateFormat(CipherStrings.decodeText(""), Locale.CHINA)
                .format(Date())
        Tag.logAndToast(CipherStrings.decodeText("") +
                "${dailyCount}" + CipherStrings.decodeText("") + "$currentDate")
        // A count saved on another date reads as zero, but the entry is only rewritten by
        // recordPop.
        if (dailyCount.date == currentDate) {
            return dailyCount.popCount
        } else {
            return 0
        }
    }

    /**
     * 记录今天的弹窗次数
     */
    fun recordPop(key: String) {
        val json = SPUtils.getInstance().getString(key)
        val currentDate =
            SimpleDateFormat(CipherStrings.decodeText(""), Locale.CHINA)
                .format(Date())
        val dailyCount = if (TextUtils.isEmpty(json)) {
            DailyCount(
                currentDate,
                1
            )
        } else {
            // If parsing gives null, the fallback further down starts a fresh record for today at
            // 1.
            GsonUtils.fromJson(
                json,
                DailyCount::class.java
            )?.apply {
                Tag.logAndToast(CipherStrings.decodeText("") +
                        this + CipherStrings.decodeText("") + "$currentDate")
                // On the same day a stored 2 becomes 3. On a different day the date is replaced
                // and the count restarts at 1.
                if (date == currentDate) {
                    popCount++
                } else {
                    date = currentDate
                    popCount = 1
                }
            } ?: DailyCount(
                currentDate,
                1
            )
        }
        // Written back under the same key, so the next getPopCount sees the new count.
        val toJson = GsonUtils.toJson(dailyCount)
        SPUtils.getInstance().put(key, toJson)
    }

    /**
     * @property date 日期
     * @property popCount 统计当天弹窗的个数
     */
    data class DailyCount(
        var date: String = "",
        var popCount: Int = 0
    ) {
        override fun toString(): String {
            return CipherStrings.decodeText("") +
                    date + CipherStrings.decodeText("") + popCount + ")"
        }
    }
}
