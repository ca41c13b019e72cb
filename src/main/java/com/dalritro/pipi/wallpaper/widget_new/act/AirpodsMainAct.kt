/*
 * Runs a screen for setting up the Airpods widget: the user picks a style from a horizontal list,
 * types a display name, and sees both on a preview and a pop-up view. The presenter is created on
 * first access, registers this activity as its callback, loads the widget list and reports back
 * through onWidgetsLoaded, showPermissionDialog and onProgressDismissed. Each style selection
 * updates the previews, the add button and the headerText, selectedWidgetCode and buttonText
 * fields, which the permission dialog and every analytics event read. Confirming the dialog stores
 * the code and name through AirpodsManager, and reloadConfig then writes the stored config back
 * into the screen.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.expand.getPixelSize
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.adapter.AirpodsStyleAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.AirpodsConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CustomEditText
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsPopView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsView
import com.dalritro.pipi.wallpaper.widget_new.dialog.AirpodsPermissionDialog
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import unnamed.AirpodsCallback
import unnamed.AirpodsWidget
import unnamed.AnalyticsTracker
import unnamed.Callback3
import unnamed.CipherStrings
import com.lxj.xpopup.XPopup
import unnamed.RomCourseLauncher
import unnamed.WidgetDataManager

class AirpodsMainAct : BaseWidgetActivity(), AirpodsCallback {
    /**
     * Holds the loaded widgets and the selected position; getSelectedItem is what refreshState,
     * saveConfig and onSettingClick use to know the current style.
     */
    private val styleAdapter = AirpodsStyleAdapter()
    /**
     * Being lazy, the callback is registered once, on first access, and that same instance later
     * handles onSettingClick.
     */
    private val presenter by lazy {
        WidgetDataManager().apply {
            registerAirpodsCallback(this@AirpodsMainAct)
        }
    }

    /**
     * These three fields are filled only by refreshState and stay empty until a style is selected,
     * so events sent before loading finishes carry empty values.
     */
    private var headerText = ""
    private var selectedWidgetCode = ""
    private var buttonText = ""

    override fun getLayoutId(): Int = R.layout.activity_airpods_main

    override fun initView() {
        super.initView()
        
        // Fixed square size for the preview container
        val size = getPixelSize(R.dimen.pipi_dp_360)
        findViewById<WidgetScaleLayout>(R.id.wsAirpodsContainer).setForceWidgetSize(intArrayOf(size, size))

        // Restore the saved name and style
        reloadConfig()
        
        // A horizontal list, so the styles scroll sideways above the preview.
        findViewById<RecyclerView>(R.id.rvStyle).apply {
            layoutManager = LinearLayoutManager(this@AirpodsMainAct, RecyclerView.HORIZONTAL, false)
            adapter = styleAdapter
        }
        
        findViewById<TextView>(R.id.tvPreview).run {
            SpanUtils.with(this)
                .append(CipherStrings.decodeText(""))
                .setUnderline()
                .create()
        }

        // Below Android 12 (S) both problem hints are hidden; from S on, the detail text is built
        // from coloured spans plus one clickable span that calls onProblemClick.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            findViewById<TextView>(R.id.tvProblem).visibility=View.GONE
            findViewById<TextView>(R.id.tvProblemD).visibility=View.GONE
        }else{
            findViewById<TextView>(R.id.tvProblemD).run {
                SpanUtils.with(this)
                    .append(CipherStrings.decodeText(""))
                    .setForegroundColor(Color.parseColor(CipherStrings.decodeText("")))
                    .append(CipherStrings.decodeText(""))
                    .setForegroundColor(Color.parseColor(CipherStrings.decodeText("")))
                    .append(CipherStrings.decodeText(""))
                    .apply { setFontSize(14,true) }
                    .setClickSpan(Color.parseColor(CipherStrings.decodeText("")),false
                    ) { onProblemClick(it) }
                    .append(CipherStrings.decodeText(""))
                    .setForegroundColor(Color.parseColor(CipherStrings.decodeText("")))
                    .create()
            }

        }




    }

    override fun bindListeners() {
        super.bindListeners()
        // Each view gets its click handler by method reference, so the handlers keep the signature
        // of the View click listener.
        findViewById<ImageView>(R.id.close).setOnClickListener(::onCloseClick)
        findViewById<TextView>(R.id.tvPreview).setOnClickListener(::onPreviewClick)
        findViewById<TextView>(R.id.tvClose).setOnClickListener(::onResetClick)
        findViewById<AddWidgetButton>(R.id.abSetting).setOnClickListener(::onSettingClick)
        // Dismissing only hides the pop view; onPreviewClick has to make it visible again before
        // calling show().
        findViewById<AirpodsPopView>(R.id.airpodsPopView).onDismissListener = object : AirpodsPopView.ErrorListener {
            override fun onDismiss() {
                findViewById<AirpodsPopView>(R.id.airpodsPopView).visibility = View.GONE
            }
        }
        styleAdapter.setOnItemClickListener(::onStyleClick)
        // Every text change goes straight to updatePreview, so both preview views follow the
        // typing without a save.
        findViewById<CustomEditText>(R.id.etName).setOnTextChangeListener(object : CustomEditText.OnTextChangeListener {
            override fun onTextChanged2(content: String) {
                updatePreview(content)
            }
        })
    }

    override fun initData() {
        super.initData()
        // The progress bar shown here is dismissed either in onWidgetsLoaded or in
        // onProgressDismissed.
        AppManager.showProgressBar(context = this)
        presenter.loadAirpodsWidgets()
    }

    /**
     * The dialog is built from the fields as they stand after the last selectStyle; a result of 0
     * saves the config, and any other result does nothing.
     */
    override fun showPermissionDialog(widgetId: Int) {
        val dialog = AirpodsPermissionDialog(this, headerText, selectedWidgetCode, buttonText, object : Callback3<Int> {
            override fun call(result: Int) {
                handleResult((result as Number).toInt())
            }

            fun handleResult(which: Int) {
                if (which == 0) {
                    saveConfig()
                }
            }
        })
        XPopup.Builder(this).asCustom(dialog).show()
    }

    override fun onWidgetsLoaded(widgets: ArrayList<AirpodsWidget>) {
        AppManager.dismissProgressBar(this)
        // With an empty list the progress bar is already gone, but no style gets selected and no
        // load event is reported.
        if (widgets.isEmpty()) return

        styleAdapter.setNewData(widgets)

        // indexOfFirst gives -1 when no code matches widgetType, and takeIf turns that into null
        // so index 0 is used; with codes [a, b, c], widgetType c selects 2 and widgetType z
        // selects 0.
        val defaultIndex = widgets.indexOfFirst { it.widgetInfo.widgetCode == widgetType }.takeIf { it >= 0 } ?: 0
        selectStyle(defaultIndex)

        // Reported after selectStyle, so the event already carries the selected code and header.
        reportEvent(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
    }

    override fun onProgressDismissed(widgetId: Int) {
        AppManager.dismissProgressBar(this)
    }

    /**
     * An empty name is replaced by a default text on both previews only; the edit field itself
     * stays empty.
     */
    private fun updatePreview(content: String) {
        var nameText = content
        if (nameText.isEmpty()) {
            nameText = CipherStrings.decodeText("")
        }
        findViewById<AirpodsPopView>(R.id.airpodsPopView).setName(nameText)
        findViewById<AirpodsView>(R.id.airpodsPreview).setName(nameText)
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    /**
     * headerText is chosen by comparing widgetTitle with fixed titles; for the first title the
     * suffix is widgetType when the selected code differs from it, otherwise widgetCategory, and
     * any unmatched title gives an empty header.
     */
    private fun refreshState() {
        val bean = styleAdapter.getSelectedItem() ?: return
        val code = bean.widgetInfo.widgetCode.orEmpty()
        val title = widgetTitle
        headerText = when {
            title == CipherStrings.decodeText("") -> if (code != widgetType) CipherStrings.decodeText("") + widgetType else CipherStrings.decodeText("") + widgetCategory
            title == CipherStrings.decodeText("") -> CipherStrings.decodeText("")
            title == CipherStrings.decodeText("") -> CipherStrings.decodeText("")
            else -> ""
        }
        selectedWidgetCode = code
        // A null vipStatus counts as 2. A VIP user or status 2 gets the first text; otherwise
        // status 0 picks between two texts by NewAppWidgetManager.isSupported(), status 1 has its
        // own text and any other value gives empty. For example, a non-VIP user with status 1 gets
        // the status-1 text.
        val vipStatus = bean.widgetInfo.vipStatus ?: 2
        val vip = AppManager.isVipUser() || vipStatus == 2

        buttonText = if (vip) {
            CipherStrings.decodeText("")
        } else when (vipStatus) {
            0 -> if (NewAppWidgetManager.isSupported()) CipherStrings.decodeText("") else CipherStrings.decodeText("")
            1 -> CipherStrings.decodeText("")
            else -> ""
        }
    }

    private fun onPreviewClick(view: View) {
        reportEvent(CipherStrings.decodeText(""))
        findViewById<AirpodsPopView>(R.id.airpodsPopView).visibility = View.VISIBLE
        findViewById<AirpodsPopView>(R.id.airpodsPopView).show()
    }

    /**
     * Every event goes through this one builder, which always adds the current buttonText field,
     * headerText as title and selectedWidgetCode; the buttonName argument is sent as info.
     */
    private fun reportEvent(eventName: String, subPage: String = CipherStrings.decodeText(""), buttonType: String = "", buttonName: String = "", pageName: String = CipherStrings.decodeText("")) {
        val json = AnalyticsTracker.buildJson(CipherStrings.decodeText(""), pageName, eventName, subPage, buttonType, buttonText, title = headerText, info = buttonName, widgetCode = selectedWidgetCode)
        AnalyticsTracker.track2(CipherStrings.decodeText(""), json)
    }

    /**
     * The preview is given the style's resource name first, then selectStyle updates the
     * selection, the other views and the fields.
     */
    private fun onStyleClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val newItem = styleAdapter.data[position]
        val oldItem = styleAdapter.getSelectedItem()
        // Ignore a click on the style that is already selected
        if (newItem.widgetInfo.widgetCode == oldItem?.widgetInfo?.widgetCode) return

        val style = styleAdapter.data[position].style
        findViewById<AirpodsView>(R.id.airpodsPreview).setStyle(style.resName)
        selectStyle(position)
        reportEvent(CipherStrings.decodeText(""), buttonType = style.widgetCode)
    }

    /**
     * After clearing, reloadConfig empties the screen's saved state and updateCloseVisibility
     * hides this reset button, because it is shown only while a config exists.
     */
    private fun onResetClick(view: View) {
        AirpodsManager.getInstance().clearAirpodsConfig()
        reloadConfig()
    }

    private fun onProblemClick(view: View) {
        RomCourseLauncher.showAccessible(this)
    }

    /**
     * The position is set first so getSelectedItem returns the new bean, and refreshState runs
     * last so the fields match it. Both views get a fixed battery of 100, and the current name is
     * applied again to both.
     */
    private fun selectStyle(position: Int) {
        styleAdapter.setSelectedPosition(position)
        val bean = styleAdapter.getSelectedItem() ?: return
        val info = bean.widgetInfo
        val addButton = findViewById<AddWidgetButton>(R.id.abSetting)
        super.updateAddButton(info, addButton)
        findViewById<AirpodsView>(R.id.airpodsPreview).setStyle(info.widgetCode.orEmpty())
        findViewById<AirpodsView>(R.id.airpodsPreview).setBattery(100, true)
        findViewById<AirpodsPopView>(R.id.airpodsPopView).setStyle(bean.widgetInfo.widgetCode.orEmpty())
        findViewById<AirpodsPopView>(R.id.airpodsPopView).setBattery(100, true)
        updatePreview(findViewById<CustomEditText>(R.id.etName).text.toString())
        refreshState()
    }

    private fun updateCloseVisibility() {
        val hasConfig = AirpodsManager.getInstance().hasConfig()
        findViewById<TextView>(R.id.tvClose).visibility = if (hasConfig) View.VISIBLE else View.GONE
    }

    /**
     * A reused instance only reloads the saved config here; the style list and selection are kept
     * as they were.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        reloadConfig()
    }

    /**
     * Close visibility is checked first, then the stored name fills the edit field, whose change
     * listener passes it on to the previews, and the stored code marks the used style in the list.
     */
    private fun reloadConfig() {
        updateCloseVisibility()
        val config = AirpodsManager.getInstance().loadConfig()
        findViewById<CustomEditText>(R.id.etName).setText(config.customName)
        styleAdapter.setUsedWidgetCode(config.widgetCode)
    }

    /**
     * The event is reported before the null check, so a click with no selected style is still
     * tracked; with a selection, the presenter gets the widget info and i = 4.
     */
    private fun onSettingClick(view: View) {
        reportEvent(CipherStrings.decodeText(""))
        val bean = styleAdapter.getSelectedItem() ?: return
        presenter.onWidgetClicked(this, info = bean.widgetInfo, i = 4)
    }

    /**
     * A null field text is saved as an empty name. After saving, reloadConfig shows the reset
     * button and marks the saved code as used, and the event's button name depends on whether the
     * name is empty.
     */
    private fun saveConfig() {
        val bean = styleAdapter.getSelectedItem() ?: return
        val config = AirpodsConfig(bean.widgetInfo.widgetCode.orEmpty(), findViewById<CustomEditText>(R.id.etName).text?.toString() ?: "")
        AirpodsManager.getInstance().saveConfig(config)
        ToastUtils.showShort(CipherStrings.decodeText(""))
        reloadConfig()
        reportEvent("", CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(if (config.customName.isNotEmpty()) "" else ""))
    }

    companion object {
        /**
         * Only this starter adds FLAG_ACTIVITY_NEW_TASK, so it can start the screen from a
         * non-activity context; the other two omit it and rely on being called from an activity.
         */
        fun start(context: Context, widgetCode: String) {
            val intent = Intent(context, AirpodsMainAct::class.java)
            intent.putExtra(CipherStrings.decodeText(""), widgetCode)
            intent.putExtra(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Sets the same widget code and fixed extra as startSimple, plus extraValue under its own
         * key.
         */
        fun startWithExtra(context: Context, widgetCode: String, extraValue: String) {
            val intent = Intent(context, AirpodsMainAct::class.java)
            intent.putExtra(CipherStrings.decodeText(""), extraValue)
            intent.putExtra(CipherStrings.decodeText(""), widgetCode)
            intent.putExtra(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
            context.startActivity(intent)
        }

        fun startSimple(context: Context, widgetCode: String) {
            val intent = Intent(context, AirpodsMainAct::class.java)
            intent.putExtra(CipherStrings.decodeText(""), widgetCode)
            intent.putExtra(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
            context.startActivity(intent)
        }
    }

    /**
     * When the activity is recreated from saved state, every activity is finished through
     * ActivityUtils and MyLauncherActivity is started with a true boolean extra; a fresh launch
     * skips this.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            ActivityUtils.finishAllActivities()
            val intent = Intent(this, MyLauncherActivity::class.java)
            intent.putExtra(CipherStrings.decodeText(""), true)
            startActivity(intent)
        }
    }
}
