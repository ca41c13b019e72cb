/*
 * Runs a wallpaper search screen with a text box, a grid of suggested keywords fetched through
 * SearchPresenter, a wrapping list of up to ten recent keywords stored as JSON in SPUtils, and a
 * two-page pager of WallpaperList4SearchFragment under custom tabs. initData builds the presenter
 * and fragments, initView wires the pager and tabs, bindListeners attaches input handlers, and
 * loadData requests suggestions, history and an ad, so loadData needs initData to have run first.
 * Keyboard search, suggestion taps and history taps all end in performSearch, which shows a
 * progress bar, resets searchState, saves the keyword and hands it to each fragment. SwitchEvent
 * messages from EventBus then fill searchState, and once both slots are reported the activity
 * picks a page and dismisses the progress bar.
 */
package com.dalritro.pipi.wallpaper.search

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.search.adapter.SearchGuessListAdapter
import com.dalritro.pipi.wallpaper.search.adapter.SearchHistoryBean
import com.dalritro.pipi.wallpaper.search.adapter.SearchHistoryListAdapter
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessItem
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperListAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import kotlinx.android.synthetic.main.activity_search.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdContainer
import unnamed.AdController
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.PositionTracker
import unnamed.SearchGuessListener
import unnamed.SearchPresenter
import unnamed.SwitchEvent

class SearchActivity : BaseActivity(), SearchGuessListener {
    /**
     * Assigned only in initData; loadData calls fetchSearchGuess on it, so calling loadData first
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var presenter: SearchPresenter

    /**
     * Built and attached in initView once the pager has its adapter.
     */
    lateinit var tabMediator: TabLayoutMediator

    val viewPagerAdapter by lazy {
        ViewPagerFragmentAdapter(this)
    }
    private val guessAdapter by lazy {
        SearchGuessListAdapter()
    }
    private val historyAdapter by lazy {
        SearchHistoryListAdapter()
    }
    /**
     * Holds the two result fragments in page order, so index 0 and 1 here match pager items and
     * tab positions used by onMessageEvent and the tab mediator.
     */
    private val fragments = mutableListOf<Fragment>()
    /**
     * Indexed by tab position in the mediator callback, so it needs one entry per fragment.
     */
    private val tabTitles = arrayOf(CipherStrings.decodeText(""), CipherStrings.decodeText(""))

    /**
     * Two slots, first and second, set to 0 or 1 by SwitchEvent types 0 and 1; onMessageEvent
     * treats -1 in either slot as not yet reported, and performSearch calls reset before every
     * search.
     */
    var searchState = PositionTracker()

    private fun initRecyclerViews() {
        rcvGuessList.apply {
            // Two-column vertical grid for the suggested keywords.
            layoutManager = GridLayoutManager(this@SearchActivity, 2, GridLayoutManager.VERTICAL, false)
            adapter = guessAdapter
        }
        rcvSearchHistoryList.apply {
            // Row direction with wrapping lets history chips of different widths flow left to
            // right and break onto new lines.
            layoutManager = FlexboxLayoutManager(this@SearchActivity).apply {
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
                justifyContent = JustifyContent.FLEX_START
            }
            adapter = historyAdapter
        }
    }

    /**
     * Requests the AD_55002 ad with forced showing and binds it into the flAd view.
     */
    private fun loadAd() {
        AdController.AdControllerBuilder(AdTag.AD_55002)
            .withForceShow()
            .withContainer(AdContainer().apply {
                this.bindView(flAd)
            })
            .build()
            .requestAd(this)
    }

