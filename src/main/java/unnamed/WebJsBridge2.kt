/*
 * Methods exposed to page script through @JavascriptInterface: two pass a message to
 * Tag.logAndToast and call listener (onCleared for feedback, onReady for VIP signup), and two
 * return values read from AppManager, the header JSON as a string and the basic VIP flag.
 */
package unnamed

import android.webkit.JavascriptInterface
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.constants.Tag

/**
 * @desc : h5 调用native
 */
class WebJsBridge2 {

    /**
     * WebView calls these methods on its own background thread, so listener callbacks run there
     * too; while listener is null only the Tag.logAndToast call happens.
     */
    var listener: StateCallback? = null


    /**
     * 添加用户反馈
     */
    @JavascriptInterface
    fun addUserFeedBack(){
        Tag.logAndToast(CipherStrings.decodeText(""))
         listener?.onCleared()
    }

    /**
     * 返回客户端登录基础headers的json
     */
    @JavascriptInterface
    fun getHeader(): String {
        return AppManager.instance.buildReportJson().toString()
    }

    /**
     * 跳转开通会员页面
     */
    @JavascriptInterface
    fun goGrantVipView() {
        Tag.logAndToast(CipherStrings.decodeText(""))
       listener?.onReady()
    }

    /**
     * 判断客户端是否为vip
     */
    @JavascriptInterface
    fun isVip(): Boolean {
        val temp = AppManager.instance.isBasicVip()
        Tag.logAndToast(CipherStrings.decodeText("") + temp)
        return temp
    }
}
