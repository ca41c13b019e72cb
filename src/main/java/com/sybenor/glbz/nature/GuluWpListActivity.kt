/*
 * Shows the wallpaper list for one category. start puts a CategoryBean and a title into the
 * launching Intent. initViews reads them back, shows the title and places a
 * NatureHomeItemFragment, set to that category and tab position 0, in the container. The back
 * button finishes the screen.
 */
package com.sybenor.glbz.nature

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.databinding.GuluActivityWpListBinding
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.nature.NatureHomeItemFragment
import unnamed.CipherStrings

class GuluWpListActivity : BaseVBActivity<GuluActivityWpListBinding, ViewModel>() {
    companion object {
        @JvmField
        val EXTRA_CATEGORY: String = CipherStrings.decodeText("")
        @JvmField
        val EXTRA_TITLE: String = CipherStrings.decodeText("")

        fun start(context: Context, category: CategoryBean, title: String) {
            val intent = Intent(context, GuluWpListActivity::class.java)
            // The category travels as a Serializable extra, which is why initViews reads it with
            // getSerializableExtra and casts it back.
            intent.putExtra(EXTRA_CATEGORY,category)
            intent.putExtra(EXTRA_TITLE,title)
            context.startActivity(intent)
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        binding.ivBack.setOnClickListener {
            onCloseClick(it)
        }
        // The non-null cast means this screen expects to be opened through start, with the
        // category extra present.
        val category = intent.getSerializableExtra(EXTRA_CATEGORY) as CategoryBean
        val title = intent.getStringExtra(EXTRA_TITLE)
        binding.tvTitle.text = title

        val transaction = supportFragmentManager.beginTransaction()
        val id = binding.flContainer.id
        val fragment = NatureHomeItemFragment().apply {
            withCategory(category)
            withTabPosition(0)
        }
        // The fragment is added only on a first launch, because after recreation the fragment
        // manager restores the earlier fragment and adding again would stack a second one in the
        // container.
        if (savedInstanceState == null) transaction.add(id,fragment).commit()
    }

    private fun onCloseClick(view: View) {
        finish()
    }
}
