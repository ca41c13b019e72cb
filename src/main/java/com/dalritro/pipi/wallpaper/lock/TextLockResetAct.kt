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
import unnamed.DialogHelper.DialogBuilder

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

    private fun getHintText(): String = when (step) {
        0 -> CipherStrings.decode("")
        1 -> CipherStrings.decode("")
        2 -> CipherStrings.decode("")
        else -> ""
    }

    private fun popPwdForgetDialog(callBack: () -> Unit) {
        DialogBuilder(this)
            .setDialog(PwdForgetDialog(this) {
                if (it == 1) {
                    callBack()
                }
            })
            .show()
    }

    private fun applyStep(stepNum: Int) {
        step = stepNum
        AnalyticsTracker.track(
            CipherStrings.decode(""),
            AnalyticsTracker.track2(
                CipherStrings.decode(""),
                CipherStrings.decode(""),
                clicktext = CipherStrings.decode(""),
                subtext2 = getHintText()
            )
        )
    }

    override fun onStart() {
        super.onStart()
        applyStep(step)
    }

    override fun initView() {
        super.initView()
        textLockView.setMode(LockViewMode.INPUT_TEXT)
    }

    override fun initEvent() {
        super.initEvent()
        imgClose.setOnClickListener {
            onBackPressed()
        }
        tvNextSet.setOnClickListener {
            popPwdForgetDialog {
                applyStep(1)
                //点击忘记密码
                AnalyticsTracker.track(
                    CipherStrings.decode(""),
                    AnalyticsTracker.track2(
                        CipherStrings.decode(""),
                        CipherStrings.decode(""),
                        CipherStrings.decode(""),
                        CipherStrings.decode("")
                    )
                )
                textLockView.setMode(LockViewMode.DRAW_LINE)
                tvHintInfo.setText(CipherStrings.decode(""))
                tvNextSet.isClickable = false
            }
        }
        textLockView.setLockViewStateChangeListener {
            when (it) {
                LockViewState.FINISH_DRAW_LINE_FOR_SECOND -> {//两次连线成功
                    AnalyticsTracker.track(
                        CipherStrings.decode(""),
                        AnalyticsTracker.track2(
                            CipherStrings.decode(""),
                            CipherStrings.decode(""),
                            CipherStrings.decode(""),
                            CipherStrings.decode("")
                        )
                    )
                    ToastUtils.showShort(CipherStrings.decode(""))
                    onBackPressed()
                }
                LockViewState.FINISH_DRAW_LINE_FOR_FIRST -> {
                    applyStep(2)
                }
                LockViewState.ERROR_DRAW_LINE_FOR_SECOND -> {//两次连线不一致
                    AnalyticsTracker.track(
                        CipherStrings.decode(""),
                        AnalyticsTracker.track2(
                            CipherStrings.decode(""),
                            CipherStrings.decode(""),
                            CipherStrings.decode(""),
                            CipherStrings.decode("")
                        )
                    )
                    tvHintInfo.setText(CipherStrings.decode(""))
                    tvHintInfo.setTextColor(
                        Color.parseColor(
                            CipherStrings.decode("")
                        )
                    )
                }
                LockViewState.CLICK_TEXT_CELL -> {
                    AnalyticsTracker.track(
                        CipherStrings.decode(""),
                        AnalyticsTracker.track2(
                            CipherStrings.decode(""),
                            CipherStrings.decode(""),
                            CipherStrings.decode(""),
                            CipherStrings.decode("")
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
        fun start(context: Context) {
            context.startActivity(Intent(context, TextLockResetAct::class.java))
        }
    }

}
