/*
 * Shows a detail screen for one widget, where the user previews it and adds it to the home screen,
 * optionally setting its background as wallpaper. Control runs from initView, which wires the
 * close and add buttons, to loadData, which asks WidgetPresenter for the widget. onWidgetLoaded
 * then stores widgetInfo and builds the preview, and the add button hands widgetInfo to
 * WidgetDataManager, after which onAddWidget either saves into an existing pin slot or requests a
 * new pin. A pin request arms a five-second timeout on mainHandler; a PinStatusEvent from EventBus
 * cancels it and closes the screen, otherwise the timeout resets the button and shows the guide
 * dialog. widgetInfo is the shared state almost every method reads, and EventBus registration in
 * initData is paired with unregistration in onDestroy.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.utils.WidgetDetailLocationHelper
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import com.dalritro.pipi.wallpaper.widget_new.dialog.SuperWidgetGuideDialog
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.AppIconStorage
import unnamed.ChatShareHelper
import unnamed.ConsentGate
import com.lxj.xpopup.XPopup
import unnamed.DownloadListener2
import com.bumptech.glide.Glide
import unnamed.PinStatusEvent
import unnamed.SingleCallback
import unnamed.CipherStrings
import unnamed.WidgetConfigEntity
import unnamed.WidgetDataManager
import unnamed.WidgetPinEvent
import unnamed.WidgetPresenter
import unnamed.WidgetViewFactory

/**
 * Implements SingleCallback so that WidgetDataManager, registered in myWidgetPresenter, can call
 * back into this activity.
 */
class SuperWidgetDetailAct: BaseWidgetActivity(), SingleCallback {