    /**
     * ZH: 触发搜索操作
     *
     * @param key
     */
    private fun performSearch(key: String) {
        // Callers trim the input first, so a whitespace-only entry also lands here: a toast is
        // shown and nothing is saved, searched or put behind a progress bar.
        if (TextUtils.isEmpty(key)) {
            ToastUtils.showShort(CipherStrings.decodeText(""))
            return
        }

        // This progress bar stays up until onMessageEvent sees both switch slots reported.
        AppManager.showProgressBar(CipherStrings.decodeText(""), context = this)
        // The transparent-wallpaper banner appears only when the keyword contains a specific
        // decoded substring and AppManager.needsLoginOrVip() returns false; every other search
        // hides it.
        if (key.contains(CipherStrings.decodeText("")) && !AppManager.needsLoginOrVip()) {
            clTransparent.visibility = View.VISIBLE
        } else {
            clTransparent.visibility = View.GONE
        }
        // Cleared before the fragments search so reports left over from an earlier search cannot
        // choose the page for this one.
        searchState.reset()
        // Hiding the keyboard and cursor leaves the results in view; tapping the box or the clear
        // button turns the cursor back on.
        includeSearchPreView.visibility = View.GONE
        edtSearch.apply {
            KeyboardUtils.hideSoftInput(this)
            isCursorVisible = false
        }

        //保存到历史记录
        saveSearchHistory(key)

        // Both entries are WallpaperList4SearchFragment, so both pages receive the same keyword.
        fragments.forEach {
            if (it is WallpaperList4SearchFragment) {
                it.search(key)
            }
        }
    }

    /**
     * ZH: 保存搜索历史
     *
     * @param key 关键词
     */
    private fun saveSearchHistory(key: String) {
        // Keeps history most-recent-first, without duplicates and capped at ten: with [a, b, c]
        // stored and key b, b is removed to give [a, c], then inserted at the front as [b, a, c];
        // with ten stored and a new key the list grows to eleven and subList drops the oldest.
        val history = SearchHistoryBean().apply {
            name = key
        }
        val local = SPUtils.getInstance().getString(CipherStrings.decodeText(""))
        if (TextUtils.isEmpty(local).not()) {
            val list = GsonUtils.fromJson<List<SearchHistoryBean>>(
                local,
                GsonUtils.getListType(SearchHistoryBean::class.java)
            ).toMutableList()
            // Match is exact and case-sensitive and stops at the first hit; because this method
            // never stores duplicates, there is at most one.
            var repeatIndex = -1
            for (index in list.indices) {
                if (key == list[index].name) {
                    repeatIndex = index
                    break
                }
            }
            if (repeatIndex != -1) {
                list.removeAt(repeatIndex)
            }
            list.add(0, history)
            val realList = if (list.size > 10) list.subList(0, 10) else list
            val str = GsonUtils.toJson(realList)
            SPUtils.getInstance().put(CipherStrings.decodeText(""), str)
        } else {
            val str = GsonUtils.toJson(arrayListOf(history))
            SPUtils.getInstance().put(CipherStrings.decodeText(""), str)
        }
    }

    /**
     * Shows the history group only when a non-empty JSON string is stored; otherwise the group
     * keeps its layout visibility.
     */
    private fun loadSearchHistory(): Unit {
        val str = SPUtils.getInstance().getString(CipherStrings.decodeText(""))
        if (TextUtils.isEmpty(str).not()) {
            groupHistory.visibility = View.VISIBLE

            val historyList = GsonUtils.fromJson<List<SearchHistoryBean>>(
                str,
                GsonUtils.getListType(SearchHistoryBean::class.java)
            )
            historyAdapter.setNewData(historyList.toMutableList())
        }
    }

    private fun loadOtherData() {}

    /**
     * Suggestions come back asynchronously through onSearchGuessLoaded or onLoadFailed rather than
     * as a return value.
     */
    override fun loadData() {
        super.loadData()

        presenter.fetchSearchGuess()

        loadSearchHistory()
        loadOtherData()
        loadAd()
    }

