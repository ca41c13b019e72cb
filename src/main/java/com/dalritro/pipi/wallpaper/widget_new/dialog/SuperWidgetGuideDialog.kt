/*
 * A centered popup that shows a four-step widget guide, colouring parts of steps 2 to 4 with
 * spans. It offers a close button and a check button, and both log an analytics event that carries
 * widgetCode and recordSource before dismissing. The check button also calls
 * RomCourseLauncher.showWidget. Views are found through findViewCached, which stores findViewById
 * results in viewCache until clearViewCache empties it.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.RomCourseLauncher

@SuppressLint("ViewConstructor")
class SuperWidgetGuideDialog(
    context: Context,
    private val recordSource: String,
    private val widgetCode: String,
) : BaseCenterPopupView(context) {

    /**
     * The width cap is the screen width minus 48dp; e.g. a 1080px screen at density 3 loses 144px,
     * giving 936px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    /**
     * Each cast to TextView expects the id to exist in the layout; if the lookup returns null, the
     * cast throws.
     */
    override fun initViews() {
        super.initViews()

        (findViewCached(R.id.tvStep1) as TextView).text = CipherStrings.decodeText("")
        // In SpanUtils each setForegroundColor styles the segment appended just before it, so the
        // first part gets the parsed colour and the second black; create() applies the result to
        // the view.
        SpanUtils.with(findViewCached(R.id.tvStep2) as TextView)
            .append(CipherStrings.decodeText(""))
            .setForegroundColor(Color.parseColor(CipherStrings.decodeText("")))
            .append(CipherStrings.decodeText(""))
            .setForegroundColor(Color.BLACK)
            .create()
        SpanUtils.with(findViewCached(R.id.tvStep3) as TextView)
            .append(CipherStrings.decodeText(""))
            .setForegroundColor(Color.parseColor(CipherStrings.decodeText("")))
            .append("${context.getString(R.string.app_name)}")
            .setForegroundColor(Color.BLACK)
            .create()
        // The three segments alternate parsed colour, black, parsed colour.
        SpanUtils.with(findViewCached(R.id.tvStep4) as TextView)
            .append(CipherStrings.decodeText(""))
            .setForegroundColor(Color.parseColor(CipherStrings.decodeText("")))
            .append(CipherStrings.decodeText(""))
            .setForegroundColor(Color.BLACK)
            .append(CipherStrings.decodeText(""))
            .setForegroundColor(Color.parseColor(CipherStrings.decodeText("")))
            .create()
        (findViewCached(R.id.tvClose) as TextView).setOnClickListener {
            // buryPoint

            AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                widgetJson = widgetCode, sourceWidgetJson = recordSource,))
            dismiss()
        }
        (findViewCached(R.id.tvCheck) as TextView).setOnClickListener {
            // buryPoint

            AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                widgetJson = widgetCode, sourceWidgetJson = recordSource,))
            // The launcher gets the popup's context before dismiss runs.
            RomCourseLauncher.showWidget(context)
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_super_widget_guide
    }


    // Views already looked up, keyed by id
    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * On a cache miss it falls back to findViewById and stores only non-null views, so a missing
     * id is searched again on every call.
     */
    override fun findViewCached(id: Int): View? {
        val map = viewCache
        var view = map[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                map[id] = view
            }
        }
        return view
    }

    /**
     * After clearing, the next findViewCached call searches the view tree again.
     */
    override fun clearViewCache() {
        viewCache.clear()
    }
}
