/*
 * Holds one content event and builds its analytics JSON; several setters write the same fields
 * under different names.
 */
package unnamed

import org.json.JSONObject

/**
 * 一条内容埋点：内容 id、来源、通道，以及分类、首日标记和性别。
 */
class EventRecord(val pid: String, val source: String, val channel: String) {

    /** 内容所属的分类 id / 编码 */
    var targetId: String = ""

    var firstDay: String = ""
        /**
         * The JVM setter is renamed so it does not clash with the explicit setFirstDay below; the
         * same holds for sex and setSex.
         */
        @JvmName("assignFirstDay") set

    var firstDayFlag: String
        get() = firstDay
        set(value) {
            firstDay = value
        }

    var sex: String = ""
        @JvmName("assignSex") set

    fun setFirstDay(value: String) {
        firstDay = value
    }

    fun setFirst(value: String) {
        firstDay = value
    }

    fun setSex(value: String) {
        sex = value
    }

    fun setCategoryId(value: String) {
        targetId = value
    }

    fun setCId(value: String) {
        targetId = value
    }

    /**
     * channel is left out of the JSON, and unset fields go out as empty strings.
     */
    fun toJson(): JSONObject = JSONObject()
        .put("pid", pid)
        .put("source", source)
        .put("target_id", targetId)
        .put("first_day", firstDay)
        .put("sex", sex)
}
