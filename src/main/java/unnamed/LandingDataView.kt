/*
 * Callback a view implements to receive one loaded LandingBean.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingBean

interface LandingDataView : BaseCallback {
    fun showLandingBean(data: LandingBean)
}
