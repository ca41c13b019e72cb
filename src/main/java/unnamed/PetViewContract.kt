package unnamed

import com.dalritro.pipi.wallpaper.pet.PetBean

/** 我的宠物：收到列表 */
interface PetViewContract : BaseCallback {
    fun showPetList(list: ArrayList<PetBean>)
}
