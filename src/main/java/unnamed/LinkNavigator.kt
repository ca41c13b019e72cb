/*
 * Opens a LinkType's link from its string resource through ACTION_VIEW; open and navigate are
 * aliases of openLink.
 */
package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.constants.Tag

/**
 * 打开外部链接：QQ 群、QQ 客服、抖音号、快手号（链接在资源 link_* 里）。没有链接或没有能打开它的应用时返回 false。
 */
object LinkNavigator {

    fun openLink(activity: Activity, type: LinkType): Boolean {
        val link = activity.getString(
            when (type) {
                LinkType.QQ_GROUP -> R.string.link_qq_group
                LinkType.QQ_CUSTOMER_SERVICES -> R.string.link_qq_customer_services
                LinkType.DOU_YIN -> R.string.link_dou_yin
                LinkType.KUAI_SHOU -> R.string.link_kuai_shou
            }
        )
        // An empty resource returns false without trying to start anything.
        if (link.isNotEmpty()) {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                return true
            } catch (e: ActivityNotFoundException) {
                Tag.log("no app opens $type: ${e.message}")
            }
        }
        return false
    }

    fun open(activity: Activity, type: LinkType): Boolean = openLink(activity, type)

    fun navigate(activity: Activity, type: LinkType): Boolean = openLink(activity, type)
}
