/*
 * Lists a theme's widgets in a vertical RecyclerView and shows an underlined guide link that calls
 * RomCourseLauncher.showAssorted. The adapter is created lazily on first access in initView and
 * reads theme at that moment, so theme should be set before then. Widgets are passed to the
 * adapter only when theme.widgets is non-null.
 */
package com.dalritro.pipi.wallpaper.theme

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.widget.WidgetListAdapter
import kotlinx.android.synthetic.main.fragment_theme_set_widget_item.*
import unnamed.CipherStrings
import unnamed.RomCourseLauncher

/**
 * 设置组件
 */
class ThemeSetWidgetItemFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.fragment_theme_set_widget_item
    /**
     * Takes the value of theme at first access. Reassigning theme later does not change what the
     * adapter was given.
     */
    val adapter by lazy {
        WidgetListAdapter(
            theme = theme
        )
    }

    var theme: ThemeBean? = null

    override fun initData() {
        super.initData()
    }

    override fun initView() {
        super.initView()
        rcvList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        rcvList.adapter = adapter

        theme?.widgets?.let {
            adapter.setList(it)
        }

        // Underlines the guide text so it reads as a link.
        SpanUtils.with(tvGuide)
            .append(CipherStrings.decodeText(""))
            .setUnderline()
            .create()
    }

    override fun bindListeners() {
        super.bindListeners()
        tvGuide.setOnClickListener {
            onGuideClick(it)
        }
    }

    private fun onGuideClick(view: View) {
        RomCourseLauncher.showAssorted(requireContext())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
