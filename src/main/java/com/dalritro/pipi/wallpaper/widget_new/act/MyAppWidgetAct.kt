/*
 * Hosts a five-page widget screen: a ViewPager2 holds four MyWidgetFragment pages, each with its
 * own sourceId, plus one WidgetCategoryFragment, and a TabLayoutMediator links the pager to a tab
 * strip. initData must run first, because it creates the adapter and mediator that initView and
 * loadData use. loadData then fills the shared fragments list, builds the tabs and shows page 0.
 * Each tab has a custom view, and the tab listener switches its text colour and indicator image as
 * the selection changes. The close and guide buttons log an analytics event before closing the
 * screen or opening the guide.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.widget_new.fragment.MyWidgetFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import unnamed.AnalyticsTracker
import unnamed.AppConfig3
import unnamed.CipherStrings
import unnamed.RomCourseLauncher

class MyAppWidgetAct : BaseActivity() {
  companion object Starter {
  fun start(context: Context) {
  context.startActivity(Intent(context, MyAppWidgetAct::class.java))
  }
  }
  private var selectedTabIndex: Int = 0
  private lateinit var tabMediator: TabLayoutMediator
  private lateinit var pagerAdapter: ViewPagerFragmentAdapter
  /**
   * Five titles, one for each page that loadData adds; the tab configurer and the analytics
   * tabName look them up by tab position.
   */
  private var tabTitles = arrayOf(
  CipherStrings.decodeText(""),
  CipherStrings.decodeText(""),
  CipherStrings.decodeText(""),
  CipherStrings.decodeText(""),
  CipherStrings.decodeText(""),
  )
  /**
   * The same list instance is handed to the adapter in initData and filled in loadData.
   */
  private var fragments = mutableListOf<Fragment>()
  override fun getLayoutId(): Int = R.layout.activity_my_app_widget_new

  override fun loadData() {
  // initData only creates the mediator. Detaching before the list changes and attaching afterwards
  // builds the tabs from the filled adapter; attach is the only call here that links the tab strip
  // to the pager.
  tabMediator.detach()
  fragments.add(MyWidgetFragment().also { it.sourceId = CipherStrings.decodeText("") })
  fragments.add(MyWidgetFragment().also { it.sourceId = CipherStrings.decodeText("") })
  fragments.add(MyWidgetFragment().also { it.sourceId = CipherStrings.decodeText("") })
  fragments.add(MyWidgetFragment().also { it.sourceId = CipherStrings.decodeText("") })
  fragments.add(WidgetCategoryFragment().also { f -> f.categoryCode = CipherStrings.decodeText(""); f.superWidgetAltMode = true })
  pagerAdapter.setFragments(fragments).notifyItemRangeChanged(0, fragments.size)
  tabMediator.attach()
  // Posted so that the reset runs after the pager has laid out the new pages, which leaves page 0
  // showing.
  findViewById<ViewPager2>(R.id.myWidgetPager)?.post {
  resetPager(this)
  }
  }

  override fun initData() {
  pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
  tabMediator = TabLayoutMediator(
  findViewById(R.id.myWidgetTab),
  findViewById(R.id.myWidgetPager)
  ) { tab, position ->
  if (position < tabTitles.size) {
  val customView = LayoutInflater.from(this).inflate(R.layout.tab_item_common, null)?.apply {
  findViewById<TextView?>(R.id.tvTabItem)?.text = tabTitles[position]
  tag = position
  // Tab 0 starts in the selected style because it is the first page shown, matching
  // selectedTabIndex = 0.
  if (position == 0) {
  findViewById<TextView?>(R.id.tvTabItem)?.setTextColor(
  ContextCompat.getColor(
  this@MyAppWidgetAct,
  R.color.black
  )
  )
  findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
  }
  }
  tab.customView = customView
  }
  }
  }

  override fun initView() {
  // The guide label is hidden only when the decoded value equals AppConfig3.getConfigValue() and
  // the user is logged in; otherwise it stays visible.
  if (CipherStrings.decodeText("") == AppConfig3.getConfigValue() && AppManager.isLoggedIn()) {
  findViewById<TextView>(R.id.tvGuide).visibility = View.GONE
  }

  findViewById<ViewPager2>(R.id.myWidgetPager).adapter = pagerAdapter
  // With five pages, a limit of 5 on each side keeps every page's fragment alive from any
  // position, so swiping never recreates them.
  findViewById<ViewPager2>(R.id.myWidgetPager).offscreenPageLimit = 5
  }

  override fun bindListeners() {
  findViewById<ImageView>(R.id.close)?.setOnClickListener(::onCloseClicked)
  findViewById<TextView>(R.id.tvGuide).setOnClickListener(::onGuideClicked)
  findViewById<MinAbleTabLayout>(R.id.myWidgetTab).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
  override fun onTabSelected(tab: TabLayout.Tab) {
  tab.customView?.apply {
  findViewById<TextView?>(R.id.tvTabItem)?.setTextColor(
  ContextCompat.getColor(this@MyAppWidgetAct, R.color.black)
  )
  findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
  }

  // tab.position also indexes tabTitles for the analytics tabName, so it must stay below five.
  selectedTabIndex = tab.position
  AnalyticsTracker.track2(
  CipherStrings.decodeText(""),
  AnalyticsTracker.buildParams(
  CipherStrings.decodeText(""),
  CipherStrings.decodeText(""),
  CipherStrings.decodeText(""),
  CipherStrings.decodeText(""),
  tabName = tabTitles[tab.position]
  )
  )
  }

  override fun onTabUnselected(tab: TabLayout.Tab) {
  // Tabs with no custom view, such as positions past tabTitles, get no restyling.
  if (tab.customView == null) {
  return
  }
  tab.customView?.apply {
  findViewById<TextView?>(R.id.tvTabItem)?.setTextColor(
  Color.parseColor(
  CipherStrings.decodeText("")
  )
  )
  // INVISIBLE, unlike GONE, keeps the indicator's space, so the tab's layout does not shift when
  // the selection changes.
  findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
  }
  }

  override fun onTabReselected(tab: TabLayout.Tab) {
  }
  })
  }

  private fun onCloseClicked(v: View) {
  AnalyticsTracker.track2(
  CipherStrings.decodeText(""),
  AnalyticsTracker.buildParams(
  CipherStrings.decodeText(""),
  CipherStrings.decodeText(""),
  CipherStrings.decodeText(""),
  CipherStrings.decodeText("")
  )
  )
  finish()
  }

  private fun onGuideClicked(v: View) {
  AnalyticsTracker.track2(
  CipherStrings.decodeText(""),
  AnalyticsTracker.buildParams(
  CipherStrings.decodeText(""),
  CipherStrings.decodeText(""),
  CipherStrings.decodeText(""),
  CipherStrings.decodeText("")
  )
  )
  // Logs the guide event first, then hands this activity to RomCourseLauncher to show the guide.
  RomCourseLauncher.showPushWidget(this)
  }

  private fun resetPager(act: MyAppWidgetAct) {
  // Jumps straight to page 0 without a smooth-scroll animation.
  act.findViewById<ViewPager2>(R.id.myWidgetPager)?.setCurrentItem(0, false)
  }
}
