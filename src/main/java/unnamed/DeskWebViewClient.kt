/*
 * Returning false lets the WebView load http and https links itself. Any other scheme goes to an
 * ACTION_VIEW intent in a new task, and returning true keeps the WebView from loading it, even
 * when no app handles it.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * 客服页的 WebViewClient：http(s) 链接在页面内打开，其他协议（电话、应用链接）交给系统。
 */
class DeskWebViewClient : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val uri = request.url
        if (uri.scheme == "http" || uri.scheme == "https") return false
        try {
            view.context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            // 没有能打开的应用：留在当前页
        }
        return true
    }
}
