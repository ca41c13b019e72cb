/*
 * Activity for resetting a text lock. The screen starts with the lock view in text-input mode.
 * Confirming the forget-password dialog switches the view to line drawing. The view's state events
 * then move the screen from a first drawing to a confirming second drawing. The step field holds
 * the current phase, and applyStep records it and sends an analytics event that carries that
 * step's hint text. A matching second drawing shows a toast and closes the screen.
 */
package com.dalritro.pipi.wallpaper.lock

import android.content.Context
import android.content.Intent
import android.graphics.Color
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.lock.dialog.PwdForgetDialog
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import kotlinx.android.synthetic.main.activity_text_lock_reset.*
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import com.lxj.xpopup.XPopup
/**
 * 字符锁页面
 */
class TextLockResetAct : BaseActivity() {
    /**
     * 0：输入字符密码
     * 1：忘记密码后，绘制新的连线
     * 2：第一次连线完成后，再次确认连线
     */
    var step = 0

    /**
     * Each phase 0 to 2 maps to its own decoded hint, and any other step value gives an empty
     * string.
     */
    private fun getHintText(): String = when (step) {
        0 -> CipherStrings.decodeText("")
        1 -> CipherStrings.decodeText("")
        2 -> CipherStrings.decodeText("")
        else -> ""
    }

    /**
     * The callback runs only when the dialog reports the value 1, so any other result leaves the
     * screen in its current phase.
     */
    private fun popPwdForgetDialog(callBack: () -> Unit) {
        XPopup.Builder(this)
            .asCustom(PwdForgetDialog(this) {
                if (it == 1) {
                    callBack()
                }
            })
            .show()
    }

    /**
     * The step is assigned before the event is built, because getHintText reads it; applyStep(2)
     * therefore reports the step 2 hint.
     */
    private fun applyStep(stepNum: Int) {
        step = stepNum
        AnalyticsTracker.track(
            CipherStrings.decodeText(""),
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                clicktext = CipherStrings.decodeText(""),
                subtext2 = getHintText()
            )
        )
    }

    /**
     * This runs on every start, including a return from the background, so the event for the
     * current step is sent again, not only for step 0.
     */
    override fun onStart() {
        super.onStart()
        applyStep(step)
    }

    override fun initView() {
        super.initView()
        // Text-input mode matches the initial step 0.
        textLockView.setMode(LockViewMode.INPUT_TEXT)
    }

    override fun bindListeners() {
        super.bindListeners()
        imgClose.setOnClickListener {
            onBackPressed()
        }
        tvNextSet.setOnClickListener {
            // Confirming the dialog moves to step 1, switches the view to line drawing and updates
            // the hint.
            popPwdForgetDialog {
                applyStep(1)
                //点击忘记密码
                AnalyticsTracker.track(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.track2(
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText("")
                    )
                )
                textLockView.setMode(LockViewMode.DRAW_LINE)
                tvHintInfo.setText(CipherStrings.decodeText(""))
                // Turning off clicks keeps the dialog from reopening while the new drawing is in
                // progress.
                tvNextSet.isClickable = false
            }
        }
        // These view states are the only things that move step from 1 to 2 and that finish the
        // reset.
        textLockView.setLockViewStateChangeListener {
            when (it) {
                LockViewState.FINISH_DRAW_LINE_FOR_SECOND -> {//两次连线成功
                    AnalyticsTracker.track(
                        CipherStrings.decodeText(""),
                        AnalyticsTracker.track2(
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText("")
                        )
                    )
                    ToastUtils.showShort(CipherStrings.decodeText(""))
                    // Leaving through the back action ends the flow once both drawings match.
                    onBackPressed()
                }
                LockViewState.FINISH_DRAW_LINE_FOR_FIRST -> {
                    // Step 2 marks the next drawing as the confirmation, while the hint text stays
                    // as set for step 1.
                    applyStep(2)
                }
                // A mismatch leaves step at 2, so the user can retry the confirmation; only the
                // hint text and its colour change.
                LockViewState.ERROR_DRAW_LINE_FOR_SECOND -> {//两次连线不一致
                    AnalyticsTracker.track(
                        CipherStrings.decodeText(""),
                        AnalyticsTracker.track2(
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText("")
                        )
                    )
                    tvHintInfo.setText(CipherStrings.decodeText(""))
                    tvHintInfo.setTextColor(
                        Color.parseColor(
                            CipherStrings.decodeText("")
                        )
                    )
                }
                LockViewState.CLICK_TEXT_CELL -> {
                    AnalyticsTracker.track(
                        CipherStrings.decodeText(""),
                        AnalyticsTracker.track2(
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText("")
                        )
                    )
                }
                else -> {
                    //ignore default
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_text_lock_reset

    companion object {
        /**
         * Launches this screen with a plain explicit intent and no extras or flags.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, TextLockResetAct::class.java))
        }
    }

}
