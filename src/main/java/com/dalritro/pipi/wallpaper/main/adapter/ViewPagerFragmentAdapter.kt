/*
 * Serves fragment pages to a ViewPager2 from an in-memory list, where each page position is the
 * index into that list.
 */
package com.dalritro.pipi.wallpaper.main.adapter

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPagerFragmentAdapter : FragmentStateAdapter {

    private val fragments = ArrayList<Fragment>()

    constructor(fragmentManager: FragmentManager, lifecycle: Lifecycle) : super(
        fragmentManager,
        lifecycle
    )

    constructor(fragment: Fragment) : this(fragment.childFragmentManager, fragment.lifecycle)

    constructor(fragmentActivity: FragmentActivity) : this(
        fragmentActivity.supportFragmentManager,
        fragmentActivity.lifecycle
    )

    /**
     * Returns the stored instance instead of building a new one, so position must be a valid index
     * in the list.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]

    override fun getItemCount(): Int = fragments.size

    @SuppressLint("NotifyDataSetChanged")
    fun setFragments(list: List<Fragment>): ViewPagerFragmentAdapter {
        fragments.clear()
        fragments.addAll(list)
        return this
    }

    fun addFragment(fragment: Fragment): ViewPagerFragmentAdapter {
        fragments.add(fragment)
        return this
    }
}
