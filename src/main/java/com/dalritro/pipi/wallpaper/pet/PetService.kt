/*
 * Hands out a PetBinder when the service is bound, and that binder owns the floating pet views
 * built from PetBean entries. Clients call it to create, show, hide, remove or replace those
 * views. Adding a pet goes through PetBeanLoader, and only on success is a view created, shown and
 * stored. Every add or remove writes the list back through PetOverlayManager.savePets and posts
 * EventBus events. One PetDialog is created on first use and reused after that.
 */
package com.dalritro.pipi.wallpaper.pet

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.view.WindowManager
import com.blankj.utilcode.util.ToastUtils
import org.greenrobot.eventbus.EventBus
import unnamed.CipherStrings
import unnamed.PetBeanLoader
import unnamed.PetChangeEvent
import unnamed.PetOverlayManager
import unnamed.PetRefreshEvent
import unnamed.PetResultCallback
import java.util.Collections

class PetService : Service() {
    /**
     * Each onBind call replaces this with a new binder, so onDestroy releases only the most recent
     * one.
     */
    private var binder: PetBinder? = null
    override fun onBind(intent: Intent): IBinder? {
        binder = PetBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        binder?.release()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    inner class PetBinder : Binder() {
        /**
         * Collections.synchronizedList makes each single add, remove or clear call run under one
         * lock.
         */
        private var pets: MutableList<PetView4Float> = Collections.synchronizedList(mutableListOf())
        private val winManager: WindowManager by lazy {
            this@PetService.getSystemService(CipherStrings.decodeText("")) as WindowManager
        }

        /**
         * Returns the live list rather than a copy, so callers see later additions and removals.
         */
        fun getPetViews(): List<PetView4Float> {
            return pets
        }

        var dialog: PetDialog? = null
        
        fun updateAllPets() {
            pets.forEach { it.hide() }
        }

        /**
         * Builds one view per bean but does not show them; resumeAll does that.
         */
        fun loadPets(pets: ArrayList<PetBean>) {
            this.pets.clear()
            pets.forEach { bean -> PetView4Float(this@PetService, bean).also { this.pets.add(it) } }
        }

        fun resumeAll() {
            pets.forEach {
                it.show()
            }
        }

        /**
         * Matches by id. If several views share an id, each one is hidden but only the last match
         * is taken out of the list. The remaining list is saved and PetChangeEvent is posted even
         * when nothing matched.
         */
        fun removePet(bean: PetBean) {
            var delTarget: PetView4Float? = null
            pets.forEach { t ->
                if (t.getPetBean().id == bean.id) {
                    t.hide()
                    delTarget = t
                }
            }
            delTarget?.also {
                this.pets.remove(it)
            }
            PetOverlayManager.savePets(pets)
            EventBus.getDefault().post(PetChangeEvent())
        }

        fun dismissDialog() {
            dialog?.dismiss()
        }

        /**
         * When the loader succeeds, a view is built from the bean passed in here, shown and
         * appended, then the list is saved and both events are posted. On error only a toast is
         * shown and the list stays as it was.
         */
        fun fetchAndAddPet(bean: PetBean) {
            resumeAll()
            PetBeanLoader(bean, object : PetResultCallback<PetBean, PetBean> {
                override fun onSuccess(result: PetBean) {
                    pets.add(PetView4Float(this@PetService, bean).show())
                    PetOverlayManager.savePets(pets)
                    EventBus.getDefault().post(PetRefreshEvent())
                    EventBus.getDefault().post(PetChangeEvent())
                }

                override fun onError(bean: PetBean) {
                    ToastUtils.showShort(CipherStrings.decodeText(""))
                }

            }).load()
        }

        fun showDialog(bean: PetBean) {
            if (dialog == null) {
                dialog = PetDialog(this@PetService)
            }
            dialog?.show(bean)
        }

        /**
         * Order matters: the old pet is removed and saved first, the others are shown again, and
         * only then is the new one loaded.
         */
        fun replacePet(source: PetBean, replace: PetBean) {
            removePet(source)
            resumeAll()
            fetchAndAddPet(replace)
        }


        fun release() {

        }
    }
}
