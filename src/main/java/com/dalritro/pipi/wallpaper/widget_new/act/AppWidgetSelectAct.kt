/*
 * Shows a selection screen for one home-screen widget id and closes itself once that widget is
 * added. handleIntent runs on first start and on every new intent. It reads the id and title
 * extras, sets the title text, and swaps the single fragment in flContainer for either a category
 * list or the widget editor, depending on the title. The activity is registered with EventBus from
 * preInit until onDestroy. A WidgetAddedEvent whose id matches the stored widgetId starts another
 * activity and finishes this one.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.MyWidgetFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.RomCourseLauncher
import unnamed.WidgetAddedEvent
import unnamed.WidgetSizeHelper

class AppWidgetSelectAct : BaseActivity() {
    /**
     * Stays -1 until handleIntent stores the id from the intent; onMessageEvent compares incoming
     * events against it.
     */
    private var widgetId = -1

    /**
     * The one fragment now in flContainer, kept so the next handleIntent can remove it before
     * adding its replacement instead of stacking fragments.
     */
    private var currentFragment: BaseFragment? = null
    override fun initData() {
        super.initData()
        // Skipped when the activity has no intent; onNewIntent goes through the same path, so a
        // reused instance reloads its content from the new extras.
        handleIntent(intent ?: return)
    }

    override fun bindListeners() {
        super.bindListeners()
        (findViewCached(R.id.close) as ImageView).setOnClickListener {
            AnalyticsTracker.自定义事件上报(
                CipherStrings.decodeText(""),
                AnalyticsTracker.自定义参数对象接口(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText("")
                )
            )
            // Reports the event first, then closes the screen.
            finish()
        }
        (findViewCached(R.id.tvGuide) as TextView).setOnClickListener {
            AnalyticsTracker.自定义事件上报(
                CipherStrings.decodeText(""),
                AnalyticsTracker.自定义参数对象接口(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText("")
                )
            )
            RomCourseLauncher.launch(this)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_app_widget_select
    }


    private fun handleIntent(intent: Intent) {
        AnalyticsTracker.自定义事件上报(
            CipherStrings.decodeText(""),
            AnalyticsTracker.自定义参数对象接口(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
            )
        )
        // A missing id extra gives 0, not the -1 that widgetId starts with.
        val appWidgetId = intent.getIntExtra(CipherStrings.decodeText(""), 0)
        widgetId = appWidgetId
        val title = intent.getStringExtra(EXTRA_TITLE) ?: CipherStrings.decodeText("")

        (findViewCached(R.id.tvTitle) as TextView).text = WidgetSizeHelper.typeKey(title)

        // Removal of the old fragment and addition of the new one share one transaction and are
        // committed together.
        supportFragmentManager.beginTransaction().apply {
            currentFragment?.let {
                remove(it)
            }

            // An exact title match picks the category list in super-widget mode; any other title,
            // including the fallback from EXTRA_TITLE, opens the editor for that source.
            currentFragment = if (title == CipherStrings.decodeText("")) {
                WidgetCategoryFragment().apply {
                    categoryCode = CipherStrings.decodeText("")
                    superWidgetMode = true
                    // In category mode the widget id is handed over as selectedIndex.
                    selectedIndex = appWidgetId
                }
            } else {
                MyWidgetFragment().apply {
                    sourceId = title
                    widgetId = appWidgetId
                    // Edit mode is set on the fragment before it is added to the transaction.
                    enterEditMode()
                }
            }
            currentFragment?.let {
                add(R.id.flContainer, it)
            }
        }.commit()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent ?: return)
    }

    override fun preInit() {
        super.preInit()
        // Must stay paired with the unregister in onDestroy, or EventBus keeps delivering to a
        // destroyed activity.
        EventBus.getDefault().register(this)

    }



    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    var viewCache: MutableMap<Int, View> = mutableMapOf()
    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findViewCached(viewId: Int): View? {
        // computeIfAbsent keeps no null result, so an id with no matching view is looked up again
        // on every call.
        return viewCache.computeIfAbsent(viewId) { findViewById(it) }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetAddedEvent) {
        // Events for other widget ids are ignored and the screen stays open.
        if (event.widgetId() == widgetId) {
            val launchIntent = Intent(CipherStrings.decodeText(""))
            // NEW_TASK lets the launch start outside this activity's task before finish() removes
            // the screen.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            launchIntent.addCategory(CipherStrings.decodeText(""))
            startActivity(launchIntent)
            finish()
        }
    }

    companion object {
        @JvmField
        val EXTRA_TITLE = CipherStrings.decodeText("")
        /**
         * NEW_TASK is added so callers with a non-activity Context, such as a service or receiver,
         * can start this screen.
         */
        fun createIntent(context: Context, id: Int, title: String): Intent {
            return Intent(context, AppWidgetSelectAct::class.java).apply {
                putExtra(CipherStrings.decodeText(""), id)
                putExtra(CipherStrings.decodeText(""), title)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }
}
