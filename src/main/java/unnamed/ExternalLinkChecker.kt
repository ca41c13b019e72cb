/*
 * A null intent, or one without data, counts as no external link.
 */
package unnamed

import android.content.Intent

/**
 * 启动是否来自第三方链接：由链接打开时 intent 带着链接地址
 */
object ExternalLinkChecker {

    fun hasExternalLink(intent: Intent?): Boolean = intent?.data != null
}
