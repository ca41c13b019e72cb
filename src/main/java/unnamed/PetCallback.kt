/*
 * The island page's callback, adding pet, settings and widget-count results to BaseCallback.
 */
package unnamed

import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean

/** 灵动岛：收到宠物；解锁后应用设置（type 为解锁的功能）；请求结束 */
interface PetCallback : BaseCallback {
    fun onPetsLoaded(list: ArrayList<IslandPetBean>)
    fun applyIslandSettings(type: Int)
    fun onWidgetStateChanged(count: Int)
}
