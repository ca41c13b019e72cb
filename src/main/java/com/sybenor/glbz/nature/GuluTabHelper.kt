/*
 * Registered under a route path so it can be looked up by that path. It builds four tab items, and
 * each one pairs a decoded title, a new fragment and selected and unselected icons.
 */
package com.sybenor.glbz.nature

import android.content.Context

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.sybenor.glbz.R
import com.sybenor.glbz.nature.featured.GuluFeaturedFragment
import com.dalritro.pipi.route.service.INatureTabHelper

import unnamed.CipherStrings
import unnamed.TabItem

@Route(path = "/app/NatureTabHelper")
class GuluTabHelper : INatureTabHelper {

    /**
     * Does nothing; the context is not used.
     */
    override fun init(context: Context?) = Unit

    override fun getTabs(): ArrayList<TabItem> {
        // Each call builds a new list with new fragment instances, in the fixed order featured,
        // avatar, widget, mine.
        val data = ArrayList<TabItem>()

        data.add(createTab(CipherStrings.decodeText(""), GuluFeaturedFragment(), R.mipmap.biic, R.mipmap.bi6w))

        data.add(createTab(CipherStrings.decodeText(""), GuluAvatarFragment(), R.mipmap.bimd, R.mipmap.bidz))

        data.add(createTab(CipherStrings.decodeText(""), GuluWidgetFragment(), R.mipmap.bi88, R.mipmap.bise))

        data.add(createTab(CipherStrings.decodeText(""), GuluMineFragment(), R.mipmap.bi_8, R.mipmap.biwo))

        return data
    }

    private fun createTab(title: String, fragment: Fragment, selectedIcon: Int, unselectedIcon: Int): TabItem {
        return TabItem().apply {
            this.title = title
            this.fragment = fragment
            this.selectedIcon = selectedIcon
            this.unselectedIcon = unselectedIcon
        }
    }
}
