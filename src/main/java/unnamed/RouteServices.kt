/*
 * Both getters ask the ARouter singleton for a provider by interface type on every call and return
 * whatever it gives, so each caller must handle null.
 */
package unnamed

import com.alibaba.android.arouter.launcher.ARouter
import com.dalritro.pipi.route.service.INatureDetailAdapterHelper
import com.dalritro.pipi.route.service.INatureTabHelper

/**
 * 经 ARouter 取得各模块提供的服务；没有实现时为 null
 */
object RouteServices {

    fun getNatureTabHelper(): INatureTabHelper? = ARouter.getInstance().navigation(INatureTabHelper::class.java)

    fun getNatureDetailAdapterHelper(): INatureDetailAdapterHelper? = ARouter.getInstance().navigation(INatureDetailAdapterHelper::class.java)
}
