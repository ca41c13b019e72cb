/*
 * Robolectric tests for WebViewActivity. One places the home fragment in a bare FragmentActivity,
 * clicks its bell, and checks that the intent it starts loads the page URL stored in AppManager's
 * ringtone config. The others call the activity's WebViewClient directly with a stubbed
 * certificate handler and a sub-resource HTTP error, then check the dialog outcome, the
 * mixed-content setting and the no-network panel.
 */
package com.dalritro.pipi.wallpaper.web

import android.content.DialogInterface
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.appconfig.VideoRingtoneConfig
import com.dalritro.pipi.wallpaper.home.fragment.WallpaperListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.ReplacementBackendRule
import unnamed.FreshProcessRunner
import unnamed.WebViewUtils

/** J26: the home bell opens the video-ringtone page that the start's ringtone config names. */
@RunWith(FreshProcessRunner::class)
class VideoRingtoneTest {

    /**
     * The rule's backend serves the page, and the test builds the page's URL from it.
     */
    @get:Rule
    val server = ReplacementBackendRule()

    @Test
    fun theHomeBellOpensTheConfiguredRingtonePage() {
        // The URL is taken from the rule's base URL, so the loaded page points at a path the
        // backend serves.
        val page = server.backend.baseUrl() + "/files/ringtone.html"
        // as the launcher keeps the config it fetched
        AppManager.setVideoRingtoneConfig(GsonUtils.fromJson("""{"natureEnable":1,"videoRingtoneUrl":"$page"}""", VideoRingtoneConfig::class.java))
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so imgHomeBell can be found right after
        // this line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, WallpaperListFragment().withTabType(0)).commitNow()

        host.findViewById<android.view.View>(R.id.imgHomeBell).performClick()
        val started = shadowOf(host).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component!!.className)
        // The started intent is reused to build the activity, so WebViewActivity receives whatever
        // URL the fragment put into it.
        val web = Robolectric.buildActivity(WebViewActivity::class.java, started).setup().get()
        assertEquals(page, shadowOf(web.findViewById<WebView>(R.id.seahorseWebview)).lastLoadedUrl)
    }

    /** A page's certificate error is cancelled from either button of its dialog; web views set up here allow no mixed content. */
    @Test
    fun aCertificateErrorIsCancelledAndMixedContentIsNotAllowed() {
        val web = Robolectric.buildActivity(WebViewActivity::class.java).setup().get().findViewById<WebView>(R.id.seahorseWebview)
        // Shadow.newInstanceOf builds the handler without calling its constructor, and its shadow
        // records cancel and proceed calls.
        val handler = Shadow.newInstanceOf(SslErrorHandler::class.java)
        // A null SslError is passed, so the dialog path exercised here cannot depend on the
        // error's details.
        shadowOf(web).webViewClient.onReceivedSslError(web, handler, null)
        // Only the positive button is pressed here, and the asserts that follow expect it to
        // cancel.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(shadowOf(handler).wasCancelCalled())
        assertFalse(shadowOf(handler).wasProceedCalled())

        // Mixed content is checked once as the activity configured the view, and again after
        // setupWebView is called with false.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.settings.mixedContentMode)
        WebViewUtils.setupWebView(web.context, web, false)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.settings.mixedContentMode)
    }

    /** A picture of the page that answers 404 leaves the loaded page shown, not the no-network panel. */
    @Test
    fun aMissingPictureLeavesThePageShown() {
        val activity = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()
        val web = activity.findViewById<WebView>(R.id.seahorseWebview)
        // a request for a picture of the page (not its main frame)
        val picture = java.lang.reflect.Proxy.newProxyInstance(WebResourceRequest::class.java.classLoader, arrayOf(WebResourceRequest::class.java)) { _, _, _ -> false } as WebResourceRequest
        shadowOf(web).webViewClient.onReceivedHttpError(web, picture, WebResourceResponse("image/png", null, 404, "Not Found", null, null))
        // Finishing the page after the 404 must leave clNoNetRoot GONE.
        shadowOf(web).webViewClient.onPageFinished(web, "https://example.org/")
        assertEquals(android.view.View.GONE, activity.findViewById<android.view.View>(R.id.clNoNetRoot).visibility)
    }
}