    override fun initData() {
        super.initData()
        // Reports an analytics event each time the screen initialises.
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                typeTag = CipherStrings.decodeText("")
            )
        )
        // Paired with unregister in onDestroy so SwitchEvent delivery ends with the activity.
        EventBus.getDefault().register(this)

        presenter = SearchPresenter()
        presenter.setSearchGuessListener(this)

        // The page-from values 0 and 1 match the pager positions that onMessageEvent switches
        // between.
        fragments.add(WallpaperList4SearchFragment().withPageFrom(0))
        fragments.add(WallpaperList4SearchFragment().withPageFrom(1))
        viewPagerAdapter.setFragments(fragments)
    }

    override fun initView() {
        super.initView()

        initRecyclerViews()

        vpSearch.apply {
            adapter = viewPagerAdapter
            // With only two pages, a limit of one keeps the neighbouring page alive next to the
            // current one.
            offscreenPageLimit = 1
        }
        // The callback builds a custom tab view per position; tab 0 starts with the indicator
        // visible, the selected colour and bold text, matching what onTabSelected later applies,
        // while other tabs get the unselected colour.
        tabMediator = TabLayoutMediator(
            tbSearch,
            vpSearch
        ) { tab, position ->
            val tvTitle = LayoutInflater.from(this).inflate(R.layout.layout_mine_tab_item, null)
            tvTitle.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
            //设置默认第一个tab选中,需要设置tag
            tvTitle.tag = position
            if (position == 0) {
                tvTitle.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                val colorVal = CipherStrings.decodeText("")
                // Color.parseColor throws IllegalArgumentException if the decoded value is not a
                // colour string it accepts.
                val color = Color.parseColor(colorVal)
                tvTitle.findViewById<TextView>(R.id.tvTabItem).setTextColor(color)
                tvTitle.findViewById<TextView?>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                val colorVal = CipherStrings.decodeText("")
                val color = Color.parseColor(colorVal)
                tvTitle.findViewById<TextView>(R.id.tvTabItem).setTextColor(color)
            }

            tab.customView = tvTitle
        }
        // Attaching creates the tabs from the adapter's page count, so the adapter has to be set
        // on vpSearch first.
        tabMediator.attach()
    }

    override fun bindListeners() {
        super.bindListeners()

        tvSearchCancel.setOnClickListener {
            onBackPressed()
        }

        // Selection shows the indicator and bold selected colour; unselection uses INVISIBLE so
        // the indicator keeps its space and the tab width does not shift.
        tbSearch.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                val res = tab.customView ?: return
                res.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                val enc = CipherStrings.decodeText("")
                val color = Color.parseColor(enc)
                tab.customView?.findViewById<TextView?>(R.id.tvTabItem)?.setTextColor(color)
                tab.customView?.findViewById<TextView?>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                val res = tab.customView ?: return
                res.findViewById<TextView>(R.id.tvSelectView).visibility = View.INVISIBLE
                val enc = CipherStrings.decodeText("")
                val color = Color.parseColor(enc)
                tab.customView?.findViewById<TextView?>(R.id.tvTabItem)?.setTextColor(color)
                tab.customView?.findViewById<TextView?>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        edtSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the IME search action is consumed; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val key = this@SearchActivity.edtSearch.text.trim().toString()

                    //埋点
                    AnalyticsTracker.track2(
                        CipherStrings.decodeText(""),
                        AnalyticsTracker.buildJson(
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            key
                        )
                    )

                    performSearch(key)
                    return true
                }
                return false
            }
        })
        // Clearing writes an empty string instead of removing the key, which both history readers
        // treat as no history.
        imgSearchHistoryDelete.setOnClickListener {
            SPUtils.getInstance().put(CipherStrings.decodeText(""), "")
            groupHistory.visibility = View.GONE
        }
        // A nonzero type opens a screen directly only when AppManager.needsLoginOrVip() is false:
        // type 1 opens TransparentActivity, type 2 opens the touch wallpaper list, and other
        // nonzero types do nothing; a type 0 item, or any item when login or VIP is needed,
        // becomes a keyword search.
        guessAdapter.setOnItemClickListener { adapter, view, position ->
            val guess = adapter.data[position] as SearchGuessItem
            val keyType = guess.type
            if (keyType != 0 && !AppManager.needsLoginOrVip()) {
                if (keyType == 1) {
                    startActivity(Intent(this, TransparentActivity::class.java))
                } else if (keyType == 2) {
                    TouchWallpaperListAct.start(this, PageTag.SEARCH)
                }
            } else {
                val guessName = guess.guessName
                if (!TextUtils.isEmpty(guessName)) {
                    edtSearch.setText(guessName)
                    // The isEmpty check above rules out null here, and the selection puts the
                    // cursor after the filled-in text.
                    edtSearch.setSelection(guessName!!.length)
                    //埋点
                    AnalyticsTracker.track2(
                        CipherStrings.decodeText(""),
                        AnalyticsTracker.buildJson(
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            guessName
                        )
                    )

                    performSearch(guessName)
                }
            }
        }
        // Fills the box with the tapped history keyword and searches it, without the analytics
        // event the other paths send.
        historyAdapter.setOnItemClickListener { adapter, view, position ->
            val name = (adapter.data[position] as SearchHistoryBean).name
            if (!TextUtils.isEmpty(name)) {
                edtSearch.setText(name)
                edtSearch.setSelection(name.length)

                performSearch(name)
            }
        }
        edtSearch.setOnClickListener {
            edtSearch.isCursorVisible = true
        }
        imgSearchInputClear.setOnClickListener {
            edtSearch.apply {
                isCursorVisible = true
                setText("")
                KeyboardUtils.showSoftInput(this)
            }
        }
        // Shows the clear button only while the box holds text.
        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s.toString())) {
                    this@SearchActivity.imgSearchInputClear.visibility = View.GONE
                } else {
                    this@SearchActivity.imgSearchInputClear.visibility = View.VISIBLE
                }
            }
        })

        // The button inside the transparent banner shown by performSearch opens
        // TransparentActivity.
        imgSetTransparentWallpaper.setOnClickListener {
            startActivity(Intent(this, TransparentActivity::class.java))
        }
    }

    override fun getLayoutId() = R.layout.activity_search

    /**
     * A null bean changes nothing; an empty tip or placeholder falls back to a decoded default,
     * and the suggestion group is hidden when the hot-word list is null or empty.
     */
    override fun onSearchGuessLoaded(bean: SearchGuessParentBean?) {
        if (bean != null) {
            val tip = bean.tips
            tvGuessTitle.text = if (TextUtils.isEmpty(tip)) CipherStrings.decodeText("") else tip

            val inputBtn = bean.inputPlaceholder
            edtSearch.hint = if (TextUtils.isEmpty(inputBtn)) CipherStrings.decodeText("") else inputBtn

            val configHotWords = bean.configHotWords
            if (configHotWords != null && configHotWords.size > 0) {
                groupGuessList.visibility = View.VISIBLE
                guessAdapter.setNewData(configHotWords)
            } else {
                groupGuessList.visibility = View.GONE
            }
        }
    }

    override fun onLoadFailed(code: Int) {}

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread so the handler can change pager and progress views directly;
     * types other than 0 and 1 change no slot but still reach the page check below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(mc: SwitchEvent) {
        if (mc.type == 0) {
            if (mc.isEnabled) {
                searchState.first = 1
                Tag.logAndToast(CipherStrings.decodeText(""))
            } else {
                searchState.first = 0
                Tag.logAndToast(CipherStrings.decodeText(""))
            }
        }
        if (mc.type == 1) {
            if (mc.isEnabled) {
                searchState.second = 1
                Tag.logAndToast(CipherStrings.decodeText(""))
            } else {
                searchState.second = 0
                Tag.logAndToast(CipherStrings.decodeText(""))
            }
        }
        // Pick the result page once both switch states have been reported
        if (searchState.first != -1 && searchState.second != -1) {
            // Page 1 is chosen only for first 0 with second 1; every other pair, such as 1 and 1
            // or 0 and 0, selects page 0, without animation in both cases.
            if (searchState.first == 0 && searchState.second == 1) {
                vpSearch.setCurrentItem(1, false)
                Tag.logAndToast(CipherStrings.decodeText(""))
            } else {
                vpSearch.setCurrentItem(0, false)
                Tag.logAndToast(CipherStrings.decodeText(""))
            }
            AppManager.dismissProgressBar(this)
        }
    }

    /**
     * The custom transitions are applied after super.finish so they replace the default exit
     * animation.
     */
    override fun finish() {
        super.finish()
        //返回动画
        overridePendingTransition(
            R.anim.activity_enter,
            R.anim.activity_exit
        )
    }

    /**
     * Hides the keyboard whenever the activity leaves the foreground.
     */
    override fun onStop() {
        super.onStop()
        KeyboardUtils.hideSoftInput(edtSearch)
    }
}
