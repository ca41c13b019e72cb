/*
 * Shows a full-screen recommendation popup after a set operation succeeds, with one swipeable page
 * of recommendations for each tab the server returns. onCreate prepares the pager and the voice
 * switch first, then wires the listeners, then requests the tabs for the current scene. When the
 * tabs arrive, bindTabs fills two parallel lists of names and fragments and attaches the tab
 * mediator, which builds each tab header from those names. Picking a recommendation closes the
 * popup and passes the item on through the public callback.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.fragment.SetSuccessRecommendItemFragment
import com.dalritro.pipi.wallpaper.detail.model.SetSuccessRecommendTabBean
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import org.greenrobot.eventbus.EventBus
import unnamed.AdClosedEvent
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.RecommendClickListener
import unnamed.ShowEvent
import unnamed.WallpaperApi

/**
 * 设置成功后推荐（成功弹框）
 */
class SetSuccessRecommendDialog(
    var activity: FragmentActivity,
    var setSuccessScene: SetSuccessScene,
    var bean: BaseBean
) : BaseFullScreenPopupView(activity) {

    /**
     * Tab titles, kept index-aligned with fragments so that position i names page i;
     * configureTabView and trackTabSelected both index it by tab position.
     */
    private val tabNames = mutableListOf<String>()
    private val fragments = mutableListOf<Fragment>()
    /**
     * Read only when a recommendation is clicked, so it can be assigned any time before then; if
     * it is null, the click just closes the dialog.
     */
    var setSuccessRecommendClickCallback: RecommendClickListener? = null
    private val recommendRepository = WallpaperApi()
    /**
     * Built in setupViewPager but attached only in bindTabs, after tabNames is filled, because
     * attaching makes the header callback read those names.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null
    /**
     * Created lazily on first use, when setupViewPager assigns it to the pager; bindTabs later
     * fills it with the fragment list.
     */
    private val vpAdapter by lazy { ViewPagerFragmentAdapter(activity) }

    override fun getImplLayoutId() = R.layout.dialog_set_success_recommend

    /**
     * Order matters: the mediator and adapter must exist before loadTabData's callback can fill
     * the adapter and call attach.
     */
    override fun onCreate() {
        super.onCreate()
        setupViewPager()
        setupListeners()
        loadTabData()
    }

    private fun setupListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { onCloseClicked(this, it) }
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Marks the chosen tab with a decoded highlight colour and a visible indicator, and
            // sends an analytics event; onTabUnselected restores the plain colour and hides the
            // indicator without removing its space.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) return
                trackTabSelected(tab)
                val view = tab.customView
                if (view != null) {
                    val t1 = view.findViewById<TextView>(R.id.tvTabItem)
                    t1?.setTextColor(Color.parseColor(CipherStrings.decodeText("")))
                    view.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab == null) return
                val view = tab.customView
                if (view != null) {
                    val t1 = view.findViewById<TextView>(R.id.tvTabItem)
                    t1?.setTextColor(Color.parseColor(CipherStrings.decodeText("")))
                    view.findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        findViewById<FrameLayout>(R.id.flOpenVoice).setOnClickListener { onOpenVoiceClicked(this, it) }
        findViewById<FrameLayout>(R.id.flCloseVoice).setOnClickListener { onCloseVoiceClicked(this, it) }
    }

    /**
     * If the tab list comes back null, nothing is bound and the pager stays empty.
     */
    private fun loadTabData() {
        recommendRepository.fetchRecommendTabs(getOptionType()) { tabList ->
            if (tabList != null) {
                bindTabs(tabList.toMutableList())
            }
        }
    }

    /**
     * Maps the success scene to the decoded option string sent with the tab request; scenes not
     * listed share the fallback branch.
     */
    private fun getOptionType(): String {
        return when (setSuccessScene) {
            SetSuccessScene.DYNAMIC_WALLPAPER -> CipherStrings.decodeText("")
            SetSuccessScene.TEXT_LOCK -> CipherStrings.decodeText("")
            SetSuccessScene.DECORATE_WALLPAPER -> CipherStrings.decodeText("")
            SetSuccessScene.DESKTOP_THEME -> CipherStrings.decodeText("")
            else -> CipherStrings.decodeText("")
        }
    }

    /**
     * Entries whose tab code or name is null or empty are skipped, so the two lists stay aligned.
     * For example, tabs A, (empty name), C produce names [A, C] and two fragments.
     */
    private fun bindTabs(tabList: MutableList<SetSuccessRecommendTabBean>) {
        tabList.forEach { tabData ->
            if (tabData.tabCode?.isNotEmpty() == true && tabData.tabName?.isNotEmpty() == true) {
                tabNames.add(tabData.tabName!!)
                val fragment = SetSuccessRecommendItemFragment().apply {
                    sourceTag = tabData.tabCode!!
                    selectedBean = this@SetSuccessRecommendDialog.bean
                    scene = this@SetSuccessRecommendDialog.setSuccessScene
                    // Each page closes the dialog before forwarding the clicked item and its
                    // source class to the dialog's callback.
                    clickListener = (object : RecommendClickListener {
                        override fun onRecommendClick(recommend: BaseBean, fromClass: String) {
                            dismiss()
                            setSuccessRecommendClickCallback?.onRecommendClick(recommend, fromClass)
                        }
                    })
                }
                fragments.add(fragment)
            }
        }
        // The adapter is refreshed before attach so the mediator creates one tab for each fragment
        // now present.
        vpAdapter.setFragments(fragments).notifyDataSetChanged()
        tabLayoutMediator?.attach()
    }

    /**
     * true highlights the open segment (black text, selected icon, outlined background) and dims
     * the close segment; false does the reverse.
     */
    private fun updateVoiceSwitch(isVoiceOpen: Boolean) {
        if (isVoiceOpen) {
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close_un_sel)
            findViewById<FrameLayout>(R.id.flCloseVoice).setBackgroundResource(R.drawable.bg_white_c102)
            findViewById<TextView>(R.id.tv22).setTextColor(ContextCompat.getColor(context, R.color.black))
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open_sel)
            findViewById<FrameLayout>(R.id.flOpenVoice).setBackgroundResource(R.drawable.bg_white_c102_s1_black)
        } else {
            findViewById<TextView>(R.id.tv21).setTextColor(ContextCompat.getColor(context, R.color.black))
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close_sel)
            findViewById<FrameLayout>(R.id.flCloseVoice).setBackgroundResource(R.drawable.bg_white_c102_s1_black)
            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open_un_sel)
            findViewById<FrameLayout>(R.id.flOpenVoice).setBackgroundResource(R.drawable.bg_white_c102)
        }
    }

    /**
     * Sets up the voice switch as well as the pager. It is shown only for dynamic wallpaper and
     * text lock, and its starting state is read from that scene's stored flag.
     */
    private fun setupViewPager() {
        when (setSuccessScene) {
            SetSuccessScene.DYNAMIC_WALLPAPER -> {
                findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvVoiceHint).text = CipherStrings.decodeText("")
                // The detain flag is inverted for display: a stored true shows the switch as
                // closed, matching onCloseVoiceClicked, which stores true.
                updateVoiceSwitch(!WallPaperModuleHelper.getDetainFlag())
            }
            SetSuccessScene.TEXT_LOCK -> {
                findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvVoiceHint).text = CipherStrings.decodeText("")
                // Here the stored flag maps directly: if the text lock is marked shown, the open
                // segment starts highlighted.
                updateVoiceSwitch(TextLockManager.isTextLockShown())
            }
            else -> {
                findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = View.GONE
            }
        }

        findViewById<ViewPager2>(R.id.viewPager).adapter = vpAdapter
        // Each tab's header view is built by configureTabView once attach runs.
        tabLayoutMediator = TabLayoutMediator(findViewById(R.id.tabLayout), findViewById(R.id.viewPager)) { tab, pos ->
            configureTabView(this, tab, pos)
        }
    }

    /**
     * Posts the show event only when DetailActivity.isEnabled() is true; onDismiss applies the
     * same check to its closed event.
     */
    override fun onShow() {
        super.onShow()
        if (DetailActivity.isEnabled()) {
            EventBus.getDefault().post(ShowEvent())
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        if (DetailActivity.isEnabled()) {
            EventBus.getDefault().post(AdClosedEvent())
        }
    }

    /**
     * Updates the switch UI first, then stores the state for the current scene. Other scenes
     * change only the UI, but the switch is hidden for them anyway.
     */
    private fun onOpenVoiceClicked(dialog: SetSuccessRecommendDialog, view: View) {
        dialog.updateVoiceSwitch(true)
        when (dialog.setSuccessScene) {
            SetSuccessScene.DYNAMIC_WALLPAPER -> WallPaperModuleHelper.setDetainFlag(false)
            SetSuccessScene.TEXT_LOCK -> TextLockManager.markTextLockShown()
            else -> {}
        }
    }

    /**
     * The mirror of onOpenVoiceClicked: dynamic wallpaper stores a detain flag of true, and text
     * lock clears its shown mark.
     */
    private fun onCloseVoiceClicked(dialog: SetSuccessRecommendDialog, view: View) {
        dialog.updateVoiceSwitch(false)
        when (dialog.setSuccessScene) {
            SetSuccessScene.DYNAMIC_WALLPAPER -> WallPaperModuleHelper.setDetainFlag(true)
            SetSuccessScene.TEXT_LOCK -> TextLockManager.resetTextLockShown()
            else -> {}
        }
    }

    /**
     * Inflates a custom header for the tab at pos and fills in its name.
     */
    private fun configureTabView(dialog: SetSuccessRecommendDialog, tab: TabLayout.Tab, pos: Int) {
        // Returns early, leaving the tab without a custom view, if there is no name for pos or no
        // context.
        if (pos >= dialog.tabNames.size || dialog.context == null) return
        val tabName = dialog.tabNames[pos]
        val view = LayoutInflater.from(dialog.context).inflate(R.layout.tab_item_set_success_recommend, null)
        view?.findViewById<TextView>(R.id.tvTabItem)?.text = tabName
        tab.customView = view
        // Position 0 is styled as selected when it is built, so the first tab starts with the same
        // colour and indicator that onTabSelected applies.
        if (pos == 0) {
            view?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            view?.findViewById<ImageView>(R.id.imgTabItem)?.visibility = View.VISIBLE
        }
    }

    /**
     * Sends a close analytics event with four decoded fields, then dismisses; dismissing triggers
     * onDismiss and its event.
     */
    private fun onCloseClicked(dialog: SetSuccessRecommendDialog, view: View) {
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
            )
        )
        dialog.dismiss()
    }

    /**
     * Reports the selected tab's name along with decoded fields; the name is looked up by tab
     * position in tabNames, which depends on the alignment kept by bindTabs.
     */
    private fun trackTabSelected(tab: TabLayout.Tab) {
        val tabName = tabNames[tab.position]
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                null,
                CipherStrings.decodeText(""),
                tabName
            )
        )
    }
}
