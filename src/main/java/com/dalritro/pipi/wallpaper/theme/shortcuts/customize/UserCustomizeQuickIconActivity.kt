/*
 * Lets the user build a list of custom quick-launch rows, each pairing a target app package with a
 * themed name and icon, and passes the finished rows to ShortcutsManager. The adapter owns the
 * CustomizeQuickBean list, and the callback methods here change those same bean objects in place
 * and then redraw the list. bindListeners needs the footer view that initData inflates, because it
 * reads loadMoreView with !! and would throw if the footer were not there yet. The event-bus and
 * shortcut-receiver registration done in initData is undone in onDestroy. Most tap handlers log an
 * analytics event before they act.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.RequestShortcutPermissionDialog
import com.dalritro.pipi.wallpaper.theme.guide.CustomizeIconDialog
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.Counter
import unnamed.CustomizeQuickCallback
import com.lxj.xpopup.XPopup
import unnamed.RomCourseLauncher
import unnamed.TutorialHelper

/**
 * 用户自定义快捷方式设置
 */
class UserCustomizeQuickIconActivity : BaseActivity(), CustomizeQuickCallback {

    /**
     * Created when the activity is constructed and given this activity; it holds the row beans
     * that every position-based callback below indexes into.
     */
    private val adapter = CustomizeQuickIconAdapter(this)
    /**
     * Footer row holding the add-icon button; it is null until initData inflates it.
     */
    private var loadMoreView: View? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_user_customize_quick_icon
    }

    override fun needsStatusBarPadding(): Boolean {
        return false
    }

    override fun initData() {
        super.initData()
        // Paired with the unregister in onDestroy; without this, onMessageEvent never receives
        // Counter events.
        EventBus.getDefault().register(this)
        ShortcutsManager.registerReceiver(this)
        // Inflated with no parent because it is attached only as the adapter's footer, never as a
        // child of a container here.
        loadMoreView = LayoutInflater.from(this).inflate(
            R.layout.layout_user_customize_quick_icon_load_more,
            null
        )
        // The footer sits after the last row, so the add button stays at the bottom of the list
        // however many rows are added.
        adapter.addFooterView(loadMoreView!!)
        adapter.setActivity(this)
    }

    override fun initView() {
        super.initView()
        findViewById<RecyclerView>(R.id.customizeQuickIconRecyclerView).let {
            it.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            it.adapter = adapter
        }

        // 设置下划线
        SpanUtils
            .with(findViewById<TextView>(R.id.hintTextView))
            .append(CipherStrings.decodeText(""))
            .setUnderline()
            .create()

        // TutorialHelper decides whether the tutorial dialog appears; otherwise the tutorial entry
        // keeps its layout visibility.
        showTutorialIfNeeded()
    }

    override fun bindListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            handleCloseClick(it)
        }
        findViewById<TextView>(R.id.customizeQuickIconConfirm).setOnClickListener {
            handleConfirmClick(it)
        }

        val imageView = loadMoreView!!.findViewById<ImageView>(R.id.addAppIconView)
        imageView.setOnClickListener {
            handleAddIconClick(it)
        }

        findViewById<TextView>(R.id.hintTextView).setOnClickListener {
            handleHintClick(it)
        }

        findViewById<FrameLayout>(R.id.customizeQuickIconTutorial).setOnClickListener {
            handleTutorialClick(it)
        }
    }

    /**
     * 处理权限申请提示
     */
    private fun handleHintClick(view: View) {
        // 申请权限
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
            )
        )
        // Only shows the permission dialog; the result of the permission request is not read here.
        XPopup.Builder(this)
            .asCustom(RequestShortcutPermissionDialog(this))
            .show()
    }

    /**
     * 处理教程
     */
    private fun handleTutorialClick(view: View) {
        // 打开教程
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
            )
        )
        RomCourseLauncher.showCustomIcon(this, true)
    }

    private fun handleAddIconClick(view: View) {
        // 点击添加图标
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
            )
        )
        addNewItem()
    }

    /**
     * Adds one blank row, or two when the list holds zero or one rows. For example, an empty list
     * becomes 2 rows and a 1-row list becomes 3, but a 3-row list becomes 4.
     */
    override fun addNewItem() {
        val beans = ArrayList<CustomizeQuickBean>()
        beans.add(CustomizeQuickBean())
        // 列表不超过一项时一次添加两项，否则添加一项
        if (adapter.data.size<=1) {
            beans.add(CustomizeQuickBean())
            adapter.addData(beans)
        } else {
            adapter.addData(CustomizeQuickBean())
        }
    }

    private fun handleConfirmClick(view: View) {
        // 确认
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
            )
        )
        saveSelectedApps()
    }

    private fun handleCloseClick(view: View) {
        // 关闭
        finish()
    }

    /**
     * Copies each complete row into an AppInfoBean and skips incomplete ones silently. If no row
     * qualifies, a toast is shown and nothing is handed to ShortcutsManager.
     */
    private fun saveSelectedApps(){
        val beans = ArrayList<AppInfoBean>()
        for (bean in adapter.data) {
            if(isValidBean(bean)) {
                val appInfoBean = AppInfoBean()
                appInfoBean.themeId = System.currentTimeMillis()
                // The !! here cannot fail, because isValidBean already rejected a null or empty
                // themeAppName and appPackName.
                appInfoBean.label = bean.themeAppName!!
                appInfoBean.packageName = bean.appPackName!!
                // The themed bitmap is wrapped with the activity's resources so the drawable uses
                // the screen density.
                appInfoBean.icon = BitmapDrawable(resources,bean.themeAppIcon)
                beans.add(appInfoBean)
            }
        }
        // For example, three rows with only one complete row give a one-item list for
        // setPendingBeans.
        if(beans.size>=1){
            ShortcutsManager.setPendingBeans(beans)
        }else{
            ToastUtils.showShort(CipherStrings.decodeText(""))
        }
    }

    /**
     * A row passes only when all five fields are set. Both the original app name and icon and the
     * themed name and icon are required, even though saveSelectedApps copies only the themed pair
     * and the package.
     */
    private fun isValidBean(bean:CustomizeQuickBean):Boolean{
        if(TextUtils.isEmpty(bean.appPackName)){
            return false
        }
        if(TextUtils.isEmpty(bean.themeAppName)){
            return false
        }
        if(TextUtils.isEmpty(bean.appName)){
            return false
        }
        if(bean.themeAppIcon==null){
            return false
        }
        if(bean.appIcon==null){
            return false
        }
        return true
    }

    /**
     * While the dialog is up, the tutorial entry is hidden, and Back cannot dismiss the dialog.
     * Confirming plays the end animation with TutorialAnimationListener attached, while declining
     * shows the tutorial entry again.
     */
    private fun showTutorialIfNeeded() {
        if (TutorialHelper.shouldShowTutorial()) {
            findViewById<FrameLayout>(R.id.customizeQuickIconTutorial).visibility = View.GONE
            // 显示教程
            val tutorialDialog = CustomizeIconDialog(this) { isConfirmed ->
                if (isConfirmed) {
                    findViewById<LottieAnimationView>(R.id.guideEndAnimation).visibility =
                        View.VISIBLE
                    findViewById<LottieAnimationView>(R.id.guideEndAnimation).addAnimatorListener(
                        TutorialAnimationListener(this)
                    )
                    findViewById<LottieAnimationView>(R.id.guideEndAnimation).playAnimation()
                } else {
                    findViewById<FrameLayout>(R.id.customizeQuickIconTutorial).visibility =
                        View.VISIBLE
                }
            }
            XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .asCustom(tutorialDialog)
                .show()
        }
    }


    /**
     * Copies only the non-empty or non-null fields of the incoming bean onto the row, so a partial
     * update, such as a newly picked icon alone, keeps earlier choices. An out-of-range position
     * throws.
     */
    override fun onQuickBeanUpdated(position: Int, bean: CustomizeQuickBean) {
        val quickBeanAtPos = adapter.data[position]
        if (!TextUtils.isEmpty(bean.appPackName)) {
            quickBeanAtPos.appPackName = bean.appPackName
        }
        if (bean.themeAppIcon != null) {
            quickBeanAtPos.themeAppIcon = bean.themeAppIcon
        }
        if (!TextUtils.isEmpty(bean.themeAppName)) {
            quickBeanAtPos.themeAppName = bean.themeAppName
        }
        if (!TextUtils.isEmpty(bean.appName)) {
            quickBeanAtPos.appName = bean.appName
        }
        if (bean.appIcon != null) {
            quickBeanAtPos.appIcon = bean.appIcon
        }
        // Redraws the whole list rather than only the changed row.
        adapter.notifyDataSetChanged()
    }

    /**
     * Clears the row in place instead of removing it, so the list size and later positions stay
     * the same. The row then fails isValidBean until it is filled again.
     */
    override fun onQuickBeanRemoved(position: Int) {
        val quickBeanAtPos = adapter.data[position]
        quickBeanAtPos.appPackName = null
        quickBeanAtPos.appIcon = null
        quickBeanAtPos.appName = CipherStrings.decodeText("")
        quickBeanAtPos.beenSelected = false
        quickBeanAtPos.themeAppIcon = null
        quickBeanAtPos.themeAppName = CipherStrings.decodeText("")
        adapter.notifyDataSetChanged()
    }


    /**
     * Delivered on the main thread. The handler only logs analytics and does not read the Counter
     * it receives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(counter: Counter) {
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

    override fun onStart() {
        super.onStart()
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                state = CipherStrings.decodeText("")
            )
        )
    }

    /**
     * Undoes both registrations from initData before the base class tears down, so no events or
     * broadcasts reach the finished activity.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        ShortcutsManager.unregisterReceiver(this)
        super.onDestroy()
    }
}
