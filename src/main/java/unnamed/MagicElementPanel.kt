/*
 * Fills the element strip. On a new selection it records the material through MagicWallpaperHelper
 * and restarts the preview surface.
 */
package unnamed

import android.opengl.GLSurfaceView
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.magic.element.ElementAdapter
import com.dalritro.pipi.wallpaper.magic.element.ElementBean

/**
 * 魔法壁纸预览下方的素材列表：点选一个素材后预览换成它
 */
class MagicElementPanel(
    private val panelView: View,
    private val elements: ArrayList<ElementBean>,
    private val glSurfaceView: GLSurfaceView
) {

    private val adapter = ElementAdapter()

    fun show() {
        val recyclerView = panelView.findViewById<RecyclerView>(R.id.recyclerViewElements)
        recyclerView.layoutManager = LinearLayoutManager(panelView.context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = adapter
        adapter.setList(elements)
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.selectedPosition == position) return@setOnItemClickListener
            adapter.selectedPosition = position
            // A null material number is passed on as an empty string.
            MagicWallpaperHelper.selectMaterial(elements[position].materialNo.orEmpty())
            // Pausing and resuming the GLSurfaceView restarts its rendering, so the preview
            // reflects the change.
            glSurfaceView.onPause()
            glSurfaceView.onResume()
        }
        recyclerView.visibility = View.VISIBLE
    }
}
