/*
 * Stores one widget's settings as a Room row and keeps its custom settings as a JSON string in
 * config. parseConfig turns that string back into a typed object through Gson, and
 * setConfigFromObject replaces it with a new one. execId and execVipFeatures expose code and
 * vipStatus through the ExecBean contract.
 */
package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.blankj.utilcode.util.GsonUtils

@Entity
data class WidgetConfigEntity(
    @PrimaryKey(autoGenerate = true) var id: Int = 0,
    var code: String = "",
    var name: String = "",
    var category: String = "",
    var config: String = "",
    var vipStatus: Int = 2,
    var status: Int = 0
) : ExecBean {

    override val execId: String get() = code

    override val execVipFeatures: Int get() = vipStatus

    object StringConstants {
        @JvmField
        val EMPTY_1 = CipherStrings.decodeText("")

        @JvmField
        val EMPTY_2 = CipherStrings.decodeText("")

        @JvmField
        val EMPTY_3 = CipherStrings.decodeText("")

        @JvmField
        val EMPTY_4 = CipherStrings.decodeText("")

        @JvmField
        val EMPTY_5 = CipherStrings.decodeText("")

        @JvmField
        val EMPTY_6 = CipherStrings.decodeText("")

        @JvmField
        val EMPTY_7 = CipherStrings.decodeText("")
    }

    object StatusCodes {
        const val VALUE_2 = 2
        const val VALUE_1 = 1
        const val VALUE_0 = 0
    }

    /**
     * 是否已设置卡片自定义配置
     */
    fun hasConfig() = config != CipherStrings.decodeText("")

    /**
     * 将config转换为对应的bean
     */
    fun <T> parseConfig(clazz: Class<T>): T? {
        // Any parse failure, such as malformed JSON, is printed and turned into null, so callers
        // need a fallback.
        return try {
            GsonUtils.fromJson(config, clazz)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Reified shortcut: parseConfig<XPanelConfig>() passes XPanelConfig::class.java to the
     * overload above.
     */
    inline fun <reified T> parseConfig(): T? = parseConfig(T::class.java)

    fun <T> setConfigFromObject(t: T) {
        // Overwrites any earlier config with the Gson JSON of t.
        config = GsonUtils.toJson(t)
    }
}
