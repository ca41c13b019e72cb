/*
 * Shows a horizontally paged gallery of editable widget previews and lets the user save the
 * selected one to their widget list or pin it to the home screen. The companion's launch helpers
 * put a mode plus a code or id into an Intent, and readIntentExtras copies these into fields.
 * loadData then asks the WidgetDataManager presenter for one widget in pin mode or a widget by
 * code in edit mode, and the WidgetCallback methods build edit providers and fill both adapters.
 * When scrolling comes to rest, the visible provider becomes the selection, and currentIndex, the
 * static unlockState and the button icons follow it. Button taps go to presenter.onWidgetClicked;
 * onUnlocked and onWidgetSaved then save the config, request a pin, and wait up to five seconds
 * for a PinStatusEvent.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.custom.GalleryLayoutManager
import com.dalritro.pipi.wallpaper.base.dialog.CustomDialog
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.adapter.IndexAdapter
import com.dalritro.pipi.wallpaper.widget_new.adapter.WidgetDetailListAdapter
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartBarEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartGridProvider
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.activity_widget_detail_new.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.BaseEditProvider
import unnamed.Callback3
import unnamed.Category
import unnamed.ChatShareHelper
import unnamed.CipherStrings
import unnamed.DesktopAudioOverlay
import unnamed.EffectPreviewEvent
import unnamed.PinStatusEvent
import com.lxj.xpopup.XPopup
import unnamed.RomCourseLauncher
import unnamed.WidgetCallback
import unnamed.WidgetConfigEntity
import unnamed.WidgetDataManager
import unnamed.WidgetEvent
import unnamed.WidgetViewFactory

/**
 * 小组件详情页
 */
class WidgetDetailAct : BaseActivity(), WidgetCallback {

    /**
     * Launch mode read from the Intent; it is compared with TYPE_EDIT and TYPE_PIN to choose what
     * to load, the button labels, the analytics strategy and what happens after a save.
     */
    private var type = ""
    private var widgetCode = ""
    /**
     * -1 means no widget id was passed; pin-mode loading and refreshPinnedWidget are skipped then.
     */
    private var widgetId = -1
    /**
     * -1 means no type was passed; it changes the pin-mode strategy text and blocks
     * refreshPinnedWidget.
     */
    private var widgetType = -1
    private var category = ""
    private var categoryName = ""
    /**
     * Only startFlagged sets this to true; resolveButtonText reads it when no categoryName is
     * present.
     */
    private var flagExtra = false
    /**
     * Lazy, so this activity is registered as the presenter's callback on its first use, which is
     * the first load or button tap.
     */
    private val presenter by lazy {
        WidgetDataManager().apply { registerWidgetCallback(this@WidgetDetailAct) }
    }
    private val listAdapter by lazy {
        WidgetDetailListAdapter()
    }
    /**
     * Providers in display order; listAdapter is given this same list, so adapter positions and
     * indexes here line up with currentIndex.
     */
    var widgetList = arrayListOf<BaseEditProvider>()
    /**
     * Recreated on every load and sized to the number of providers built.
     */
    private var indexAdapter: IndexAdapter? = null

    // 当前位置
    private var currentIndex = -1

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Lazy so that postDelayed and removeCallbacks see the same Runnable instance; a new instance
     * each time could not be cancelled. It is armed after a pin request and cancelled by a
     * PinStatusEvent or onDestroy.
     */
    private val overTimeRunnable by lazy {
        Runnable {
            // 添加超时：恢复按钮状态并结束页面
            abAddToDesktop.stopLoading()
            // Only for this one launch mode is a WidgetEvent posted before the page closes on
            // timeout.
            if (type == CipherStrings.decodeText("")) {
                postWidgetEvent()
            }
            finish()
        }
    }

