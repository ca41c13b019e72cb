// Stands in for DSBridge (wendu.dsbridge, not served by any registry): the library's WebView; evaluateJavascript
// runs a script in the page, on the main thread, without waiting for its result.
package wendu.dsbridge

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.WebView

open class DWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    fun evaluateJavascript(script: String) {
        if (Looper.myLooper() == Looper.getMainLooper()) super.evaluateJavascript(script, null)
        else Handler(Looper.getMainLooper()).post { super.evaluateJavascript(script, null) }
    }
}
