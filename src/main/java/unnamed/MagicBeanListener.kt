/*
 * Callback that receives the changed MagicBean, which may be null.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.MagicBean

interface MagicBeanListener : BaseCallback {
    fun onMagicBeanChanged(magicBean: MagicBean?)
}
