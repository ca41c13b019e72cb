/*
 * Runs the pet home screen. It shows a three-column grid of pets loaded page by page through the
 * presenter, a preview area that plays the animations of the pets PetOverlayManager currently
 * holds, and a switch that resumes or stops them. Each page comes back through onPetsLoaded, which
 * replaces the list on page 1, appends later pages, and advances page only when a full page
 * arrived. refreshPetViews rebuilds the preview, hint, button image and switch in initView and
 * again on every PetChangeEvent, so the EventBus register in initData is paired with the
 * unregister in onDestroy. switchOn is shared by the switch click handler and updateSwitchView,
 * which always writes the shown state back into it.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import java.io.FileInputStream
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import com.bumptech.glide.Glide
import unnamed.PetChangeEvent
import unnamed.PetOverlayManager
import unnamed.PetPresenter
import unnamed.PetView

///
// 宠物首页
///
class PetAct : BaseActivity(), PetView {

    // 按钮状态
    var switchOn = false
    // 分页
    var page = 1
    /**
     * page is the next page to request, starting at 1; in this class it only grows, by one after
     * each page that returns at least pageSize items.
     */
    var pageSize = 10

    // 宠物列表 presenter
    private val presenter by lazy {
        // Built on first use, so the first loadData call creates it; the result of attachView is
        // the object loadPets is called on, and this activity receives its onPetsLoaded callbacks.
        PetPresenter().attachView(this)
    }

    // 宠物列表适配器
    private val adapter = PetListAdapter()


    override fun onPageChanged(page: Int) {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pet
    }

    override fun initData() {
        super.initData()
        // Registration here lets onMessageEvent receive PetChangeEvent posts; it must stay paired
        // with the unregister in onDestroy.
        EventBus.getDefault().register(this)

        // 设置加载事件监听
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Each load-more request asks for the current page value, which onPetsLoaded has
            // already advanced after the previous full page.
            loadData()
        }
    }
    override fun initView() {
        super.initView()

        // 初始化宠物列表
        val layoutManager = GridLayoutManager(this, 3)
        // The layout manager and adapter are set on the same RecyclerView looked up by id.
        findViewById<RecyclerView>(R.id.petList).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.petList).adapter = adapter

        // 更新宠物状态
        refreshPetViews()
    }
    /**
     * 更新状态
     */
    private fun refreshPetViews() {
        // 先全部设置为隐藏
        findViewById<LottieAnimationView>(R.id.imgSinglePet).visibility = View.GONE
        findViewById<LottieAnimationView>(R.id.imgDoublePet1).visibility = View.GONE
        findViewById<LottieAnimationView>(R.id.imgDoublePet2).visibility = View.GONE

        // 按数量
        val pets = PetOverlayManager.getPets()
        // Only counts of 1 and 2 show animations; with 0 or 3 or more pets every preview view
        // stays hidden, because all three were set to GONE above.
        when (pets.size) {
            1 -> {
                findViewById<LottieAnimationView>(R.id.imgSinglePet).visibility = View.VISIBLE
                val obj = pets[0]
                loadPetAnimation(findViewById<LottieAnimationView>(R.id.imgSinglePet), obj.petBean)
            }
            2 -> {
                findViewById<LottieAnimationView>(R.id.imgDoublePet1).visibility = View.VISIBLE
                findViewById<LottieAnimationView>(R.id.imgDoublePet2).visibility = View.VISIBLE
                val obj1 = pets[0]
                loadPetAnimation(findViewById<LottieAnimationView>(R.id.imgDoublePet1), obj1.petBean)
                val obj2 = pets[1]
                loadPetAnimation(findViewById<LottieAnimationView>(R.id.imgDoublePet2), obj2.petBean)
            }
        }

        // 无宠物提示和按钮图片
        if (pets.size == 0) {
            // No pets shows the hint and the open-pet image, and any pet shows the manage image
            // instead; the click handler branches on this same count.
            findViewById<ConstraintLayout>(R.id.clNoPetHint).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imgOpenPet).setImageResource(R.mipmap.img_open_pet)
        } else {
            findViewById<ConstraintLayout>(R.id.clNoPetHint).visibility = View.GONE
            findViewById<ImageView>(R.id.imgOpenPet).setImageResource(R.mipmap.button_manage_pet)
        }

        // 按钮状态
        updateSwitchView(PetOverlayManager.isPetActive())
    }




    override fun bindListeners() {
        super.bindListeners()

        // 关闭
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finish()
        }

        // 点击开启宠物按钮
        findViewById<ImageView>(R.id.imgOpenPet).setOnClickListener {
            // The branch reads the overlay's pet count, not the list. With pets it opens MyPetAct;
            // without them it opens the detail of the first listed pet, and it does nothing while
            // the list is still empty.
            if (PetOverlayManager.getPets().size > 0) {
                AnalyticsTracker.track(
                        CipherStrings.decodeText(""),
                        AnalyticsTracker.buildJson(
                                CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                                CipherStrings.decodeText(""), CipherStrings.decodeText("")
                        )
                )
                // 跳转到我的宠物
                startActivity(Intent(this, MyPetAct::class.java))
            } else {
                AnalyticsTracker.track(
                        CipherStrings.decodeText(""),
                        AnalyticsTracker.buildJson(
                                CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                                CipherStrings.decodeText(""), CipherStrings.decodeText("")
                        )
                )
                // 打开第一个宠物的详情
                val tmp = adapter.data
                if (tmp.size > 0) {
                    val obj = tmp[0]
                    PetDetailAct.start(this@PetAct, obj)
                }
            }
        }

        // 点击某个宠物
        adapter.setOnItemClickListener { _, _, i ->
            val obj = adapter.data[i]

            // Unlike the other events, this one also sends the tapped pet's wallpaperName,
            // converted with toString.
            AnalyticsTracker.track(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(
                            CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                            obj.wallpaperName.toString()
                    )
            )
            PetDetailAct.start(this@PetAct, obj)
        }

        // 点击开关时事件
        findViewById<TextView>(R.id.cbPetSwitch).setOnClickListener {
            // The flag is toggled first, and updateSwitchView stores the same value again, so the
            // field and the background agree before the overlay is resumed or stopped.
            switchOn = !switchOn

            // 更新开关样式
            updateSwitchView(switchOn)

            // 开启或停止宠物
            if (switchOn) {
                AnalyticsTracker.track(
                        CipherStrings.decodeText(""),
                        AnalyticsTracker.buildJson(
                                CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                                CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                                CipherStrings.decodeText("")
                        )
                )
                // Resumes the overlay pets when the switch turns on.
                PetOverlayManager.resumeAll()
            } else {
                AnalyticsTracker.track(
                        CipherStrings.decodeText(""),
                        AnalyticsTracker.buildJson(
                                CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                                CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                                CipherStrings.decodeText("")
                        )
                )
                // Stops the overlay pets when the switch turns off.
                PetOverlayManager.stopAll()
            }
        }
    }

    /**
     * 更新开关
     */
    private fun updateSwitchView(switchOn: Boolean) {
        // Keeping the field in step matters for the next click. For example, if refreshPetViews
        // sets it from isPetActive() as true, a click flips it to false and calls stopAll.
        this.switchOn = switchOn
        val resId = if (switchOn) R.mipmap.ic_switch_open_pet else R.mipmap.ic_switch_close_pet
        findViewById<TextView>(R.id.cbPetSwitch).setBackgroundResource(resId)
    }

    ///
    // 数据加载
    ///
    override fun loadData() {
        super.loadData()
        // Always requests the current page with a fixed size of pageSize (10).
        presenter.loadPets(page, pageSize)
    }
    override fun onPetsLoaded(response: ArrayList<PetBean>) {
        // Page 1 replaces the adapter data, and later pages are appended.
        if (page == 1) {
            // 刷新，需要增加 empty 空时的容错
            adapter.setNewData(response)

            // 无数据
            if (response.size == 0) {
                // The empty view is set only when the first page comes back with no items; an
                // empty later page just ends loading.
                val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = CipherStrings.decodeText("")
                adapter.setEmptyView(emptyView)
            }
        } else {
            // 加载更多 手动添加
            adapter.addData(response)
        }

        // 是否还能继续加载
        if (response.size >= pageSize) {
            // A full page, such as 10 items with pageSize 10, means more may exist, so page
            // advances for the next request. A short page, such as 7 items, calls loadMoreEnd and
            // leaves page unchanged.
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            // 没有更多数据
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    ///
    // 生命周期
    ///

    override fun onDestroy() {
        super.onDestroy()

        // Undoes the register from initData after the base class has handled destruction.
        EventBus.getDefault().unregister(this)

        // 停止 lottie 动画
        findViewById<LottieAnimationView>(R.id.imgSinglePet)?.cancelAnimation()
        findViewById<LottieAnimationView>(R.id.imgDoublePet1)?.cancelAnimation()
        findViewById<LottieAnimationView>(R.id.imgDoublePet2)?.cancelAnimation()
    }

    ///
    // eventBus 回调
    ///
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PetChangeEvent) {
        // Rebuilds the preview and switch from the overlay's current pets; the main thread mode is
        // needed because this touches views.
        refreshPetViews()
    }

    override fun onStart() {
        super.onStart()

        // Sends an analytics event each time the screen becomes visible.
        AnalyticsTracker.track(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                        CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                        action = CipherStrings.decodeText("")
                )
        )
    }

    ///
    // 动画
    ///

    /**
     * 加载宠物动画
     */
    private fun loadPetAnimation(img: LottieAnimationView, bean: PetBean) {
        // 判断是否已经下载
        val petFile = PetOverlayManager.getPetFile(bean, PetAnimLottie.LEFT_ANIM)
        // Uses the left-facing Lottie file when it exists on disk and falls back to the preview
        // image otherwise.
        if (petFile.exists()) {
            // 添加动画
            img.cancelAnimation()
            // Any running animation is cancelled before this, and the file's absolute path serves
            // as Lottie's cache key for the stream.
            img.setAnimation(FileInputStream(petFile), petFile.absolutePath)
            img.playAnimation()
        } else {
            // 异步加载预览图
            Glide.with(this).load(bean.previewImage).into(img)
        }
    }
}
