/*
 * Hosts a tabbed screen of sound categories and keeps a sound player in step with the view model.
 * Each category list from the view model becomes one list fragment per tab in a ViewPager2, linked
 * to a TabLayout whose custom tab views are restyled as selection changes. A change to either the
 * current sound or the playback state re-runs one closure that tells SoundMgr to play or pause,
 * and SoundMgr is also registered as a lifecycle observer. The back and action buttons send an
 * AnalyticsTracker event before finishing or calling RomCourseLauncher.
 */
package com.dalritro.pipi.wallpaper.sound

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.databinding.ActivitySoundBinding
import com.dalritro.pipi.wallpaper.databinding.LayoutTabItemSoundBinding
import com.dalritro.pipi.wallpaper.sound.enums.PlaybackState
import com.dalritro.pipi.wallpaper.sound.list.SoundBean
import com.dalritro.pipi.wallpaper.sound.list.SoundListFragment
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.RomCourseLauncher

class SoundActivity : BaseVBActivity<ActivitySoundBinding, SoundVM>() {

    /**
     * Set in initViews; any use before that throws, since it is lateinit.
     */
    private lateinit var soundMgr: SoundMgr

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, SoundActivity::class.java))
        }
    }

    override fun afterInit() {
        // Loading categories is what fills the pager, through the categories observer that calls
        // setupViewPager.
        viewModel.fetchCategory()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        soundMgr = SoundMgr(this, viewModel)
        // Registering with the lifecycle lets SoundMgr receive this activity's lifecycle events.
        lifecycle.addObserver(soundMgr)

        binding.backView.setOnClickListener { onBackClick() }
        binding.actionView.setOnClickListener { onActionClick() }

        viewModel.categories.observe(this) { onTabsChanged(it) }

        // Drives the player from the current sound and playback state
        val playerNotifier: () -> Unit = {
            val bean = viewModel.currentSound.value
            val status = viewModel.playbackState.value
            when (status) {
                // A PLAYING state with a null current sound does nothing.
                PlaybackState.PLAYING -> bean?.let { soundMgr.play(it) }
                PlaybackState.PAUSED, PlaybackState.STOPPED -> soundMgr.pausePlayback()
                else -> {}
            }
        }

        // Both observers run the same closure, which reads the latest value of both LiveData
        // fields, so a change in either one applies the current pair of sound and state.
        viewModel.currentSound.observe(this) { notifySoundChanged(it, playerNotifier) }
        viewModel.playbackState.observe(this) { notifyPlaybackState(it, playerNotifier) }
    }

    private fun onTabsChanged(tabs: List<ThemeTabBean>) {
        setupViewPager(tabs)
    }

    private fun notifySoundChanged(bean: SoundBean?, notifier: () -> Unit) {
        notifier()
    }

    private fun notifyPlaybackState(status: PlaybackState?, notifier: () -> Unit) {
        notifier()
    }

    private fun onBackClick() {
        AnalyticsTracker.track(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
            )
        )
        finish()
    }

    private fun onActionClick() {
        AnalyticsTracker.track(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
            )
        )
        RomCourseLauncher.launch(this)
    }

    private fun setupViewPager(tabList: List<ThemeTabBean>) {
        // Rebuilt on every categories emission, so each category becomes one fragment built from
        // its name and code, with null fields passed as empty strings.
        binding.viewPager.adapter = TabPagerAdapter(
            this, tabList.map { tab ->
                SoundListFragment.newInstance(tab.name.orEmpty(), tab.code.orEmpty())
            }
        )

        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager
        ) { item, position -> onConfigureTab(tabList, item, position) }.attach()

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The category name is looked up by tab position, and an empty name is sent if the
                // list is null or shorter than that position.
                AnalyticsTracker.track(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        viewModel.categories.value.orEmpty().getOrNull(tab.position)?.name.orEmpty()
                    )
                )
                updateTabStyle(tab, isSelected = true)
                // Switching tabs tells the view model to stop, so playback from the previous
                // category does not carry over.
                viewModel.stop()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                updateTabStyle(tab, isSelected = false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    private fun onConfigureTab(tabList: List<ThemeTabBean>, item: TabLayout.Tab, position: Int) {
        // Positions beyond the list get no custom view, and updateTabStyle then leaves that tab
        // alone.
        if (position >= tabList.size) {
            return
        }
        val binding = LayoutTabItemSoundBinding.inflate(LayoutInflater.from(this))
        binding.titleView.text = tabList[position].name
        binding.root.tag = position
        item.customView = binding.root
        // Only the tab at position 0 starts in the selected style, for example with three tabs
        // only the first is black at 15 and the others use the unselected style at 14.
        updateTabStyle(item, isSelected = position == 0)
    }

    private fun updateTabStyle(tab: TabLayout.Tab, isSelected: Boolean) {
        val view = tab.customView ?: return
        // Binding assumes the custom view was inflated from LayoutTabItemSoundBinding in
        // onConfigureTab.
        val binding = LayoutTabItemSoundBinding.bind(view)

        binding.titleView.setTextColor(if (isSelected) Color.BLACK else Color.parseColor(CipherStrings.decodeText("")))
        // TextView.setTextSize with a plain float uses sp units.
        binding.titleView.textSize = if (isSelected) 15f else 14f
        binding.indicator.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
    }

    override fun clearViewCache() {
        viewCache25.clear()
    }

    private val viewCache25 = mutableMapOf<Int, View>()

    override fun findCachedView(id: Int): View? =
        viewCache25[id] ?: findViewById<View>(id)?.also { viewCache25[id] = it }

    inner class TabPagerAdapter(
        activity: FragmentActivity,
        private val fragments: List<Fragment>
    ) : FragmentStateAdapter(activity) {

        override fun createFragment(position: Int): Fragment {
            // Returns the instances built in setupViewPager rather than creating a new fragment
            // per call.
            return fragments[position]
        }

        override fun getItemCount(): Int {
            return fragments.size
        }
    }
}