    companion object {
        /**
         * Opens the screen with a category string plus a constant marker extra, and starts it
         * directly from the given context.
         */
        fun startWithCategory(context: Context, category: String) {
            val intent = Intent(context, SuperWidgetDetailAct::class.java)
            intent.putExtra(CipherStrings.decodeText(""), category)
            intent.putExtra(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
            context.startActivity(intent)
        }

        /**
         * Like startWithCategory, but passes a title and a widget type instead of a category.
         */
        fun startWithTitle(
            context: Context,
            type: String,
            title: String
        ) {
            val intent = Intent(context, SuperWidgetDetailAct::class.java)
            intent.putExtra(CipherStrings.decodeText(""), title)
            intent.putExtra(CipherStrings.decodeText(""), type)
            intent.putExtra(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
            context.startActivity(intent)
        }

        /**
         * The pinId put here is read back in onAddWidget with a default of 0, so passing 0 behaves
         * the same as not passing an id.
         */
        fun start(
            context: Context,
            pinId: Int,
            type: String,
        ) {
            val intent = Intent(context, SuperWidgetDetailAct::class.java)
            intent.putExtra(CipherStrings.decodeText(""), type)
            intent.putExtra(CipherStrings.decodeText(""), pinId)
            intent.putExtra(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
            context.startActivity(intent)
        }

        /**
         * Opens the screen with only a widget type and the constant marker extra.
         */
        fun startWithCode(
            context: Context,
            type: String,
        ) {
            val intent = Intent(context, SuperWidgetDetailAct::class.java)
            intent.putExtra(CipherStrings.decodeText(""), type)
            intent.putExtra(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
            context.startActivity(intent)
        }
    }

    /**
     * Created lazily and attached to this activity on first use, which is the loadWidget call in
     * loadData.
     */
    private val widgetPresenter by lazy {
        WidgetPresenter().attach(this)
    }
    /**
     * Registers this activity as its SingleCallback when first accessed, so the first click or add
     * request also sets up the callback.
     */
    private val myWidgetPresenter by lazy {
        WidgetDataManager().apply {
            registerSingleCallback(this@SuperWidgetDetailAct)
        }
    }

    /**
     * Bound to the main looper so the timeout runnable runs on the UI thread, where it touches
     * views.
     */
    private val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }
    // 添加小组件超时：恢复按钮状态并展示引导弹窗
    private val pinOverTimeRunnable by lazy {
       // Lazy so the same instance is posted and later removed; removeCallbacks in onMessageEvent
       // and onDestroy only cancels this exact object.
       Runnable {
            findViewById<AddWidgetButton>(R.id.abApply).resetState()
            showGuideDialog()
        }
    }
    /**
     * Stays null until onWidgetLoaded succeeds, which is why every reader guards it with ?. or an
     * early return.
     */
    private var widgetInfo: WidgetInfoBean? = null
    /**
     * Null when the factory returns no view for the widget code; then no preview is added and no
     * location is requested.
     */
    private var widgetView: SuperWidgetDetailView? = null
    private val widgetDetailLocationHelper by lazy {
        WidgetDetailLocationHelper(this)
    }
    /**
     * The loading overlay shown here is hidden again in onWidgetLoaded or onError.
     */
    override fun loadData() {
        super.loadData()
        findViewById<View>(R.id.loadingView).visibility = View.VISIBLE
        widgetPresenter.loadWidget(widgetType)
    }

    /**
     * Must be balanced by the unregister in onDestroy, or EventBus keeps a reference to the
     * finished activity.
     */
    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)
    }

    override fun onWidgetLoaded(widgetEntity: WidgetInfoBean) {
        findViewById<View>(R.id.loadingView).visibility = View.GONE
        widgetInfo = widgetEntity
        // A null background URL is passed as an empty string so Glide always gets a non-null
        // model.
        Glide.with(this).load(widgetEntity.widgetBackgroundUrl ?: "")
            .into(findViewById<ImageView>(R.id.bg))

        widgetView = WidgetViewFactory.createDetailViewByCode(this, widgetEntity)
        widgetView?.let { widgetView ->
            findViewById<FrameLayout>(R.id.widgetContainer).addView(widgetView)
            // Location is requested only after the preview is in place, because the weather result
            // is delivered to widgetView.
            loadRewardLocation()
        }
        val btnAdd = findViewById<AddWidgetButton>(R.id.abApply)
        updateAddButton(widgetEntity, btnAdd)

    }

    /**
     * Does nothing before the widget has loaded; otherwise converts widgetInfo with
     * toMyAppWidgetPo and passes it to loadSingleItem.
     */
    override fun onAddClicked(id: Int) {
        widgetInfo?:return
        val myAppWidget = widgetInfo!!.toMyAppWidgetPo()
        myWidgetPresenter.loadSingleItem(myAppWidget)
    }

    /**
     * Branches on widgetTitle. The first branch overwrites an already pinned widget when a
     * non-zero pinId was passed; the other tracks the event and asks the launcher to pin. After
     * either branch, the wallpaper checkbox is tracked and, if checked, the background is
     * downloaded.
     */
    override fun onAddWidget(myAppWidget: WidgetConfigEntity) {
        if (widgetTitle == CipherStrings.decodeText("")) {
            // 带有 pinId 时直接更新对应的小组件并关闭页面
            val pinId = intent.getIntExtra(CipherStrings.decodeText(""), 0)
            if (pinId != 0) {
                NewAppWidgetManager.saveWidget(this, myAppWidget, pinId)
                ToastUtils.showShort(CipherStrings.decodeText(""))
                EventBus.getDefault().post(WidgetPinEvent(pinId))
                finish()
            }
        } else {
            val vipText = getVipText()
            val pageTag = getPageTag()
            val widgetCode = widgetInfo?.widgetCode?:""
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    actionType = CipherStrings.decodeText(""),
                    vipText = CipherStrings.decodeText(""),
                    contentId = vipText,
                    pageTag = pageTag,
                    widgetCode = widgetCode,
                )
            )
            if (ChatShareHelper.isPinWidgetSupported()) {
                findViewById<AddWidgetButton>(R.id.abApply).setPinning()
                NewAppWidgetManager.requestPinWidget(this, myAppWidget)
                // If no PinStatusEvent arrives within 5000 ms, for example because the user
                // ignored the system prompt, the runnable resets the button and shows the guide.
                mainHandler.postDelayed(pinOverTimeRunnable, 5000)

            } else {
                // When pinning is not supported, the guide dialog is shown at once instead of
                // starting a request and timeout.
                showGuideDialog()
            }
        }
        // The wallpaper field stays an empty string when the box is unchecked.
        val wallpaperText = if (findViewById<CheckBox>(R.id.cbWallpaper).isChecked) CipherStrings.decodeText("") else "";
        val pageTag = getPageTag()
        val widgetCode = widgetInfo?.widgetCode?:""
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                wallpaperText,
                pageTag = pageTag,
                widgetCode = widgetCode,
                )
        )
        if (findViewById<CheckBox>(R.id.cbWallpaper).isChecked) {
            downloadBackground()
        }

    }

    /**
     * Hides the overlay so a failed load does not leave the spinner over the screen.
     */
    override fun onError(errorCode: Int) {
        findViewById<View>(R.id.loadingView).visibility = View.GONE
        ToastUtils.showShort(CipherStrings.decodeText(""))
    }

    /**
     * Sends two impression events before wiring the listeners; the second one records whether
     * pinning is supported on this device.
     */
    override fun initView() {
        super.initView()
        val vipText = getVipText();
        val pageTag = getPageTag();
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                vipText = vipText,
                pageTag = pageTag,
                widgetCode = widgetType
            )
        )
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                "",
                CipherStrings.decodeText(""),
                if (ChatShareHelper.isPinWidgetSupported()) CipherStrings.decodeText("") else CipherStrings.decodeText("")
            )
        )

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    contentId = widgetInfo?.widgetCode ?: "",
                    fromSource = CipherStrings.decodeText(""),
                )
            )
            finish()
        }
        // A second tap within 800 ms is ignored, so a double tap cannot start two add flows.
        ClickUtils.applySingleDebouncing(
            findViewById<AddWidgetButton>(R.id.abApply),
            800
        ) {
            // Taps before the widget has loaded do nothing, because widgetInfo is still null.
            widgetInfo?.let { myWidget ->
                val vipText = getVipText()
                val pageTag = getPageTag()
                AnalyticsTracker.track2(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        vipText = vipText,
                        pageTag = pageTag,
                        fromSource = CipherStrings.decodeText(""),
                        widgetCode = myWidget.widgetCode ?: "",
                    )
                )
                myWidgetPresenter.onWidgetClicked(
                    this,
                    info = myWidget,
                    i = 2
                )
            }
        }

    }


    /**
     * Tracks the event and then shows the guide popup with the same page tag and widget code.
     */
    private fun showGuideDialog() {
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                pageTag = getPageTag(),
                widgetCode = widgetInfo?.widgetCode ?: ""
            )
        )
        XPopup.Builder(this)
            .asCustom(
                SuperWidgetGuideDialog(
                    this,
                    getPageTag(),
                    widgetInfo?.widgetCode ?: ""
                )
            ).show()
    }

    /**
     * Maps widgetTitle to a page tag by checking each known title in turn; only the last match
     * appends widgetCategory, and a title with no match gives an empty string.
     */
    fun getPageTag(): String {
        val widgetTitle = this.widgetTitle
        if (widgetTitle == CipherStrings.decodeText("")) {
            return CipherStrings.decodeText("")
        } else if (widgetTitle == CipherStrings.decodeText("")) {
            return CipherStrings.decodeText("")
        } else if (widgetTitle == CipherStrings.decodeText("")) {
            return CipherStrings.decodeText("")
        } else if (widgetTitle == CipherStrings.decodeText(""))
            return CipherStrings.decodeText("") + widgetCategory
        return ""
    }

    /**
     * Checks in order of precedence: a VIP user or status 2 always gets the first label, even if
     * the widget's status is 0. Status 0 then splits on NewAppWidgetManager.isSupported, and
     * status 1 has its own label. A null or unknown status, or no loaded widget, gives an empty
     * string.
     */
    private fun getVipText(): String {
        val widgetInfo = widgetInfo ?: return ""
        val status = widgetInfo.vipStatus
        var vipStatus = ""
        if (AppManager.isVipUser() || (status != null && status == 2)) {
            vipStatus = CipherStrings.decodeText("")
        } else if (status != null && status == 0) {
            vipStatus = if (!NewAppWidgetManager.isSupported()) {
                CipherStrings.decodeText("")
            } else {
                CipherStrings.decodeText("")
            }
        } else if (status != null && status == 1) {
            vipStatus = CipherStrings.decodeText("")
        }
        return vipStatus
    }

    /**
     * Saves the background to the path AppIconStorage gives for this widget code; it does nothing
     * until the widget has loaded.
     */
    private fun downloadBackground() {
        val bean = widgetInfo ?: return
        val widgetCode = bean.widgetCode ?: ""
        val resolve = AppIconStorage.getIconPath(this, widgetCode)
        DownloadHelper.download(
            bean.widgetBackgroundUrl,
            resolve,
            object : DownloadListener2<String> {
                override fun onProgress(progress: Int, process: Int) {
                    // 进度回调，可选实现
                }

                override fun onFailed() {
                    // The progress bar is dismissed on both failure and success, so neither
                    // outcome leaves it on screen.
                    AppManager.dismissProgressBar(this@SuperWidgetDetailAct)
                    ToastUtils.showShort(CipherStrings.decodeText(""))
                }

                override fun onSuccess(path: String) {
                    AppManager.dismissProgressBar(this@SuperWidgetDetailAct)
                    // Checks that the file exists before setting the wallpaper; the three toasts
                    // tell apart success, failure to set the wallpaper and a missing file.
                    if (File(path).exists()) {
                        val bean = WallPaperBean()
                        bean.localPathBean = LocalPathBean(path)
                        if (WallPaperModuleHelper.setWallpaperFromPath(
                                this@SuperWidgetDetailAct, bean.localPathBean?.path?:""
                            )
                        ) {
                            ToastUtils.showShort(CipherStrings.decodeText(""))
                        } else {
                            ToastUtils.showShort(CipherStrings.decodeText(""))
                        }
                    } else {
                        ToastUtils.showShort(CipherStrings.decodeText(""))
                    }
                }
            }
        )
    }

    /**
     * Only the two weather-capable widget codes request a location, and nothing is requested while
     * the consent prompt is showing.
     */
    private fun loadRewardLocation() {
        val code = widgetInfo?.widgetCode
        if (code == WidgetType.Super_Smart_Purple_46.code || code == WidgetType.Super_Simple_MoonNight_46.code) {
            if (ConsentGate.isShowingConsent()) return
            // On success the location goes to the preview to fetch weather; on failure the preview
            // keeps whatever it already shows.
            widgetDetailLocationHelper.requestLocation({ location: LocationBean ->
                widgetView?.fetchWeather(location)
            }, {
                // 定位失败时不处理
            })
        }
    }

    /**
     * Removes any pending timeout so the runnable cannot touch views after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        EventBus.getDefault().unregister(this)
    }
    /**
     * Delivered on the main thread. Only the arrival of the event matters, not its contents: it
     * cancels the timeout, resets the button, shows a toast and closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(pinSuccess: PinStatusEvent) {
        val pageTag = getPageTag()
        val widgetCode = widgetInfo?.widgetCode ?: ""
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                pageTag = pageTag,
                widgetCode = widgetCode
            )
        )
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        findViewById<AddWidgetButton>(R.id.abApply).resetState()
        ToastUtils.showShort(CipherStrings.decodeText(""))
        finish()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_super_widget_detail
    }
}
