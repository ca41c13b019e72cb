/*
 * Shows the user's pets in a three-column grid. `loadData` shows a progress bar and asks
 * `PetPresenter` to load pets. Results come back through `showPetList` or `onLoadFailed`; both
 * hide the progress bar and toggle the no-network panel. Tapping a pet asks `PetOverlayManager` to
 * add it, with the permission handling left to that call. Tapping the no-network panel retries the
 * load. The activity registers with EventBus in `initData` and unregisters in `onDestroy`. In
 * between, each `PetRefreshEvent` rebinds the rows so the in-use badges follow overlay changes.
 */
package com.dalritro.pipi.wallpaper.pet

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.PetOverlayManager
import unnamed.PetPresenter
import unnamed.PetRefreshEvent
import unnamed.PetViewContract

class MyPetAct : BaseActivity(), PetViewContract {
    var presenter = PetPresenter()
    var adapter = MyPetAdapter()
    override fun getLayoutId(): Int = R.layout.activity_my_pet

    override fun initData() {
        super.initData()
        // This must stay paired with the unregister in `onDestroy`, or the bus keeps a reference
        // to the finished activity.
        EventBus.getDefault().register(this)
        // The presenter delivers its results to this activity through the `PetViewContract`
        // callbacks.
        presenter.attachView(this)
    }

   override fun initView() {
        super.initView()
        // Three cells per row, so seven pets fill rows of 3, 3 and 1.
        findViewById<RecyclerView>(R.id.rcvMyPetList).layoutManager =
            GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rcvMyPetList).adapter = adapter
    }

    override fun bindListeners() {
        super.bindListeners()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finish()
        }
        adapter.setOnItemClickListener { _, _, i ->

            val bean = adapter.data[i]
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    value1 = bean.wallpaperName.toString()
                )
            )
            PetOverlayManager.addPetWithPermission(this, bean)
        }
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            // `isValid` returns false when the same view was clicked within the last 1000ms. Taps
            // at 0ms and 400ms start one load, while a third tap at 1200ms starts another.
            if (!DebouncingUtils.isValid(
                    findViewById<ConstraintLayout>(R.id.clNoNetRoot),
                    1000L
                )
            ) {
                return@setOnClickListener
            }
            loadData()
        }
    }

    override fun showPetList(list: ArrayList<PetBean>) {
        AppManager.dismissProgressBar()
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
        // Replaces the adapter's whole data set with the loaded list and redraws the grid.
        adapter.setNewInstance(list)
    }

    /**
     * `code` is not inspected, so every failure shows the same retry panel.
     */
    override fun onLoadFailed(code: Int) {
        AppManager.dismissProgressBar()
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.VISIBLE
    }

    override fun onStart() {
        super.onStart()
      AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                type = CipherStrings.decodeText(""),
                scene00 = CipherStrings.decodeText("")
            )
        )
    }

    override fun loadData() {
        super.loadData()
        // Stays visible until one of the two presenter callbacks dismisses it.
        AppManager.showProgressBar()
        presenter.loadPets()
    }

    /**
     * Runs on the main thread so the adapter can redraw views. Rebinding recomputes each row's
     * in-use state from `PetOverlayManager.pets`.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PetRefreshEvent) {
        adapter.notifyDataSetChanged()
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
