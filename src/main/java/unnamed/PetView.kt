/*
 * The page of the all-pets list that PetPresenter.loadPage delivers to.
 */
package unnamed

import com.dalritro.pipi.wallpaper.pet.PetBean

/** 宠物列表：收到第 page 页 */
interface PetView : BaseCallback {
    fun onPetsLoaded(list: ArrayList<PetBean>)
    fun onPageChanged(page: Int)
}
