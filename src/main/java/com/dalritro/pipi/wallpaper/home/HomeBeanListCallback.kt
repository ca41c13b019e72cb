/*
 * Turns a JSON response into a bean list for the caller. onSuccess passes the response to
 * HomePresenter.parseBeans and hands the result to successCallback. An exception from parsing or
 * from successCallback is logged and toasted, then routed to failureCallback, the same path a
 * request failure takes.
 */
package com.dalritro.pipi.wallpaper.home

import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject
import unnamed.AbCallback

class HomeBeanListCallback(
    private val successCallback: (ArrayList<BaseBean>) -> Unit,
    private val presenter: HomePresenter,
    private val failureCallback: () -> Unit
) : AbCallback.JsonCallback {

    override fun onFailure(response: JSONObject?) {
        failureCallback.invoke()
    }

    override fun onSuccess(response: JSONObject?) {
        try {
            val beansList = presenter.parseBeans(response)
            successCallback.invoke(beansList)
        } catch (exception: Exception) {
            Tag.logAndToast(exception.message.toString())
            failureCallback.invoke()
        }
    }
}
