/*
 * Reloads the fragment's current page on every ON_RESUME event of the lifecycle this observer is
 * added to.
 */
package com.dalritro.pipi.wallpaper.nature

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * 头像页所在的页面回到前台时，重新加载当前分类
 */
class NatureAvatarActivityObserver(private val fragment: NatureAvatarFragment) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        fragment.loadCurrentPage()
    }
}
