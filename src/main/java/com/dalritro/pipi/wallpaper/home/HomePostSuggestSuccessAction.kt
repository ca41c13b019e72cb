/*
 * An action that tells the presenter's view, cast to FollowStateView, that a submit succeeded.
 */
package com.dalritro.pipi.wallpaper.home

import unnamed.FollowStateView

class HomePostSuggestSuccessAction(
    private val presenter: HomePresenter
) : () -> Unit {

    override fun invoke() {
        (presenter.getBaseView() as FollowStateView).onSubmitSuccess()
    }
}
