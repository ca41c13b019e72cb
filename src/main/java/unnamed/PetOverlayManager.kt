/*
 * Keeps floating pet overlays in step with a bound PetService. init binds to the service, and once
 * it connects the binder is held weakly and the pets saved in SPUtils are restored into it. Later
 * show, replace, remove, stop, resume and listing calls all go through that binder and do nothing
 * while it is absent or cleared. Adding a pet checks the draw-overlays permission on API 23 and
 * up, then either shows the pet directly or opens a choice dialog, depending on how many pets are
 * already shown.
 */
package unnamed

import com.lxj.xpopup.XPopup
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.pet.AddPet4DoubleDialog
import com.dalritro.pipi.wallpaper.pet.AddPet4SingleDialog
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie
import com.dalritro.pipi.wallpaper.pet.PetBean
import com.dalritro.pipi.wallpaper.pet.PetService
import com.dalritro.pipi.wallpaper.pet.PetView4Float
import java.io.File
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus

object PetOverlayManager {

    // SPUtils key under which the shown pets are stored as JSON
    val petListKey = ""

    /**
     * Held weakly, so once no other reference keeps the binder alive it can be cleared. getBinder
     * then returns null and every binder call quietly becomes a no-op.
     */
    private var binderRef: WeakReference<PetService.PetBinder>? = null
    var contextRef: WeakReference<Context>? = null
    /**
     * Set to true by showPet, replacePet and resumeAll, and to false by stopAll. It is set even
     * when no binder is available to carry out the call.
     */
    private var petActive: Boolean = false

    private var serviceConnection: ServiceConnection = object : ServiceConnection {
        // binderRef is left as it is here, so it may still point at the old binder until that
        // binder is collected.
        override fun onServiceDisconnected(name: ComponentName) {
            Tag.logAndToast("")
        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.logAndToast("")
            // The cast only works when the service returns a PetService.PetBinder; any other
            // IBinder throws. Restoring waits until this point because getBinder is null before
            // the connection exists.
            binderRef = WeakReference(service as PetService.PetBinder)
            restorePets()
        }
    }

    /**
     * Built once when the object is first used, so the bar heights are read a single time.
     */
    private val dimens = PetDimens()

    fun getDimens() = dimens

    fun getBinderRef() = binderRef

    fun isPetActive() = petActive

    /** 正在显示的宠物 */
    val pets: List<PetView4Float>
        /**
         * Read again from the binder on every access, giving an empty list while unbound. The
         * JvmName keeps its JVM getter from clashing with getPets().
         */
        @JvmName("petsValue") get() = getPets()

    class PetDimens {
        // All sizes are in pixels, converted from dp.
        val petSize = ConvertUtils.dp2px(80f)
        val navBarHeight = BarUtils.getNavBarHeight()

        val dialogWidth = ConvertUtils.dp2px(130f)
        val dialogHeight = ConvertUtils.dp2px(130f)
        val iconSize = ConvertUtils.dp2px(50f)

        /** 浮窗宠物的大小和可移动范围：上边留出状态栏，下边留出导航栏 */
        val minY = BarUtils.getStatusBarHeight()
        // The top padding is the pet size, not the status bar height, which minY holds.
        val topPadding = petSize
        val bottomPadding = navBarHeight
        fun width() = petSize
        fun height() = petSize
        fun topMargin() = minY
        fun bottomMargin() = bottomPadding
    }

    fun init(application: Application) {
        contextRef = WeakReference(application)
        bindToService(application)
    }


    fun replacePet(oldPet: PetBean, newPet: PetBean) {
        petActive = true
        getBinder()?.replacePet(oldPet, newPet)
    }


    // With no pet shown the pet is added directly, otherwise a dialog lets the user choose
    private fun addPet(context: Context, petBean: PetBean, choose: Callback3<Int>? = null) {

        // Duplicates are detected by PetBean id only, and a duplicate stops the add before any
        // dialog opens.
        if (containsPet(petBean)) {
            ToastUtils.showShort("")
            return
        }

        // Cases exist only for 0, 1 and 2 shown pets. With 3 pets, no branch matches, so nothing
        // is shown and choose is never called.
        when (getPets().size) {
            0 -> {
                showPet(petBean)
                // choose receives 1 only on the direct-add path. In the dialog paths the dialogs
                // decide what choose receives.
                choose?.call(1)
            }

            1 -> {
                XPopup.Builder(context)
                    .asCustom(AddPet4SingleDialog(context, petBean, choose))
                    .show()
            }

            2 -> {
                XPopup.Builder(context)
                    .asCustom(AddPet4DoubleDialog(context, petBean, choose))
                    .show()
            }
        }
    }

