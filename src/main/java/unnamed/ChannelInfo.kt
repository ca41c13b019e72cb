/*
 * Reads channel details from AppConfig3 on every call. useNatureTabHelper is true only when the
 * package suffix equals NATURE_PRODUCT exactly.
 */
package unnamed

/**
 * 当前安装包的渠道，以及是否使用“自然”风格的首页 tab（咕噜产品）。
 */
object ChannelInfo {
    private const val NATURE_PRODUCT = "gulu"

    fun getChannel(): String = AppConfig3.getCurrentChannel()

    fun channelName(): String = AppConfig3.getChannelName()

    fun useNatureTabHelper(): Boolean = AppConfig3.getPackageSuffix() == NATURE_PRODUCT
}
