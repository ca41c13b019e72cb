/*
 * A header view that shows three gravity wallpaper previews, each with a badge, and opens a
 * preview screen for the one tapped. setupHeader must run first: it stores the host fragment, ad
 * container and full bean list, inflates the header layout into this view and wires the taps. The
 * setGravityHeaderImage1 to 3 methods look up child views of that inflated layout, so calling them
 * earlier finds no views. A tap reports an analytics event and then starts the preview activity at
 * that slot's index in the stored list. On an InsertAdEvent, the subscriber may show an
 * interstitial ad, with a configured probability, inside the stored container.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AdContainer
import unnamed.AdController
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import com.bumptech.glide.Glide
import unnamed.InsertAdEvent

class GravityHeadView : FrameLayout {
    /**
     * Beans bound to the three slots, kept so a tap can report its slot's bean; each stays null
     * until its setter runs.
     */
    private var gravityBean1: GravityBean? = null
    private var gravityBean2: GravityBean? = null
    private var gravityBean3: GravityBean? = null
    /**
     * The whole list handed to the preview screen; a slot number only picks the start position
     * within it.
     */
    private var beanList: List<GravityBean>? = null
    /**
     * Set only by setupHeader; onMessageEvent reads it, so an event arriving earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fragment: Fragment
    private var group: ViewGroup? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    constructor(context: Context) : super(context)

    /**
     * Keeps the bean for click tracking, then loads the badge into imgTag1 and the preview into
     * gravityHeaderImage1.
     */
    fun setGravityHeaderImage1(gravityBean1: GravityBean) {
        this.gravityBean1 =  gravityBean1
        val imageViewTag = findViewById<ImageView>(R.id.imgTag1)
        loadTagImage(imageViewTag, gravityBean1.vipFeatures)
        val imageView = findViewById<ImageView>(R.id.gravityHeaderImage1)
        loadPreviewImage(gravityBean1, imageView)
    }

    fun setGravityHeaderImage2(gravityBean2: GravityBean) {
        this.gravityBean2 =  gravityBean2
        val imageViewTag = findViewById<ImageView>(R.id.imgTag2)
        loadTagImage(imageViewTag, gravityBean2.vipFeatures)
        val imageView = findViewById<ImageView>(R.id.gravityHeaderImage2)
        loadPreviewImage(gravityBean2, imageView)
    }

    fun setGravityHeaderImage3(gravityBean3: GravityBean) {
        this.gravityBean3 =  gravityBean3
        val imageView = findViewById<ImageView>(R.id.imgTag3)
        loadTagImage(imageView, gravityBean3.vipFeatures)
        val imageView2 = findViewById<ImageView>(R.id.gravityHeaderImage3)
        loadPreviewImage(gravityBean3, imageView2)
    }

    /**
     * Only vipFeatures equal to 1 shows the VIP tag; any other value, such as 0 or 2, shows bg_3d.
     */
    private fun loadTagImage(imageView: ImageView, vipFeatures: Int) {
        Glide.with(context)
            .load(
                if (vipFeatures == 1) R.mipmap.ic_list_item_vip_tag else R.mipmap.bg_3d
            )
            .into(imageView)
    }

    private fun loadPreviewImage(gravityBean1: GravityBean, imageView: ImageView) {
        Glide.with(context)
            .load(gravityBean1.previewImage)
            .into(imageView)
        imageView.isEnabled = true
    }

    /**
     * Slot numbers 1 to 3 are fixed here per image view and later become list positions 0 to 2.
     */
    private fun setupClickListeners() {
        val gravityHeaderImage1 = findViewById<ImageView>(R.id.gravityHeaderImage1)
        gravityHeaderImage1.setOnClickListener {
            onGravityImage1Click(this, it)
        }
        val gravityHeaderImage2 = findViewById<ImageView>(R.id.gravityHeaderImage2)
        gravityHeaderImage2.setOnClickListener {
            onGravityImage2Click(this, it)
        }
        val gravityHeaderImage3 = findViewById<ImageView>(R.id.gravityHeaderImage3)
        gravityHeaderImage3.setOnClickListener {
            onGravityImage3Click(this, it)
        }
    }

    fun setupHeader(group: ViewGroup, fragment: Fragment, gravityBeanList: List<GravityBean>) {
        this.fragment = fragment
        this.group = group
        this.beanList = gravityBeanList
        // -1 is MATCH_PARENT, so the inflated layout fills this view; each call adds one more
        // inflated copy.
        addView(LayoutInflater.from(this.context.applicationContext).inflate(R.layout.gravity_wallpaper_header, null), -1, -1)
        // Listeners can only be attached after addView, since the image views exist only in the
        // inflated layout.
        setupClickListeners()
    }


    private fun onGravityImage1Click(gravityHeadView: GravityHeadView, view: View) {
        gravityHeadView.trackGravityBean(gravityBean1)
        gravityHeadView.openPreview(1)

    }

    private fun onGravityImage2Click(gravityHeadView: GravityHeadView, view: View) {
        gravityHeadView.trackGravityBean(gravityBean2)
        gravityHeadView.openPreview(2)
    }

    private fun onGravityImage3Click(gravityHeadView: GravityHeadView, view: View) {
        gravityHeadView.trackGravityBean(gravityBean3)
        gravityHeadView.openPreview(3)
    }

    private fun openPreview(previewValue: Int) {
        // Slots are 1-based, so slot 3 opens the item at index 2; the list given to setupHeader
        // must be an ArrayList at runtime or the cast throws ClassCastException.
        GravityPreviewActivity.launcher.start(context, GravityBeanList().apply {
            position = previewValue - 1
            listData = beanList as ArrayList<GravityBean>
        })
    }


    private fun trackGravityBean(gravityBean: GravityBean?) {
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
            )
        )
    }


    /**
     * MAIN thread mode delivers the event on the UI thread, which the ad request and container
     * view need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(insertAdEvent: InsertAdEvent) {
        // Fallback of 30 applies only when AdManager returns no config.
        var insertRatio = 30
        val innerAdConfig = AdManager.getAdConfig()
        if (innerAdConfig != null) {
            insertRatio = innerAdConfig.closedInsetScreensProbability
        }
        // Math.random() is in [0, 1), so random lies in 0 to 99; with a ratio of 30, draws 0 to 29
        // show the ad, 30 of 100 outcomes, a ratio of 0 never shows it and 100 or more always
        // does.
        val random = (Math.random() * 100).toInt()
        Tag.logAndToast(CipherStrings.decodeText("") + random + CipherStrings.decodeText("") + insertRatio)
        // 按配置的概率决定是否展示插屏广告
        if (random < insertRatio) {
            //2、展示插屏广告
            val adController = AdController.AdControllerBuilder(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                AdType.INSERT
            )
                .withForceShow()
                .withContainer(AdContainer().apply {
                    // The container is the group stored by setupHeader, and it is null if
                    // setupHeader has not run.
                    this.containerView = this@GravityHeadView.group
                }).build()
            //3、请求并展示插屏广告
            adController.requestAd(fragment.requireActivity())
        }
    }

}
