/*
 * Loads pet lists from the server through BeanRequest and hands each result to the attached view,
 * cast to the contract that result needs. loadPage fetches a page of all pets for a PetView. The
 * no-argument loadPets fetches the user's opened pets for a PetViewContract. Any failure code goes
 * to the view's onLoadFailed.
 */
package unnamed

import com.dalritro.pipi.wallpaper.pet.PetBean
import org.json.JSONObject

/**
 * 桌面宠物列表：全部宠物按页取，“我的宠物”是用户打开过的宠物（recordPetOpen 上报）。
 * 结果交给 attachView 的页面，失败时回调 onLoadFailed(code)。页码从 1 开始。
 */
class PetPresenter {

    /**
     * Null until attachView; a request that ends with no view attached drops its result and its
     * failure.
     */
    private var view: BaseCallback? = null

    fun attachView(view: BaseCallback): PetPresenter = apply { this.view = view }

    fun loadPage(page: Int, pageSize: Int) {
        // If the attached view is not a PetView, the list is dropped without notice.
        BeanRequest.list(PETS, BeanRequest.page(page, pageSize), PetBean::class.java, ::failed) {
            (view as? PetView)?.onPetsLoaded(it)
        }
    }

    /**
     * Same as loadPage, kept as the two-argument overload of loadPets.
     */
    fun loadPets(page: Int, pageSize: Int) = loadPage(page, pageSize)

    /** 用户打开过的宠物 */
    fun loadPets() {
        // Asks only for page 1 with page size ALL, so one call fetches at most that many opened
        // pets.
        val params = BeanRequest.page(1, ALL).put("list", OPENED).put("kind", KIND)
        BeanRequest.list("/user/records", params, PetBean::class.java, ::failed) {
            (view as? PetViewContract)?.showPetList(it)
        }
    }

    private fun failed(code: Int) {
        view?.onLoadFailed(code)
    }

    companion object {
        private const val KIND = "pets"
        private const val PETS = "/$KIND/list"
        private const val OPENED = "petOpen"
        private const val ALL = 100

        /** 上报打开了宠物 pet，它进入“我的宠物” */
        @JvmStatic
        fun recordPetOpen(pet: PetBean) {
            // The answer is ignored, because the callback overrides none of JsonCallback's
            // methods.
            BeanRequest.send("/report/$OPENED", JSONObject().put("id", pet.id), object : AbCallback.JsonCallback {})
        }
    }
}
