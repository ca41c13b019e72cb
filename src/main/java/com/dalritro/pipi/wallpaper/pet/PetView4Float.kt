/*
 * Shows one pet as a floating overlay window that the user can drag or tap. Touches on the
 * inflated root view move the window by the raw pointer delta, kept inside the screen using sizes
 * and margins from PetOverlayManager, and each move is pushed through the WindowManager. A quick
 * press stops all pets and opens a dialog, while a longer press hands control back to
 * PetAnimController. Dragging, setPosition and the controller's position and size queries all
 * share one layout params object. show adds the window and starts the controller; hide cancels the
 * animator and removes the window.
 */
package com.dalritro.pipi.wallpaper.pet

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.CipherStrings
import unnamed.PetAnimController
import unnamed.PetOverlayManager
import unnamed.PetViewContract

/**
 * 浮窗版宠物视图。
 * 实现 [PetViewContract]，由 [PetAnimController] 驱动动画/移动。
 */
@SuppressLint("ClickableViewAccessibility")
class PetView4Float(
        private var context: Context,
        petBean: PetBean
) : PetViewContract {

    /**
     * The JVM names are changed so these property accessors do not clash with the explicit
     * getPetBean and setPetBean functions further down.
     */
    var petBean: PetBean = petBean
        @JvmName("petBeanValue") get
        @JvmName("updatePetBean") set

    /**
     * Inflated with no parent because the WindowManager hosts it, so its size comes from the
     * window params rather than a parent layout.
     */
    private var rootView: ViewGroup = LayoutInflater.from(context)
            .inflate(R.layout.layout_pet_view_window, null) as ViewGroup


    /**
     * Lazy, so the system service is only looked up on first use, then cast to WindowManager.
     */
    private val windowManagerLazy = lazy {
        context.getSystemService(CipherStrings.decodeText("")) as WindowManager
    }

    /**
     * Built once; every drag and setPosition call changes this same instance.
     */
    private val wmParamsLazy = lazy {
        createLayoutParams()
    }

    /**
     * The controller gets this view as its contract, from which it reads position and size and
     * moves the pet.
     */
    private val petController = PetAnimController(this)

    init {
        setupTouchListener()
    }

    /**
     * Other pets are stopped before the dialog opens; if the binder reference is null or cleared,
     * no dialog is shown.
     */
    private fun showPetDialog() {
        //打开对话框，其他宠物要停下
        PetOverlayManager.stopAll()
        val binder = PetOverlayManager.getBinderRef()?.get()
        binder?.showDialog(petBean)
    }

    /**
     * Set on ACTION_DOWN and compared on ACTION_UP to tell a tap from a drag.
     */
    private var touchDownTime = 0L

    private fun getWindowManager(): WindowManager = windowManagerLazy.value


    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchListener() {
        rootView.setOnTouchListener(object : View.OnTouchListener {
            // Raw screen coordinates of the previous event, so each move applies only the change
            // since the last one.
            private var lastX = 0f
            private var lastY = 0f
            override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
                event ?: return false

                when (event.action) {
                     MotionEvent.ACTION_DOWN -> {
                         touchDownTime=System.currentTimeMillis()
                        // Cancelling stops the animation from moving the window while the finger
                        // holds it.
                        petController.getAnimator()?.cancel() //避免继续移动
                        lastX = event.rawX
                        lastY = event.rawY
                    }

                    //移动
                    MotionEvent.ACTION_MOVE -> {
                        val rawX = event.rawX
                        val rawY = event.rawY

                        // Example: lastX 100 and rawX 112 give dx 12, so a window at x 300 moves
                        // to 312.
                        val dx = rawX - lastX
                        val dy = rawY - lastY

                        lastX = rawX
                        lastY = rawY

                        // toInt truncates, so any fractional part of each delta is dropped.
                        var newX = getLayoutParams().x + dx.toInt()
                        var newY = getLayoutParams().y + dy.toInt()

                        //限制在屏幕范围内
                        if (newX < 0) {
                            newX = 0
                        } else if (newX > ScreenUtils.getScreenWidth() - PetOverlayManager.getDimens().width()) {
                            newX = ScreenUtils.getScreenWidth() - PetOverlayManager.getDimens().width()
                        }

                        // y is kept between the top margin and screenHeight - petHeight -
                        // bottomMargin.
                        if (newY < PetOverlayManager.getDimens().topMargin()) {
                            newY = PetOverlayManager.getDimens().topMargin()
                        } else if (newY > ScreenUtils.getScreenHeight() - PetOverlayManager.getDimens().height() - PetOverlayManager.getDimens().bottomMargin()) {
                            newY = ScreenUtils.getScreenHeight() - PetOverlayManager.getDimens().height() - PetOverlayManager.getDimens().bottomMargin()
                        }

                        getLayoutParams().x = newX
                        getLayoutParams().y = newY

                        getWindowManager().updateViewLayout(rootView, getLayoutParams())
                    }


                    // Only the time since ACTION_DOWN is checked, so a drag released within 200 ms
                    // also counts as a tap.
                    MotionEvent.ACTION_UP -> {
                        //看是单击还是拖动后抬起
                        if (System.currentTimeMillis() - touchDownTime < 200) {
                            //单击，打开对话框
                            showPetDialog()
                        } else {
                            petController.onRelease()

                        }
                    }
                }
                return false
            }
        })
    }
    //创建窗口参数
    private fun createLayoutParams(): WindowManager.LayoutParams {
        val wmParams = WindowManager.LayoutParams()
        // TYPE_APPLICATION_OVERLAY is used from API 26 (O); older releases use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE
        }
        // Not focusable and not touch modal, so keys and touches outside the pet reach the apps
        // behind; the window also keeps the screen on and shows over the lock screen.
        wmParams.flags =
                (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_FULLSCREEN
                        or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        wmParams.format = PixelFormat.RGBA_8888
        wmParams.alpha = 1.0f
        wmParams.width = PetOverlayManager.getDimens().width()
        wmParams.height = PetOverlayManager.getDimens().height()
        // Top-start gravity makes x and y offsets from the top-left corner, which is what the drag
        // limits assume.
        wmParams.gravity = Gravity.TOP or Gravity.START
        // Starts centred: a 1080 screen and a 200 pet give x = 540 - 100 = 440.
        wmParams.x = (ScreenUtils.getScreenWidth() / 2) - (PetOverlayManager.getDimens().width() / 2)
        wmParams.y = (ScreenUtils.getScreenHeight() / 2) - (PetOverlayManager.getDimens().height() / 2)
        return wmParams
    }

    private fun getLayoutParams() = wmParamsLazy.value

    /**
     * The borders are the full screen size; the margins used while dragging are not subtracted
     * here.
     */
    override fun getBorderHeight(): Int {
        return ScreenUtils.getScreenHeight()
    }

    override fun getBorderWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun getCurX(): Int {
        return getLayoutParams().x
    }

    override fun getCurY(): Int {
        return getLayoutParams().y
    }

    override fun getLottieView(): LottieAnimationView {
        return rootView.findViewById<LottieAnimationView>(R.id.lottiePet)
    }

    override fun getPetHeight(): Int {
        return getLayoutParams().height
    }

    override fun getPetWidth(): Int {
        return getLayoutParams().width
    }


    /**
     * The pet directory and the animation name are joined with no separator.
     */
    override fun getAnimKey(lottie: PetAnimLottie): String {
        return "${PetOverlayManager.getPetDir(petBean)}${PetOverlayManager.getAnimName(lottie)}"
    }

    /**
     * Only the reference changes; the touch listener and the window attachment stay with the
     * previous view.
     */
    fun setRootView(rootView: ViewGroup) {
        this.rootView = rootView
    }

    fun getPetBean(): PetBean = petBean

    fun getTouchDownTime(): Long = touchDownTime

    fun setContext(context: Context) {
        this.context = context
    }

    fun setTouchDownTime(touchDownTime: Long) {
        this.touchDownTime = touchDownTime
    }

    fun getContext(): Context = context

    /**
     * If addView throws, the controller is not started and the error is dropped; returning this
     * allows call chaining.
     */
    fun show(): PetView4Float {
        try {
            getWindowManager().addView(rootView, getLayoutParams())
            petController.start()
        } catch (e: Exception) {
            //添加失败时忽略
        }
        return this
    }

    /**
     * Changes the shared params, so getCurX and getCurY report the new place at once.
     */
    override fun setPosition(x: Int, y: Int) {
        getLayoutParams().x = x
        getLayoutParams().y = y
        getWindowManager().updateViewLayout(rootView, getLayoutParams())
    }

    /**
     * The animator is cancelled before removal, so it does not move a view that has left the
     * window; errors from removeView are ignored.
     */
    fun hide() {
        try {
            petController.getAnimator()?.cancel()
            getWindowManager().removeView(rootView)
        } catch (e: Exception) {
        }
    }

    fun setPetBean(petBean: PetBean) {
        this.petBean = petBean
    }

    fun getRootView(): ViewGroup = rootView
}
