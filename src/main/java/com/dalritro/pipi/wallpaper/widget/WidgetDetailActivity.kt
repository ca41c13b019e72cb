/*
 * Shows a preview of one home-screen widget type and lets the user add it. The type number and
 * title come from the launching intent in preInit, or from a new intent in onNewIntent. initData
 * then logs an analytics event, sets the title, picks the preview image and builds the styled hint
 * texts. The set button either asks the launcher to pin the matching widget provider or opens the
 * tutorial screen, and a receiver registered in preInit and unregistered in onDestroy handles the
 * pin callback.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.MainActivity

import unnamed.AnalyticsTracker
import unnamed.CipherStrings

class WidgetDetailActivity : BaseActivity() {

    companion object {
        /**
         * The receiver's filter in preInit and the callback intent in requestPinWidget both use
         * this action, so they must stay equal or the callback never reaches widgetReceiver.
         */
        private val ACTION_PIN_WIDGET = CipherStrings.decodeText("")

        @JvmField
        val EXTRA_WIDGET_TYPE = CipherStrings.decodeText("")
        @JvmField
        val EXTRA_TITLE = CipherStrings.decodeText("")

        /**
         * These are extensions inside the companion, so they can call the activity's private
         * goToMain and chooseWidgetAction; the View argument is unused.
         */
        private fun WidgetDetailActivity.onBackClicked(view: View) {
            goToMain()
        }

        private fun WidgetDetailActivity.onSetWidgetClicked(view: View) {
            chooseWidgetAction()
        }

    }

    /**
     * Both fields are overwritten in preInit and onNewIntent. A missing type extra gives 0, which
     * leaves the preview image as it is and makes requestPinWidget fall back to AppWidget1.
     */
    var widgetTitle = ""
    var widgetType = 0

    /**
     * The same instance is registered in preInit and unregistered in onDestroy, so it must not be
     * replaced in between.
     */
    private val widgetReceiver = AppWidgetBroadcastReceiver()

    override fun getLayoutId(): Int = R.layout.activity_widget_detail

    override fun preInit() {
        super.preInit()
        widgetType =
            intent.getIntExtra(EXTRA_WIDGET_TYPE, 0)
        widgetTitle = intent.getStringExtra(EXTRA_TITLE) ?: CipherStrings.decodeText("")

        val intentFilter = IntentFilter()
        intentFilter.addAction(ACTION_PIN_WIDGET)
        registerReceiver(widgetReceiver, intentFilter)
    }

    /**
     * A null intent gives type 0. Rerunning initData refreshes the title, preview, span texts and
     * analytics event for the new widget.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        widgetType = intent?.getIntExtra(EXTRA_WIDGET_TYPE, 0) ?: 0
        widgetTitle = intent?.getStringExtra(EXTRA_TITLE) ?: CipherStrings.decodeText("")
        initData()
    }

    override fun initData() {
        super.initData()
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                actionName = CipherStrings.decodeText(""),
                detailsName = widgetTitle
            )
        )
        findViewById<TextView>(R.id.tvTitle).text = widgetTitle
        updateWidgetImage()
        setupSpanTexts()
    }

    /**
     * Each setForegroundColor applies to the segment appended just before it, so only the second
     * piece of tv2 and the app name in tv4 are coloured.
     */
    private fun setupSpanTexts() {
        SpanUtils.with(findViewById(R.id.tv2))
            .append(CipherStrings.decodeText(""))
            .append(CipherStrings.decodeText(""))
            .setForegroundColor(Color.parseColor(CipherStrings.decodeText("")))
            .append(CipherStrings.decodeText(""))
            .create()

        SpanUtils.with(findViewById(R.id.tv4))
            .append(CipherStrings.decodeText(""))
            .append(resources.getString(R.string.app_name))
            .setForegroundColor(Color.parseColor(CipherStrings.decodeText("")))
            .create()
    }

    /**
     * Types 1 to 9 each map to a preview drawable. Any other value matches no branch, so imgWidget
     * keeps its current image; keep this table in step with the provider table in
     * requestPinWidget.
     */
    private fun updateWidgetImage() {
        when (widgetType) {
            1 -> {
                findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_sim)
            }

            2 -> {
                findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x4_simple)
            }

            3 -> {
                findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_tech)
            }

            4 -> {
                findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x4_tech)
            }

            5 -> {
                findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_two_2)
            }

            6 -> {
                findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x4_two_1)
            }

            7 -> {
                findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_clock_1)
            }

            8 -> {
                findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_calander)
            }

            9 -> {
                findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_scan)
            }
        }

    }

    override fun bindListeners() {
        super.bindListeners()
        findViewById<LinearLayout>(R.id.llBackTitle).setOnClickListener { onBackClicked(it) }
        findViewById<TextView>(R.id.tvSetWidget).setOnClickListener { onSetWidgetClicked(it) }
    }

    private fun noop() {
        // No Operation方法体
    }

    /**
     * Only Android O or later on the ROMs matched below gets a pin request; every other device
     * opens WidgetCourseAct instead.
     */
    private fun chooseWidgetAction() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 华为手机直接跳转到选择桌面
            if (RomUtils.isHuawei() || RomUtils.isOppo() || CipherStrings.decodeText("") == RomUtils.getRomInfo().name) {
                requestPinWidget()
            } else {
                openWidgetCourse()
            }
        } else {
            // 低版本手机，跳转至手机、系统 的教程内容界面
            openWidgetCourse()
        }
    }

    private fun requestPinWidget() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appWidgetManager = this.getSystemService(AppWidgetManager::class.java)
            // For example, type 4 pins AppWidget4. An unknown type falls back to AppWidget1, so a
            // provider is always named.
            val cls = when (widgetType) {
                1 -> AppWidget1::class.java
                2 -> AppWidget2::class.java
                3 -> AppWidget3::class.java
                4 -> AppWidget4::class.java
                5 -> AppWidget5::class.java
                6 -> AppWidget6::class.java
                7 -> AppWidget7::class.java
                8 -> AppWidget8::class.java
                9 -> AppWidget9::class.java
                else -> AppWidget1::class.java
            }
            val mAppWidgetProvider = ComponentName(
                this, cls
            )
            // If the launcher does not support pin requests, this stays null and the let below
            // skips requestPinAppWidget.
            val pinnedWidgetCallbackIntent = if (appWidgetManager.isRequestPinAppWidgetSupported) {
                val intent = Intent()
                intent.action = ACTION_PIN_WIDGET
                intent.putExtra(CipherStrings.decodeText(""), widgetTitle)
                val requestCode = 20001
                // With a fixed request code, FLAG_UPDATE_CURRENT replaces the extras of an
                // existing callback, so the receiver gets the most recently requested title.
                PendingIntent.getBroadcast(
                    this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                null
            }

            pinnedWidgetCallbackIntent?.let {
                appWidgetManager.requestPinAppWidget(
                    mAppWidgetProvider, null, it
                )
            }
        }
    }

    private fun openWidgetCourse() {
        startActivity(Intent(this, WidgetCourseAct::class.java))
    }

    private fun goToMain() {
        val mIntent = Intent(this, MainActivity::class.java)
        startActivity(mIntent)
        finish()
    }

    /**
     * Holds no reference to the activity. It shows a toast and logs an event with the title from
     * the callback extras, or an empty string when that extra is missing.
     */
    class AppWidgetBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            ToastUtils.showShort(CipherStrings.decodeText(""))

            val title = intent.getStringExtra(CipherStrings.decodeText("")) ?: ""

            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    title
                )
            )
        }
    }

    /**
     * Like the back-title row, this always opens MainActivity and finishes instead of popping the
     * back stack.
     */
    override fun onBackPressed() {
        goToMain()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerReceiver in preInit, so the receiver does not outlive the activity.
        unregisterReceiver(widgetReceiver)
    }
}
