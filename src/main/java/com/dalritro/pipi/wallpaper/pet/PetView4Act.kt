/*
 * Draws a pet inside an activity layout as a RelativeLayout holding a Lottie view, and implements
 * PetViewContract so PetAnimController can read its position, size and movement area and place it.
 * The movement area is the parent's measured size, read once after the first layout. A touch drag
 * moves the view within screen limits: the animator is cancelled on down and resumed on up. The
 * bean set through setBean supplies the directory from which animation paths are built.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.PetAnimController
import unnamed.PetOverlayManager
import unnamed.PetViewContract

class PetView4Act @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs),
    PetViewContract {
    /**
     * These act as the border reported to the controller and stay 0 until the posted
     * updateParentSize runs.
     */
    private var parentWidthValue = 0
    private var parentHeightValue = 0
    private var bean: PetBean? = null

    var petAnimHelper = PetAnimController(this)

    var lottieAnimationView: LottieAnimationView

    init {
        setBackgroundColor(Color.TRANSPARENT)
        LayoutInflater.from(context).inflate(R.layout.layout_pet_view_window, this)

        lottieAnimationView = findViewById(R.id.lottiePet)

        // Deferred with post because the parent is not attached while the constructor runs, so its
        // measured size can only be read later.
        post {
            updateParentSize(this)
        }
    }

    /**
     * Looks the view up again instead of returning the field; both refer to the same lottiePet
     * child.
     */
    override fun getLottieView(): LottieAnimationView {
        return findViewById(R.id.lottiePet)
    }

    override fun getBorderHeight(): Int {
        return parentHeightValue
    }

    override fun getBorderWidth(): Int {
        return parentWidthValue
    }

    override fun getCurX(): Int {
        return x.toInt()
    }

    override fun getCurY(): Int {
        return y.toInt()
    }

    override fun getPetHeight(): Int {
        return measuredHeight
    }

    override fun getPetWidth(): Int {
        return measuredWidth
    }

    fun getParentWidth(): Int {
        return parentWidthValue
    }

    fun setParentWidth(p: Int) {
        parentWidthValue = p
    }

    fun getParentHeight(): Int {
        return parentHeightValue
    }

    fun setParentHeight(p: Int) {
        parentHeightValue = p
    }

    private var lastTouchX: Float = 0f
    private var lastTouchY: Float = 0f
    /**
     * Raw coordinates are screen-based, so the deltas stay correct even though the view itself
     * moves between events.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val action = event?.action
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // Stops any running animation so it does not move the view while the finger drags
                // it.
                petAnimHelper.getAnimator()?.cancel()
                recordDownTime = System.currentTimeMillis()
                lastTouchX = event!!.rawX
                lastTouchY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val moveX = event!!.rawX - lastTouchX
                val moveY = event.rawY - lastTouchY
                lastTouchX = event.rawX
                lastTouchY = event.rawY
                // Example: x is 100 and rawX goes from 500 to 530, so newX is 130. It is then held
                // within 0 to screen width minus the view width, for instance 1080 - 200 = 880.
                var newX = x.toInt() + moveX.toInt()
                var newY = y.toInt() + moveY.toInt()
                if (newX < 0) newX = 0
                else if (newX > ScreenUtils.getScreenWidth() - measuredWidth)
                    newX = ScreenUtils.getScreenWidth() - measuredWidth
                // Vertical limits come from PetOverlayManager's dimensions. The lowest value is
                // minY, and the highest is screen height minus both paddings, with the view height
                // not subtracted.
                if (newY < PetOverlayManager.getDimens().minY)
                    newY = PetOverlayManager.getDimens().minY
                else if (newY > ScreenUtils.getScreenHeight() - PetOverlayManager.getDimens().bottomPadding - PetOverlayManager.getDimens().topPadding)
                    newY = ScreenUtils.getScreenHeight() - PetOverlayManager.getDimens().bottomPadding - PetOverlayManager.getDimens().topPadding
                x = newX.toFloat()
                y = newY.toFloat()
            }
            MotionEvent.ACTION_UP -> {
                petAnimHelper.resumeAnim()
            }
        }

        // Every event is consumed, including a null one, so this view keeps receiving the whole
        // gesture.
        return true
    }

    override fun setPosition(x: Int, y: Int) {
        this.x = x.toFloat()
        this.y = y.toFloat()
    }

    fun setBean(bean: PetBean) {
        this.bean = bean
        // Setting a bean restarts the animation, so the controller picks up the new pet's
        // animations.
        petAnimHelper.resumeAnim()
    }

    /**
     * Returns an empty string while no bean is set. Otherwise it joins the pet directory with the
     * animation name.
     */
    override fun getAnimText(lottie: PetAnimLottie): String {

        return bean?.let {
            PetOverlayManager.getPetDir(it) + PetOverlayManager.getAnimName(lottie)
        } ?: ""
    }

    /**
     * Holds the System.currentTimeMillis value of the last ACTION_DOWN.
     */
    var recordDownTime: Long = 0

    // Takes the measured size of the parent once the first layout pass is done.
    private fun updateParentSize(act: PetView4Act) {
        // The cast requires the view to be attached to a ViewGroup by the time the posted action
        // runs.
        val parent = act.parent as ViewGroup
        act.setParentWidth(parent.measuredWidth)
        act.setParentHeight(parent.measuredHeight)
    }
}
