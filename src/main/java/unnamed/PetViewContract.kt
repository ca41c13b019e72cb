/*
 * Every member has a default, so a page implements only showPetList and a pet view only the
 * animation members. A getter left unimplemented reports a zero size or position, a null view or
 * an empty path.
 */
package unnamed

import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie
import com.dalritro.pipi.wallpaper.pet.PetBean

/**
 * 宠物页面与宠物视图共用的接口：“我的宠物”页收到列表（showPetList）；
 * 宠物视图（浮窗 / 页内）交给 PetAnimController 的是动画视图、可活动范围、当前位置与大小，以及各方向动画文件的路径
 */
interface PetViewContract : BaseCallback {
    fun showPetList(list: ArrayList<PetBean>) {}

    fun getLottieView(): LottieAnimationView? = null

    fun getBorderWidth(): Int = 0

    fun getBorderHeight(): Int = 0

    fun getCurX(): Int = 0

    fun getCurY(): Int = 0

    fun getPetWidth(): Int = 0

    fun getPetHeight(): Int = 0

    fun setPosition(x: Int, y: Int) {}

    /** 某个方向的动画文件路径 */
    fun getAnimText(lottie: PetAnimLottie): String = ""

    /**
     * Defaults to the path itself, so an implementer that does not override it keys each animation
     * by its file path.
     */
    fun getAnimKey(lottie: PetAnimLottie): String = getAnimText(lottie)
}
