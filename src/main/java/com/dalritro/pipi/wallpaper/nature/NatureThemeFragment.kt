/*
 * Hosts one ThemeItemFragment in flContainer and gives it a ThemeTabBean whose code is a fixed
 * constant. The other overrides only call through to BaseFragment.
 */
package com.dalritro.pipi.wallpaper.nature

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.theme.ThemeItemFragment
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import unnamed.CipherStrings

class NatureThemeFragment : BaseFragment() {

    override fun initData() {
        super.initData()

    }

    override fun onInvisible() {
        super.onInvisible()

    }

    override fun initView() {
        super.initView()
        // childFragmentManager ties the nested fragment to this fragment's lifecycle, and replace
        // swaps out any fragment already in flContainer instead of stacking a second one.
        var fragmentTransaction = childFragmentManager.beginTransaction()
        var themeItemFragment = ThemeItemFragment()
        var tabBean = ThemeTabBean()
        tabBean.code = CipherStrings.decodeText("")
        // The tab is attached before commit so the child already has its code when the transaction
        // runs.
        themeItemFragment.tab = tabBean
        fragmentTransaction.replace(R.id.flContainer, themeItemFragment).commit()
    }

    override fun lazyLoad() {
        super.lazyLoad()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_nature
    }

}
