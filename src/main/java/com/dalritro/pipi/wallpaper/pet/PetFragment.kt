/*
 * Shows a three-column, paged grid of pets, plus a preview of the desktop pets that are currently
 * open and a switch that resumes or stops them. Pages come from the presenter through loadData.
 * onPetsLoaded replaces the list for page 1, appends later pages, and moves page forward only when
 * a full page arrived. The preview area, the open-pets button and the switch are rebuilt by
 * refreshPetViews from PetOverlayManager whenever a PetEvent or PetChangeEvent arrives on the main
 * thread. EventBus registration in initData is paired with unregistration in onDestroy.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment

import java.io.FileInputStream

import kotlinx.android.synthetic.main.fragment_pet.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import com.bumptech.glide.Glide
import unnamed.PetChangeEvent
import unnamed.PetEvent
import unnamed.PetOverlayManager
import unnamed.PetPresenter
import unnamed.PetView

class PetFragment : BaseFragment(), PetView {
    override fun onPageChanged(pageNum: Int) {}
    /**
     * The click handler negates this to pick the next state. It is written only by
     * updateSwitchState, so it follows the last click or the last refresh.
     */
    var switchOn = false //开关默认都是关
    /**
     * Created and attached to this view on first use, which is the first loadData call.
     */
    private val presenter: PetPresenter by lazy { PetPresenter().attachView(this) }
    /**
     * Next page to request, starting at 1. While it is 1, the result replaces the list instead of
     * being appended.
     */
    var page = 1
    /**
     * Also the threshold in onPetsLoaded that decides whether more pages are expected.
     */
    var pageSize = 10

    private val adapter = PetListAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_pet

    override fun initView() {
        super.initView()
        petList.layoutManager = GridLayoutManager(requireContext(), 3)
        petList.adapter = adapter
    }

    override fun bindListeners() {
        super.bindListeners()
        imgOpenPet.setOnClickListener { openMyPets() }

        cbPetSwitch.setOnClickListener {
            // The switch image changes first, then the event is tracked, and only then are the
            // overlays resumed or stopped.
            val newSwitchState = !switchOn //切换开关状态
            updateSwitchState(newSwitchState)
            if (newSwitchState) { //开启桌面宠物
                AnalyticsTracker.track(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildParams(
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText("")
                    )
                )
                PetOverlayManager.resumeAll()
            } else { //关闭桌面宠物
                AnalyticsTracker.track(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildParams(
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText("")
                    )
                )
                PetOverlayManager.stopAll()
            }
        }
    }

    override fun bindAdapterListeners() {
        super.bindAdapterListeners()
        // position indexes adapter.data. The clicked pet's wallpaperName goes into the tracked
        // parameters before its detail screen opens.
        adapter.setOnItemClickListener { _, _, position ->
            val petBean = adapter.data[position]
            AnalyticsTracker.track(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildParams(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    petBean.wallpaperName.toString()
                )
            )
            PetDetailAct.start(requireContext(), petBean)
        }
    }

    override fun initData() {
        super.initData()
        // The PetEvent subscriber is sticky, so a PetEvent posted before this point is delivered
        // as soon as registration happens.
        EventBus.getDefault().register(this)
        // Each load-more request calls loadData, which asks for the current value of page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

        // The fragment's view may already be gone here, so the Lottie views are reached with safe
        // calls and their animations are cancelled.
        imgSinglePet?.cancelAnimation()
        imgDoublePet1?.cancelAnimation()
        imgDoublePet2?.cancelAnimation()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PetEvent) {
        // Removing the sticky event means it is handled once and is not delivered again on a later
        // registration.
        EventBus.getDefault().removeStickyEvent(event)
        refreshPetViews()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PetChangeEvent) {
        refreshPetViews()
    }

    private fun loadPetAnimation(petImg: LottieAnimationView, petBean: PetBean) {
        // Plays the pet's LEFT_ANIM Lottie file if it is on disk. Otherwise the static
        // previewImage is shown through Glide.
        val file = PetOverlayManager.getPetFile(petBean, PetAnimLottie.LEFT_ANIM)
        if (file.exists()) {
            // Stops the previous animation before a new composition is set. The absolute path
            // serves as Lottie's cache key.
            petImg.cancelAnimation()
            val fileInputStream = FileInputStream(file)
            petImg.setAnimation(fileInputStream, file.absolutePath)
            petImg.playAnimation()
        } else {
            Glide.with(this).load(petBean.previewImage).into(petImg)
        }
    }

    /**
     * 刷新桌面悬浮框和“已打开棕子”界面的显示
     */
    private fun refreshPetViews() {
        //刷新show button区域－－－－桌面悬浮框
        imgSinglePet.visibility = View.GONE
        // All three views are hidden first, so with 0 pets, or more than 2, none of them stays
        // visible, because the when below only handles 1 and 2.
        imgDoublePet1.visibility = View.GONE
        imgDoublePet2.visibility = View.GONE
        val petViews = PetOverlayManager.getPets()
        // For example, with 2 open pets, pets[0] goes to the first double view and pets[1] to the
        // second.
        when (petViews.size) {
            1 -> {
                imgSinglePet.visibility = View.VISIBLE
                val petView = petViews[0]
                val petImg = imgSinglePet
                loadPetAnimation(petImg, petView.petBean)
            }
            2 -> {
                imgDoublePet1.visibility = View.VISIBLE
                imgDoublePet2.visibility = View.VISIBLE
                val petView1 = petViews[0]
                val imgDoublePet1 = imgDoublePet1
                loadPetAnimation(imgDoublePet1, petView1.petBean)
                val petView2 = petViews[1]
                val imgDoublePet2 = imgDoublePet2
                loadPetAnimation(imgDoublePet2, petView2.petBean)
            }
        }

        //刷新“已打开棕子界面”
        if (petViews.size == 0) {
            // No open pets: the button shows the open-pet image and the hint appears. Otherwise it
            // shows the manage image.
            imgOpenPet.setImageResource(R.mipmap.img_open_pet)
            clNoPetHint.visibility = View.VISIBLE
        } else {
            imgOpenPet.setImageResource(R.mipmap.button_manage_pet)
            clNoPetHint.visibility = View.GONE
        }

        // The switch is re-synced from the manager, which overrides whatever switchOn held before.
        updateSwitchState(PetOverlayManager.isPetActive())
    }

    /**
     * 开关按钮－－关闭／打开桌面棕子
     */
    private fun updateSwitchState(newState: Boolean) {
        switchOn = newState
        if (newState) {
            cbPetSwitch.setBackgroundResource(R.mipmap.ic_switch_open_pet)
        } else {
            cbPetSwitch.setBackgroundResource(R.mipmap.ic_switch_close_pet)
        }
    }

    /**
     * 打开“已打开棕子界面”
     */
    private fun openMyPets() {
        // With open pets, MyPetAct is opened. Without them, the first listed pet's detail is
        // opened, and nothing happens if the list is still empty.
        if (PetOverlayManager.getPets().size > 0) {
            AnalyticsTracker.track(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildParams(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText("")
                )
            )
            startActivity(Intent(requireContext(), MyPetAct::class.java))
        } else {
            AnalyticsTracker.track(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildParams(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText("")
                )
            )
            // 没有已打开的宠物时，进入列表中第一个宠物的详情
            if (adapter.data.size > 0) {
                val petBean = adapter.data[0]
                PetDetailAct.start(requireContext(), petBean)
            }
        }
    }


    override fun loadData() {
        super.loadData()
        presenter.loadPage(page, pageSize)
    }

    override fun onPetsLoaded(petBeans: ArrayList<PetBean>) {
        // Page 1 replaces the data. The empty view is only set when the first page comes back with
        // nothing.
        if (page == 1) {
            adapter.setList(petBeans)
            if (petBeans.size == 0) {
                val emptyView =
                    LayoutInflater.from(requireContext())
                        .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                    CipherStrings.decodeText("")
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(petBeans)
        }
        // With pageSize 10, a result of 10 marks load-more complete and page becomes 2. A result
        // of 7 ends load-more and page stays the same.
        if (petBeans.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }
}
