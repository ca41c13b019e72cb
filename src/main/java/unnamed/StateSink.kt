/*
 * Receives view states to render, with optional show and hide hooks.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.net.okhttp.interfaces.ViewState

interface StateSink {
    fun renderViewState(viewState: ViewState)
    fun onShow() {}
    fun onHide() {
        onShow()
    }

}
