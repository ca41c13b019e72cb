/*
 * Activity that hosts a GuluSubWallpaperFragment at position 0 in its container, with a back
 * button that finishes it.
 */
package com.sybenor.glbz.nature

import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.databinding.GuluActivityDynWpBinding

class GuluDynWpActivity : BaseVBActivity<GuluActivityDynWpBinding, ViewModel>() {
    override fun initViews(savedInstanceState: Bundle?) {
        binding.ivBack.setOnClickListener { finish() }
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing one and adding again would duplicate it.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(binding.flContainer.id, GuluSubWallpaperFragment().apply { withPosition(0) })
            .commit()
    }
}
