/*
 * Holds a single NatureMagicItemFragment in the flContainer child frame. It builds that fragment
 * in initView from a CategoryBean whose code comes from CipherStrings.decodeText, and its other
 * lifecycle overrides only call super.
 */
package com.dalritro.pipi.wallpaper.nature

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.CipherStrings

class NatureMagicFragment: BaseFragment() {

    override fun initData() {
        super.initData()
    }

    override fun loadData() {
        super.loadData()
    }

    override fun initView() {
        super.initView()
        val bean = CategoryBean()
        bean.code = CipherStrings.decodeText("")
        val fragment = NatureMagicItemFragment.newInstance(bean)
        childFragmentManager.beginTransaction().apply {
            // replace swaps out any fragment already in flContainer, so running initView again
            // still leaves one child.
            replace(R.id.flContainer, fragment)
        }.commit()
    }

    override fun lazyLoad() {
        super.lazyLoad()
    }

    override fun bindListeners() {
        super.bindListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getLayoutId() = R.layout.layout_fragment_magic_nature

}
