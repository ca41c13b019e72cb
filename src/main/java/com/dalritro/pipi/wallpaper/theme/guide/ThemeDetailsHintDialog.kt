/*
 * Shows a bottom popup that guides the user on theme details and passes their choice to the
 * caller's listener. When the popup is created, it records a show event, looks up its views and
 * attaches two click handlers. Tapping the tutorial opens the theme course, reports false and
 * dismisses. Tapping any member of the select-all group reports true and dismisses. Views are
 * looked up through a per-instance cache that clearViewCache empties.
 */
package com.dalritro.pipi.wallpaper.theme.guide

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.Group
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.PageTracker
import unnamed.RomCourseLauncher

class ThemeDetailsHintDialog(var mContext: Context, var listener: ((Boolean)->Unit)) : BaseBottomPopupView(mContext){

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_details_guide
    }

    interface ChoiceCallback {
        fun onResult(result: Boolean)
    }

    override fun onCreate() {
        super.onCreate()
        // bindViews casts each lookup without a null check, so both ids must exist in this layout.
        bindViews()
        PageTracker.trackThemeDetailsShow()
    }

    private fun bindViews() {
        // Records an analytics event as soon as the dialog is set up, before any click.
        trackEvent("", CipherStrings.decodeText(""))
        (findView(R.id.themeDetailsGuideTutorial) as TextView).setOnClickListener(this::onTutorialClick)
        (findView(R.id.gpAllSelect) as Group).setGroupClickListener(this::onSelectAllClick)
    }

    private fun onTutorialClick(v : View) {
        trackEvent(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        RomCourseLauncher.showTheme(mContext, true)
        // The tutorial path always reports false, then closes the popup.
        listener.invoke(false)
        dismiss()
    }

    private fun onSelectAllClick(v : View) {
        // Only a tap on label_3 records the extra event. Every other group member still reports
        // true and dismisses.
        if (v.id == (findView(R.id.label_3) as TextView).id) {
            trackEvent(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        }
        listener.invoke(true)
        dismiss()
    }

    private fun trackEvent(menu: String, name: String) {
        AnalyticsTracker.track2(CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), menu, name)
        )
    }

    // Views looked up by id, kept so each id is searched only once
    private var viewCache: MutableMap<Int, View?> = mutableMapOf()
    /**
     * A cache hit skips findViewById. A miss stores only a non-null view, so an absent id is
     * searched on every call.
     */
    override fun findView(@IdRes id: Int): View? {
        var view: View? = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    override fun clearViewCache() {
        // Forces later findView calls to search the hierarchy afresh.
        viewCache.clear()
    }

}
