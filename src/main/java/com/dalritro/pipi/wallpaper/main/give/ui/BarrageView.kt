/*
 * Scrolls a repeating row of user avatars and names from right to left across the view, one item
 * at a time. setData appends users and starts the first item. Each item's animator schedules the
 * next one once the item passes a third of the width, and removes its item at the end. The user
 * index is stored in each item's tag so the next item continues the sequence, wrapping back to the
 * first user. clearBarrage empties the data, so the chain stops at its next step.
 */
package com.dalritro.pipi.wallpaper.main.give.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.AttrRes

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.main.give.bean.UserInfo

import unnamed.CipherStrings
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class BarrageView : FrameLayout {

    /**
     * Shared source for every item; setData appends rather than replaces, and each call also
     * starts a new chain at index 0.
     */
    private var userInfos = arrayListOf<UserInfo>()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    )

    private fun addBarrageItem(position: Int) {
        // Also ends a running chain after clearBarrage, because pending animators still call here.
        if (userInfos.size <= 0) {
            return
        }
        val itemView = createItemView(
                if (position >= userInfos.size) {
                    0
                } else {
                    position
                }
        )
        val layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_32)
        )
        addView(itemView, layoutParams)
        // Starts just beyond the right edge; with width 1080 the item moves from 1080 to -880.
        itemView.x = width.toFloat()
        //如果弹幕数据不够就循环弹幕数据

        animateItem(itemView, itemView.x, -width.toFloat() + 200)
    }

    private fun animateItem(itemView: View, startValue: Float, endValue: Float) {
        //每条弹幕只触发一次加载下一个弹幕
        var isAdd = true
        val valueAnim = ValueAnimator.ofFloat(startValue, endValue).apply {
            addUpdateListener {
                itemView.x = it.animatedValue as Float
                //如果item划过屏幕三分之一，就可以添加第二个弹幕了，弹幕数据循环插入（一直循环）
                if (itemView.x <= width / 3f && childCount <= 2 && isAdd) {
                    isAdd = false
                    //加载下一个弹幕
                    addBarrageItem(itemView.tag as Int + 1)
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    //动画执行完，移除弹幕
                    removeView(itemView)
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
            interpolator = LinearInterpolator()
            duration = 1000 * 10L
        }
        valueAnim.start()
    }

    fun setData(list: ArrayList<UserInfo>) {
        userInfos.addAll(list)
        addBarrageItem(0)
    }

    /**
     * The caller must pass a valid index; addBarrageItem wraps it first. Names longer than 5
     * characters are cut to 5, e.g. a 7-character name keeps its first 5.
     */
    fun createItemView(position: Int): View {
        val inflate = LayoutInflater.from(context).inflate(
                R.layout.layout_barrage_item, null
        )
        val iconUrl = userInfos[position].iconUrl
        Glide.with(context).load(iconUrl).apply(

                RequestOptions()
                        .circleCrop()
        ).into(inflate.findViewById<ImageView>(R.id.userInfoIcon))
        var name = userInfos[position].userName
        if (name.length > 5) {
            name = name.substring(0, 5)
        }
        inflate.findViewById<TextView>(R.id.userName).setText(
                name + CipherStrings.decodeText("")
        )
        // Read back by animateItem to pick the next user.
        inflate.tag = position
        return inflate

    }

    fun clearBarrage() {
        // Clears the data first so in-flight update listeners add nothing further.
        userInfos.clear()
        clearAnimation()
        removeAllViews()
    }

}
