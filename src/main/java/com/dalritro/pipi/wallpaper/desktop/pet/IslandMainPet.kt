/*
 * Shows a set of pet items in a five-column grid, keeps the index of the chosen one and reports
 * each choice to one callback. A selection comes either from selectByWidgetCode, which loads a new
 * list and reports without animation, or from a tap on a row, which reports with animation. Both
 * paths update currentIndex and the adapter highlight before the callback runs.
 */
package com.dalritro.pipi.wallpaper.desktop.pet

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R

class IslandMainPet(val activity: Activity, val petView: View) {

    val adapter = IslandMainPetAdapter()
    var currentIndex = 0

    /**
     * Starts as a no-op, so selections made before setListener is called are not reported.
     */
    private var listener: (position: Int, animation: Boolean) -> Unit = { _, _ ->}

    init {
        setupRecycler()
        bindListeners()
    }

    private fun setupRecycler() {
        petView.findViewById<RecyclerView>(R.id.islandMainPetRecycler).layoutManager = GridLayoutManager(petView.context, 5)
        petView.findViewById<RecyclerView>(R.id.islandMainPetRecycler).adapter = adapter
    }

    private fun bindListeners() {
        adapter.setOnItemClickListener(::onItemClick)
        petView.findViewById<FrameLayout>(R.id.seeMore).setOnClickListener(::expandLayout)
    }

    fun reset() {
        currentIndex = 0
        // After clearing, index 0 is past the end of the empty list, so getCurrentPet returns null
        // until new data is set.
        adapter.setNewData(arrayListOf())
        adapter.setSelectedPosition(0)
    }

    fun getCurrentPet(): IslandPetBean? {
        return if (currentIndex >= adapter.data.size) null else adapter.data[currentIndex]
    }

    private fun expandLayout(view: View) {
        // Hides the mask and the see-more button, then lets the panel fill the width and wrap its
        // content; nothing here reverses it.
        petView.findViewById<ImageView>(R.id.masks).visibility = View.GONE
        petView.findViewById<FrameLayout>(R.id.seeMore).visibility = View.GONE
        val params: ViewGroup.LayoutParams = petView.layoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        petView.layoutParams = params
    }

    fun selectByWidgetCode(data: java.util.ArrayList<IslandPetBean>, widgetCode:String) {
        var select = data.indexOfFirst { it.pet.widgetCode == widgetCode }
        // An unmatched code falls back to the first item; with an empty list the callback still
        // receives position 0.
        select = if(select >= 0) select else 0

        adapter.setNewData(data)
        currentIndex = select
        adapter.setSelectedPosition(select)
        listener(select, false)
    }

    fun setListener(callback: (position: Int, animation: Boolean) -> Unit) {
        this.listener = callback
    }

    private fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        if (this.adapter.data[position] == null) return
        currentIndex = position
        this.adapter.setSelectedPosition(position)
        listener(position, true)
    }
}
