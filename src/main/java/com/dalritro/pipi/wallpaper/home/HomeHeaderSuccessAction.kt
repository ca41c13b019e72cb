/*
 * A no-argument action that passes the recommendation held in the shared Ref to the presenter's
 * view, cast to HomeTabView. The Ref's element must be set before invoke runs, or the !! throws.
 */
package com.dalritro.pipi.wallpaper.home

import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import kotlin.jvm.internal.Ref
import unnamed.HomeTabView

class HomeHeaderSuccessAction(
    private val presenter: HomePresenter,
    private val response: Ref.ObjectRef<HomeDayRecommendInfo?>
) : () -> Unit {

    override fun invoke() {
        (presenter.getBaseView() as HomeTabView)
            .onDayRecommendLoaded(response.element!!)
    }
}
