/*
 * Moves a pet around its view in an endless chain of animators: moveOnce walks to a random point,
 * and pauseThenMove waits before the next walk. Each animator starts the next one through thenRun,
 * and animator always holds the one that is running, so cancelling it ends the loop. The walk's
 * main direction picks one of four Lottie files.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import com.airbnb.lottie.LottieCompositionFactory
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie
import java.io.File
import java.io.FileInputStream
import kotlin.math.abs
import kotlin.random.Random

/**
 * 宠物的走动：在视图给出的范围内随机选一个目标点，按移动方向播放上 / 下 / 左 / 右的 Lottie 动画并移过去，
 * 到达后停一会儿再走下一段；拖动时调用方取消当前动画，松手后（onRelease / resumeAnim）接着走
 */
class PetAnimController(private val view: PetViewContract) {

    private var animator: ValueAnimator? = null
    private var currentAnim: PetAnimLottie? = null

    fun getAnimator(): ValueAnimator? = animator

    fun start() {
        animator?.cancel()
        moveOnce()
    }

    fun resumeAnim() = start()

    fun onRelease() = start()

    private fun moveOnce() {
        // The pet's top-left corner is kept within [0, border minus pet size), so the pet is never
        // drawn past the border.
        val maxX = view.getBorderWidth() - view.getPetWidth()
        val maxY = view.getBorderHeight() - view.getPetHeight()
        // A view that is not yet laid out, or is smaller than the pet, stops the loop here until
        // start is called again.
        if (maxX <= 0 || maxY <= 0) return
        val fromX = view.getCurX()
        val fromY = view.getCurY()
        val toX = Random.nextInt(maxX)
        val toY = Random.nextInt(maxY)
        val dx = toX - fromX
        val dy = toY - fromY
        playAnim(
            if (abs(dx) >= abs(dy)) {
                if (dx >= 0) PetAnimLottie.RIGHT_ANIM else PetAnimLottie.LEFT_ANIM
            } else {
                if (dy >= 0) PetAnimLottie.DOWN_ANIM else PetAnimLottie.UP_ANIM
            }
        )
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            // The duration is 8 ms per pixel along the longer axis, with a floor of 600 ms: a 300
            // px walk lasts 2400 ms, and a 40 px walk lasts 600 ms instead of 320.
            duration = (maxOf(abs(dx), abs(dy)) * MILLIS_PER_PIXEL).coerceAtLeast(MIN_DURATION)
            addUpdateListener {
                val f = it.animatedValue as Float
                view.setPosition(fromX + (dx * f).toInt(), fromY + (dy * f).toInt())
            }
            thenRun { pauseThenMove() }
            start()
        }
    }

    private fun pauseThenMove() {
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = PAUSE_MILLIS
            thenRun { moveOnce() }
            start()
        }
    }

    /** 动画走完（未被取消）后接着做 next */
    private fun ValueAnimator.thenRun(next: () -> Unit) = addListener(object : AnimatorListenerAdapter() {
        // The flag is needed because cancel() also fires onAnimationEnd; without it, a cancelled
        // walk would still schedule the next step.
        private var canceled = false

        override fun onAnimationCancel(animation: Animator) {
            canceled = true
        }

        override fun onAnimationEnd(animation: Animator) {
            if (!canceled) next()
        }
    })

    private fun playAnim(anim: PetAnimLottie) {
        val lottieView = view.getLottieView() ?: return
        if (anim == currentAnim) return
        val path = view.getAnimKey(anim)
        // A missing file leaves currentAnim unchanged, so the next walk in that direction tries to
        // load the file again.
        if (!File(path).isFile) return
        currentAnim = anim
        // The composition loads asynchronously, with path doubling as the cache key; once it is
        // ready, the listener sets it and loops it without end.
        LottieCompositionFactory.fromJsonInputStream(FileInputStream(path), path).addListener {
            lottieView.setComposition(it)
            lottieView.repeatCount = ValueAnimator.INFINITE
            lottieView.playAnimation()
        }
    }

    private companion object {
        const val MILLIS_PER_PIXEL = 8L
        const val MIN_DURATION = 600L
        const val PAUSE_MILLIS = 3000L
    }
}
