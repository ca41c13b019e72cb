/*
 * Robolectric tests for popups. One shows and dismisses a `LoadingDialog` through XPopup. The
 * other sends a real back key through the window root to each of two web-view popups and checks
 * that history goes back exactly one page.
 */
package com.dalritro.pipi.wallpaper.base

import android.view.KeyEvent
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.ky.KuYinWebView
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowViewRootImpl
import unnamed.FreshProcessRunner

@RunWith(FreshProcessRunner::class)
class BasePopupViewTest {

    @Test
    fun loadingDialogShowsItsLayoutWithTheTextAndDismisses() {
        // Only `create()` is called, and the popup still shows after the looper idles.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        val dialog = LoadingDialog(activity, "loading")

        XPopup.Builder(activity).asCustom(dialog).show()
        ShadowLooper.idleMainLooper()
        assertTrue(dialog.isShow())
        assertEquals("loading", dialog.findViewById<TextView>(R.id.tvProgress)?.text.toString())

        dialog.dismiss()
        ShadowLooper.idleMainLooper()
        assertTrue(dialog.isDismiss())
        assertFalse(dialog.isShow())
    }

    /** One back press in a popup's web view (the agreement's, the ringtone subscription's) goes back one page of three. */
    @Test
    fun aBackPressInAPopupsWebViewGoesBackOnePage() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val window = activity.window.decorView.viewRootImpl
        // Gives the window focus so that key events dispatched through the view root reach the
        // content view.
        Shadow.extract<ShadowViewRootImpl>(window).callWindowFocusChanged(true)
        for (view in listOf(SmartWebView(activity), KuYinWebView<Any>(activity))) {
            activity.setContentView(view)
            // The two views keep their `WebView` under different ids.
            val web = view.findViewById<WebView>(if (view is SmartWebView) R.id.wb else R.id.mWebView)
            // Three entries, so the current page is "c".
            listOf("a", "b", "c").forEach { shadowOf(web).pushEntryToHistory("https://example.org/$it") }
            // the press as the focused window's input delivers it
            for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
                // DOWN and UP form one press; ending on "b" rather than "a" proves the pair moves
                // back only once.
                window.dispatchInputEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
                ShadowLooper.idleMainLooper()
            }
            assertEquals("https://example.org/b", web.url)
        }
    }
}