    fun removePet(petBean: PetBean) {
        getBinder()?.removePet(petBean)
    }


    fun addPetWithPermission(
        context: Context,
        petBean: PetBean,
        choose: Callback3<Int>? = null,
    ) {
        // Below API 23 the overlay permission is granted at install time, so the check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isGrantedDrawOverlays()) {
                addPet(context, petBean, choose)
            } else {
                XPopup.Builder(context)
                    .asCustom(
                        RequestFloatPermissionDialog(
                            context,
                            object : RequestFloatPermissionDialog.FloatPermissionCallback {
                                override fun onConfirm() {
                                    FullScreenAdLifecycle.markAdReady()
                                    PermissionUtils.requestDrawOverlays(object :
                                        PermissionUtils.SimpleCallback {
                                        override fun onGranted() {
                                            AnalyticsTracker.track2(
                                                "",
                                                AnalyticsTracker.buildJson(
                                                    "",
                                                    "",
                                                    "",
                                                    ""
                                                )
                                            )
                                            // Re-entering addPet after the grant means the
                                            // duplicate and count checks still run at that moment.
                                            addPet(context, petBean, choose)
                                        }

                                        override fun onDenied() {
                                            ToastUtils.showShort("")
                                        }
                                    })
                                }
                            },
                            0
                        )
                    )
                    .show()
            }
        } else {
            addPet(context, petBean, choose)
        }
    }


    /**
     * Clears the active flag and then asks the binder to updateAllPets.
     */
    fun stopAll() {
        petActive = false
        getBinder()?.updateAllPets()
    }

    fun resumeAll() {
        petActive = true
        getBinder()?.resumeAll()
    }

    fun showPet(petBean: PetBean) {
        petActive = true
        getBinder()?.fetchAndAddPet(petBean)
    }


    /**
     * Equality is by id, so two beans with the same id count as one pet even if their other fields
     * differ.
     */
    fun containsPet(bean: PetBean) = getPets().any { it.petBean.id == bean.id }
    fun getPets(): List<PetView4Float> {
        return getBinder()?.getPetViews() ?: arrayListOf()
    }

    fun getPetFile(petBean: PetBean, petAnimLottie: PetAnimLottie): File {
        // getPetDir already ends with a separator, so the animation name is appended directly to
        // form the file path.
        return File(getPetDir(petBean) + getAnimName(petAnimLottie))
    }


    private fun getBinder() = binderRef?.get()


    fun getAnimName(petAnimLottie: PetAnimLottie): String {
        return when (petAnimLottie) {
            PetAnimLottie.DOWN_ANIM -> ""
            PetAnimLottie.RIGHT_ANIM -> ""
            PetAnimLottie.UP_ANIM -> ""
            PetAnimLottie.LEFT_ANIM -> ""
        }
    }

    fun getPetDir(petBean: PetBean): String {
        val dir =
            "${MainApplication.currentApp?.applicationContext?.externalCacheDir?.absolutePath}${File.separator}${""}${File.separator}${petBean.id}${""}${File.separator}"
        return dir
    }

    private fun bindToService(context: Application) {
        val intent = Intent(context, PetService::class.java)
        // BIND_AUTO_CREATE starts the service if it is not running, and the application context
        // keeps the binding tied to the app rather than to a screen.
        context.bindService(
            intent,
            serviceConnection,
            Context.BIND_AUTO_CREATE,
        )
    }

    fun savePets(petList: List<PetView4Float>) {
        // Only each view's PetBean is saved. An empty list overwrites the stored value so that
        // restorePets returns early.
        if (petList.size > 0) {
            val savePetBeans = ArrayList<PetBean>()
            petList.forEach {
                savePetBeans.add(it.petBean)
            }
            val liveInfoGsonStr = GsonUtils.toJson(savePetBeans)
            SPUtils.getInstance().put(petListKey, liveInfoGsonStr)
        } else {
            SPUtils.getInstance().put(petListKey, "")
        }
    }

    fun restorePets() {
        // Any exception, such as malformed JSON or a bad cast, is swallowed, and nothing is
        // restored.
        try {
            val json = SPUtils.getInstance().getString(petListKey)
            if (TextUtils.isEmpty(json)) {
                return
            }
            val petBeans: ArrayList<PetBean>? =
                GsonUtils.fromJson(json, GsonUtils.getListType(PetBean::class.java))
            // Posted as a sticky event so that subscribers registering after the restore still
            // receive it. It is posted even if the binder was null and loadPets did not run.
            if (petBeans != null && petBeans.isNotEmpty()) {
                getBinder()?.loadPets(petBeans)
                EventBus.getDefault().postSticky(PetEvent())
            }
        } catch (ignore: Exception) {
        }
    }

}
