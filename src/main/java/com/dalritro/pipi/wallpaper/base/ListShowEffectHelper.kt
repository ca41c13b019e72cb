package com.dalritro.pipi.wallpaper.base

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/**
 * 列表条目的展示效果：条目第一次展示时显示并播放一次效果动画，之后再绑定时不再显示
 */
object ListShowEffectHelper {

    /** 已展示过效果的条目 */
    private val shownIds = HashSet<String>()

    fun bindShowEffect(effectView: View?, bean: BaseBean) {
        effectView ?: return
        if (!shownIds.add(bean.execId)) {
            effectView.visibility = View.GONE
            return
        }
        effectView.visibility = View.VISIBLE
        (effectView as? LottieAnimationView)?.playAnimation()
    }
}