    companion object {
        @JvmField
        val TYPE_EDIT: String = CipherStrings.decodeText("")
        @JvmField
        val TYPE_PIN: String = CipherStrings.decodeText("")
        @JvmField
        val KEY_WIDGET_CODE: String = CipherStrings.decodeText("")
        /**
         * Static, so it outlives any single page; updateCurrentState replaces it on every
         * selection and onDestroy clears it. It holds the activity only through a WeakReference,
         * so the static field does not keep a finished activity alive.
         */
        var unlockState: ActivityHandle? = null

        /**
         * Each launch helper writes a mode extra plus the identifiers that mode needs; the keys
         * must match the ones readIntentExtras reads.
         */
        fun startEdit(context: Context, code: String, widgetCode: String) {
            val intent = Intent(context, WidgetDetailAct::class.java).apply {
                putExtra(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
                putExtra(CipherStrings.decodeText(""), code)
                putExtra(CipherStrings.decodeText(""), widgetCode)
            }
            context.startActivity(intent)
        }

        /**
         * Pin mode is identified by the stored widget id only, so loadData goes through
         * loadWidgetById.
         */
        fun startPin(context: Context, appWidget: WidgetConfigEntity) {
            val intent = Intent(context, WidgetDetailAct::class.java).apply {
                putExtra(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
                putExtra(CipherStrings.decodeText(""), appWidget.id)
            }
            context.startActivity(intent)
        }

        /**
         * Returns the Intent instead of starting it, and adds FLAG_ACTIVITY_NEW_TASK so the caller
         * can start it from a context that is not an activity.
         */
        fun createPinIntent(context: Context, widgetType: Int, appWidget: WidgetConfigEntity): Intent {
            val intent = Intent(context, WidgetDetailAct::class.java).apply {
                putExtra(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
                putExtra(CipherStrings.decodeText(""), appWidget.id)
                putExtra(CipherStrings.decodeText(""), widgetType)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }

        /**
         * A null widgetCode on the bean becomes an empty string, which makes loadData skip the
         * edit-mode load.
         */
        fun startWithInfo(context: Context, category: String, info: WidgetInfoBean) {
            val intent = Intent(context, WidgetDetailAct::class.java).apply {
                putExtra(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
                putExtra(CipherStrings.decodeText(""), info.widgetCode ?: "")
                putExtra(CipherStrings.decodeText(""), category)
            }
            context.startActivity(intent)
        }

        fun startFlagged(context: Context, widgetCode: String) {
            val intent = Intent(context, WidgetDetailAct::class.java).apply {
                putExtra(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
                putExtra(CipherStrings.decodeText(""), widgetCode)
                putExtra(CipherStrings.decodeText(""), true)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Snapshot of the current selection: its widget code, the unlock way chosen by
     * updateCurrentState, and a weak link back to the page.
     */
    data class ActivityHandle(
        var currentWidgetCode: String = "",
        var unlockWay: String = "",
        var weakAct: WeakReference<WidgetDetailAct>? = null
    )

    /**
     * Rebuilds unlockState for the selected provider. The unlock way is chosen in order: a VIP
     * user or vipStatus 2 gets the first label; vipStatus 0 picks one of two labels depending on
     * NewAppWidgetManager.isSupported(); vipStatus 1 gets its own label; any other value gives an
     * empty string. For example, a non-VIP user with vipStatus 1 gets the third label.
     */
    private fun updateCurrentState() {
        /**
         * A call made before any provider is selected does nothing and leaves the previous
         * unlockState in place.
         */
        if (currentIndex < 0 || currentIndex >= widgetList.size) return
        val view = widgetList[currentIndex]
        val ss = ActivityHandle()
        ss.weakAct = WeakReference(this@WidgetDetailAct)
        val vipStatus = view.widgetConfig.vipStatus
        val unlockWay =
            if (AppManager.isVipUser() || vipStatus == 2) CipherStrings.decodeText("")
            else if (vipStatus == 0) if (!NewAppWidgetManager.isSupported()) CipherStrings.decodeText("") else CipherStrings.decodeText("")
            else if (vipStatus == 1) CipherStrings.decodeText("")
            else ""
        ss.unlockWay = unlockWay
        ss.currentWidgetCode = view.widgetConfig.code
        unlockState = ss
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_widget_detail_new
    }

    private fun clearUnlockState() {
        unlockState = null
    }

    override fun preInit() {
        super.preInit()
        // Registered before the early return, so the page always gets events even without an
        // Intent; onDestroy unregisters it.
        EventBus.getDefault().register(this)
        val intent = intent ?: return
        readIntentExtras(intent)
        AnalyticsTracker.track(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildParams(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                "",
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(if (ChatShareHelper.isPinWidgetSupported()) "" else "")
            )
        )
    }

    /**
     * Also used by onNewIntent, so every field is overwritten, with defaults for any missing
     * extra. currentIndex goes back to -1 so the next idle scroll counts as a new selection even
     * when it lands on the same position.
     */
    private fun readIntentExtras(intent: Intent) {
        type = intent.getStringExtra(KEY_WIDGET_CODE) ?: ""
        widgetCode = intent.getStringExtra(CipherStrings.decodeText("")) ?: ""
        widgetId = intent.getIntExtra(CipherStrings.decodeText(""), -1)
        widgetType = intent.getIntExtra(CipherStrings.decodeText(""), -1)
        category = intent.getStringExtra(CipherStrings.decodeText("")) ?: ""
        categoryName = intent.getStringExtra(CipherStrings.decodeText("")) ?: ""
        flagExtra = intent.getBooleanExtra(CipherStrings.decodeText(""), false)
        currentIndex = -1
        // 固定类型或不支持桌面添加时，隐藏“添加至桌面”按钮
        val hideAddButton = type == TYPE_PIN || !ChatShareHelper.isPinWidgetSupported()
        abAddToDesktop.setVisibility(if (hideAddButton) View.GONE else View.VISIBLE)
        abSaveToMyWidget.setBackgroundResource(if (hideAddButton) R.drawable.bg_common_button_c24 else R.drawable.bg_black_c24)
        if (type == TYPE_PIN)
            abSaveToMyWidget.setText(CipherStrings.decodeText(""))
        else
            abSaveToMyWidget.setText(CipherStrings.decodeText(""))
    }

    /**
     * The old previews are cleared first so they are not shown while the new extras are read and
     * the replacement data loads.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) return
        listAdapter.setList(arrayListOf())
        readIntentExtras(intent)
        loadData(intent)
    }

    override fun initData() {
        super.initData()
        val intent = intent ?: return
        loadData(intent)
    }

    /**
     * A load starts only with a valid id in pin mode or a non-empty code in edit mode; any other
     * case shows no progress bar and loads nothing.
     */
    private fun loadData(intent: Intent) {
        when {
            type == TYPE_PIN -> if (widgetId != -1) loadWidgetById(widgetId)
            type == TYPE_EDIT -> if (widgetCode.isNotEmpty()) loadWidgetByName(widgetCode)
        }
    }

    private fun loadWidgetByName(code: String) {
        // The progress bar is dismissed in onLoadFailed, onWidgetLoaded or onWidgetListLoaded.
        AppManager.showProgressBar(context = this)
        presenter.fetchWidgetDetail(code)
    }

    private fun loadWidgetById(id: Int) {
        AppManager.showProgressBar(context = this)
        presenter.loadWidgetById(id)
    }

    override fun initView() {
        super.initView()
        // The scroll listener casts this manager to LinearLayoutManager, so a replacement must
        // keep that type.
        rcvList.layoutManager = GalleryLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // 一次滑动一页
        PagerSnapHelper().attachToRecyclerView(rcvList)
        rcvList.adapter = listAdapter
    }

    override fun bindListeners() {
        super.bindListeners()
        // 返回
        close.setOnClickListener { onBackPressed() }
        // 教程指引
        tvGuide.setOnClickListener { RomCourseLauncher.showNewWidget(this) }
        // 保存至我的小组件
        ClickUtils.applySingleDebouncing(abSaveToMyWidget, 800L, {
            // The bounds check makes a tap before the first selection do nothing.
            if (currentIndex >= 0 && currentIndex < widgetList.size) {
                val provider = widgetList[currentIndex]
                AnalyticsTracker.track(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildParams(
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        unlockWay = unlockState?.unlockWay ?: "",
                        strategy = resolveButtonText(),
                        widgetCode = provider.widgetConfig.code
                    )
                )
                // i = 0 marks the save action; the position 0 branches of onUnlocked handle it.
                presenter.onWidgetClicked(this@WidgetDetailAct, provider.widgetConfig, i = 0)
            }
        })
        // 添加至桌面
        ClickUtils.applySingleDebouncing(abAddToDesktop, 800L, {
            if (currentIndex >= 0 && currentIndex < widgetList.size) {
                val provider = widgetList[currentIndex]
                AnalyticsTracker.track(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildParams(
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        unlockWay = unlockState?.unlockWay ?: "",
                        strategy = resolveButtonText(),
                        widgetCode = provider.widgetConfig.code
                    )
                )
                // i = 1 marks the add-to-desktop action; only the edit-mode branch of onUnlocked
                // handles position 1.
                presenter.onWidgetClicked(this@WidgetDetailAct, provider.widgetConfig, i = 1)
            }
        })
        // 滑动监听
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // Selection changes only when scrolling comes to rest, so the title, tips and
                    // config view do not change in the middle of a swipe.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        val manager = rcvList.layoutManager as LinearLayoutManager
                        val position = manager.findFirstCompletelyVisibleItemPosition()
                        // -1 means no item is fully visible, for example when the snap left two
                        // pages partly shown; the selection then stays as it was.
                        if (position == -1) return
                        if (currentIndex == position) return
                        indexAdapter?.updateSelectedIndex(position)  // 更新指示点
                        val newView = listAdapter.data[position]
                        attachConfig(newView)
                        tvTitle.text = newView.widgetConfig.name
                        newView.getSummary().let { str ->
                            if (str.isEmpty()) {
                                tvTips.visibility = View.GONE
                            } else {
                                tvTips.visibility = View.VISIBLE
                                tvTips.text = str
                            }
                        }
                        // currentIndex must be set before the next three calls, because each of
                        // them reads the selection through it.
                        currentIndex = position
                        updateCurrentState()
                        reportAdjacentWidgets()
                        updateAddButtons(newView.widgetConfig)
                    }
                }
            }
        })
    }

    /**
     * 挂载当前小组件的配置View
     * */
    private fun attachConfig(view: BaseEditProvider) {
        // configContainer holds the selected provider's config view; onBackPressed and onUnlocked
        // later use its isChanged and saveConfig.
        configContainer.attachProvider(view)
    }

    /**
     * 上报当前及相邻小组件
     * */
    private fun reportAdjacentWidgets() {
        // Nothing is reported until a first selection has set unlockState. Neighbours are reported
        // only where they exist: with three widgets and currentIndex 0, the current one and index
        // 1 are sent; at index 2, the current one and index 1.
        val s = unlockState ?: return
        val tracker = AnalyticsTracker
        tracker.track(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildParams(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                unlockWay = s.unlockWay,
                strategy = resolveButtonText(),
                widgetCode = s.currentWidgetCode
            )
        )
        if (currentIndex > 0) {
            var view = widgetList[currentIndex - 1]
            tracker.track(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildParams(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    s.unlockWay,
                    strategy = resolveButtonText(view.widgetConfig.code),
                    widgetCode = view.widgetConfig.code
                )
            )
        }
        if (currentIndex < widgetList.size - 1) {
            var view = widgetList[currentIndex + 1]
            tracker.track(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildParams(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    s.unlockWay,
                    strategy = resolveButtonText(view.widgetConfig.code),
                    widgetCode = view.widgetConfig.code
                )
            )
        }
    }

    /**
     * Only the progress bar is removed; the list keeps whatever it showed before.
     */
    override fun onLoadFailed(code: Int) {
        AppManager.dismissProgressBar(this)
    }

    override fun onWidgetLoaded(appWidget: WidgetConfigEntity) {
        AppManager.dismissProgressBar(this)
        // Edit mode ignores this callback. Pin mode shows at most one provider, and none if
        // createEditProvider returns null.
        if (type == TYPE_PIN) {
            widgetList.clear()
            WidgetViewFactory.createEditProvider(appWidget)?.let {
                it.setScene(WidgetProviderScene.WIDGET_DETAIL)
                widgetList.add(it)
            }
            listAdapter.setList(widgetList)
            indexAdapter = IndexAdapter.create(
                this,
                rcvIndexList,
                widgetList.size
            )
            // Posted so that the scroll runs after the new list has been laid out; the scroll
            // listener then makes the selection when scrolling stops.
            rcvList?.post {
                rcvList.smoothScrollToPosition(0)
            }
            refreshPinnedWidget(appWidget.code)
        }
    }

    /**
     * 刷新已添加的小组件
     * */
    private fun refreshPinnedWidget(code: String) {
        // The animated home-screen widget is refreshed only when both its type and its id came
        // with the Intent.
        if (type != TYPE_PIN) return
        if (widgetType != -1 && widgetId != -1) {
            NewAppWidgetManager.refreshAnimatedWidget(this, code, widgetType, widgetId)
        }
    }

    /**
     * Each bean is turned into an edit provider, and beans for which the factory returns null are
     * skipped. The page then scrolls to the widget it was opened for.
     */
    override fun onWidgetListLoaded(widgetList: List<WidgetInfoBean>) {
        AppManager.dismissProgressBar(this)
        this.widgetList.clear()
        widgetList.forEach { tc ->
            val develop = tc.toMyAppWidgetPo()
            WidgetViewFactory.createEditProvider(develop)?.let { view ->
                view.setScene(WidgetProviderScene.WIDGET_DETAIL)
                this.widgetList.add(view)
            }
        }
        listAdapter.setList(this.widgetList)
        indexAdapter = IndexAdapter.create(
            this,
            rcvIndexList,
            this.widgetList.size
        )
        // 滚动到打开时指定的小组件
        rcvList.post {
            // indexOfFirst returns -1 when no provider has the launch code, and the page then
            // falls back to the first page. With codes a, b, c and widgetCode b, it scrolls to
            // index 1.
            val count = this@WidgetDetailAct.widgetList.indexOfFirst { view ->
                view.widgetConfig.code == this@WidgetDetailAct.widgetCode
            }
            rcvList.smoothScrollToPosition(if (count >= 0) count else 0)
        }
    }

    /**
     * The conditions are checked in order: a supported device with vipStatus 0 and a non-VIP user
     * shows the play icon on both buttons; otherwise vipStatus 1 with needsLoginOrVip() false
     * shows the vip icon; any other case hides both icons.
     */
    private fun updateAddButtons(st: WidgetConfigEntity) {
        if (NewAppWidgetManager.isSupported() && st.vipStatus == 0 && !AppManager.isVipUser()) {
            abAddToDesktop.setIconVisible(View.VISIBLE)
            abAddToDesktop.setIcon(R.mipmap.icon_play_widget_detail)
            abSaveToMyWidget.setIconVisible(View.VISIBLE)
            abSaveToMyWidget.setIcon(R.mipmap.icon_play_widget_detail)
        } else if (st.vipStatus == 1 && !AppManager.needsLoginOrVip()) {
            abAddToDesktop.setIconVisible(View.VISIBLE)
            abAddToDesktop.setIcon(R.mipmap.icon_vip_widget_detail)
            abSaveToMyWidget.setIconVisible(View.VISIBLE)
            abSaveToMyWidget.setIcon(R.mipmap.icon_vip_widget_detail)
        } else {
            abAddToDesktop.setIconVisible(View.GONE)
            abSaveToMyWidget.setIconVisible(View.GONE)
        }
    }

    /**
     * Delivered on the main thread because it draws onto the effectsPreview view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEffectPreview(event: EffectPreviewEvent) {
        DesktopAudioOverlay.playEffectOnView(this, effectsPreview, event.effect)
    }

    /**
     * 手机添加小组件通知跳转
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PinStatusEvent) {
        // A pin result arrived, so the pending timeout is cancelled before it can finish the page.
        mainHandler.removeCallbacks(overTimeRunnable)
        abAddToDesktop.stopLoading()
        AnalyticsTracker.track(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildParams(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                strategy = resolveButtonText(),
                widgetCode = unlockState?.currentWidgetCode ?: ""
            )
        )
        // Edit mode closes after the pin result, while pin mode stays open.
        if (type == TYPE_EDIT) {
            finish()
        }
    }

    /**
     * Builds the strategy text sent with analytics, or an empty string when nothing is selected.
     * An empty code means the current provider's code; reportAdjacentWidgets passes a neighbour's
     * code instead. In edit mode, a code other than the launch widgetCode yields a prefix plus
     * widgetCode; otherwise categoryName, then flagExtra, then category decide the result. Pin
     * mode depends only on whether widgetType was given, and any other mode gives an empty string.
     */
    fun resolveButtonText(code: String = ""): String {
        var viewName = ""
        if (currentIndex < 0 || currentIndex >= widgetList.size) return viewName
        val provider = widgetList[currentIndex]
        val codeNotNull = code.takeIf { code.isNotEmpty() } ?: provider.widgetConfig.code
        when {
            type == TYPE_EDIT -> {
                viewName = if (codeNotNull != widgetCode) {
                    CipherStrings.decodeText("") + widgetCode
                } else if (categoryName.isNotEmpty()) {
                    CipherStrings.decodeText("") + categoryName
                } else if (flagExtra) {
                    CipherStrings.decodeText("")
                } else {
                    CipherStrings.decodeText("") + category
                }
            }
            type == TYPE_PIN -> {
                viewName = if (widgetType != -1) {
                    CipherStrings.decodeText("")
                } else {
                    CipherStrings.decodeText("")
                }
            }
        }
        return viewName
    }

    private fun postWidgetEvent() {
        val localStrategy = resolveButtonText()
        EventBus.getDefault().post(WidgetEvent(localStrategy, unlockState?.currentWidgetCode ?: ""))
    }

    /**
     * Runs the action chosen in bindListeners: 0 saves and 1 adds to the desktop. In pin mode only
     * the save action is handled. Quick-start providers write their own extra data before the
     * config container saves.
     */
    override fun onUnlocked(position: Int) {
        if (currentIndex < 0 || currentIndex >= widgetList.size) return
        val view = widgetList[currentIndex]
        when {
            position == 0 && type == TYPE_PIN -> {
                if (view is QuickStartBarEditProvider) view.saveIconOnSaveMyWidget()
                if (view is QuickStartGridProvider) view.saveWidget()
                presenter.loadWidgetRecord(view.collectWidget())
                configContainer.saveConfig()
            }
            position == 1 && type == TYPE_EDIT -> {
                val appWidget = view.collectWidget()
                if (view is QuickStartBarEditProvider) view.saveIconOnSaveMyWidget()
                if (view is QuickStartGridProvider) view.saveWidget()
                presenter.loadWidgetDetail(appWidget, 1)
                // The loading state stays until onMessageEvent or overTimeRunnable stops it.
                abAddToDesktop.startLoading()
                configContainer.saveConfig()
            }
            position == 0 && type == TYPE_EDIT -> {
                if (view is QuickStartBarEditProvider) view.saveIconOnSaveMyWidget()
                if (view is QuickStartGridProvider) view.saveWidget()
                val appWidget = view.collectWidget()
                presenter.loadWidgetDetail(appWidget, 0)
                configContainer.saveConfig()
            }
        }
    }

    /**
     * A code of 0 reports success, shows a toast, may notify other screens and closes the page.
     * Any other code requests a home-screen pin and waits for the system's answer instead. In edit
     * mode, Category is posted only when the page was opened with a categoryName.
     */
    override fun onWidgetSaved(appWidget: WidgetConfigEntity, code: Int) {
        if (code == 0) {
            AnalyticsTracker.track(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildParams(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    "",
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    unlockState?.unlockWay ?: "",
                    strategy = resolveButtonText(),
                    widgetCode = appWidget.code
                )
            )
            ToastUtils.showShort(CipherStrings.decodeText(""), *arrayOf<Any>())
            // Without pin support there will be no PinStatusEvent, so the WidgetEvent is posted
            // here instead.
            if (!ChatShareHelper.isPinWidgetSupported() && type == TYPE_EDIT) {
                postWidgetEvent()
            }
            if (type == TYPE_PIN) {
                EventBus.getDefault().post(Category(appWidget.category))
            } else if (type == TYPE_EDIT && categoryName.isNotEmpty()) {
                EventBus.getDefault().post(Category(appWidget.category))
            }
            finish()
        } else {
            AnalyticsTracker.track(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildParams(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    "",
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    unlockState?.unlockWay ?: "",
                    strategy = resolveButtonText(),
                    widgetCode = appWidget.code
                )
            )
            ToastUtils.showShort(CipherStrings.decodeText(""), *arrayOf<Any>())
            // Marking the config as unchanged keeps a back press during the wait from opening the
            // unsaved-changes dialog.
            configContainer.setChange(false)
            NewAppWidgetManager.requestPinWidget(this, appWidget)
            // 等待系统添加结果，超时后结束页面
            mainHandler.postDelayed(overTimeRunnable, 5000)
            if (type == TYPE_EDIT && categoryName.isNotEmpty()) {
                EventBus.getDefault().post(Category(appWidget.category))
            }
        }
    }

    override fun onBackPressed() {
        if (!configContainer.isChanged()) {  // 有未保存的修改时弹窗确认
            super.onBackPressed()
            return
        }
        AnalyticsTracker.track(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildParams(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                strategy = resolveButtonText(),
                widgetCode = unlockState?.currentWidgetCode ?: ""
            )
        )
        // In the dialog callback, 1 finishes the page without saving, and 0 only records the
        // choice and leaves the page open.
        XPopup.Builder(this).asCustom(
            CustomDialog(
                this,
                CipherStrings.decodeText(""),
                "",
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                object : Callback3<Int> {
                    override fun call(which: Int) {
                        when (which) {
                            1 -> {
                                AnalyticsTracker.track(
                                    CipherStrings.decodeText(""),
                                    AnalyticsTracker.buildParams(
                                        CipherStrings.decodeText(""),
                                        CipherStrings.decodeText(""),
                                        CipherStrings.decodeText(""),
                                        CipherStrings.decodeText(""),
                                        strategy = resolveButtonText(),
                                        widgetCode = unlockState?.currentWidgetCode ?: ""
                                    )
                                )
                                finish()
                            }
                            0 -> {
                                AnalyticsTracker.track(
                                    CipherStrings.decodeText(""),
                                    AnalyticsTracker.buildParams(
                                        CipherStrings.decodeText(""),
                                        CipherStrings.decodeText(""),
                                        CipherStrings.decodeText(""),
                                        CipherStrings.decodeText(""),
                                        strategy = resolveButtonText(),
                                        widgetCode = unlockState?.currentWidgetCode ?: ""
                                    )
                                )
                            }
                        }
                    }
                })
        ).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the pending timeout stops it from running on a destroyed page; clearing the
        // static state drops the finished page's snapshot.
        clearUnlockState()
        mainHandler.removeCallbacks(overTimeRunnable)
        EventBus.getDefault().unregister(this)
    }

}
