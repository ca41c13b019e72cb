package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import org.greenrobot.eventbus.EventBus
import unnamed.AdContainer
import unnamed.AdController
import unnamed.AnalyticsTracker
import unnamed.ActivityHelper
import unnamed.ChargeStateEvent
import unnamed.CipherStrings
import unnamed.DetainStateEvent
import unnamed.EventRecord
import unnamed.EventSource
import unnamed.EventTracker
import unnamed.ExecBean
import unnamed.StatsChannel

/**
 * 设置成功
 */
class SettingSuccessfulDialog(
    activity: Activity, scene: SetSuccessScene,
    callback: SettingCloseCallback? = null, bean: ExecBean? = null,
) : BaseCenterPopupView(activity) {
    var bean: ExecBean? = null
    var activity = activity
    var sceneType = scene
    var closeState = 0
    var callback: SettingCloseCallback? = null

    init {
        this.callback = callback
        this.bean = bean
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_setting_callback
    }

    override fun onCreate() {
        super.onCreate()
        //上报 设置成功弹窗曝光
        when (sceneType) {
            SetSuccessScene.CHARGE_ANIM -> {
                AnalyticsTracker.track(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildParams(
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        actionType = CipherStrings.decodeText(""),
                        execId = bean?.execId ?: "",
                        sceneInfo = CipherStrings.decodeText("")
                    )
                )
            }
            SetSuccessScene.TEXT_LOCK -> {
                AnalyticsTracker.track(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildParams(
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        actionType = CipherStrings.decodeText(""),
                        execId = bean?.execId ?: "",
                        activityInfo = ActivityHelper.of(activity).getInfo()
                    )
                )
            }
            SetSuccessScene.MULTICLASS_WALLPAPER -> {
                AnalyticsTracker.track(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildParams(
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        actionType = CipherStrings.decodeText("")
                    )
                )
            }
            else -> {
                AnalyticsTracker.track(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildParams(
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        actionType = CipherStrings.decodeText(""),
                        sceneInfo = sceneType.info,
                        activityInfo = ActivityHelper.of(activity).getInfo(),
                        categoryName = DetailPresenter.getCurrentCategory()?.name ?: "",
                        execId = bean?.execId ?: "",
                        sex = AppManager.getSex()
                    )
                )

                //上报设置成功弹窗（ 非多文件壁纸）
                EventRecord(
                    bean?.execId ?: "",
                    when (sceneType.code) {
                        7 -> EventSource.source7()
                        3 -> EventSource.source3()
                        8 -> EventSource.source8()
                        0 -> EventSource.source0()
                        1 -> EventSource.source1()
                        else -> EventSource.sourceOther()
                    }, StatsChannel.channel()
                ).apply {
                    if (sceneType == SetSuccessScene.DYNAMIC_WALLPAPER || sceneType == SetSuccessScene.STATIC_WALLPAPER) {
                        targetId = (DetailPresenter.getCurrentCategory()?.id ?: "").toString()
                    } else if (sceneType == SetSuccessScene.MAGIC_WALLPAPER) {
                        targetId = MagicPreviewActicity.currentCategory?.code ?: ""
                    } else if (sceneType == SetSuccessScene.GRAVITY_WALLPAPER) {
                        targetId = LandingPreviewActivity.currentCategory?.code ?: ""
                    } else {
                        targetId = ""
                    }
                    firstDayFlag = AppManager.firstDayFlag.toString()
                    sex = AppManager.getSex().toString()
                }.let {
                    EventTracker.track(it)
                }
            }

        }
        try {
            when (sceneType) {
                SetSuccessScene.CHARGE_ANIM -> {
                    findViewById<ConstraintLayout>(R.id.llSetCallVoiceSwitch).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvVoiceHint).text = CipherStrings.decodeText("")
                    updateVoiceSwitch(ChargeManager.isChargeSwitchOn())
                    findViewById<TextView>(R.id.tvHint).visibility = View.VISIBLE
                    SpanUtils.with(findViewById<TextView>(R.id.tvHint))
                        .append(CipherStrings.decodeText("")).setForegroundColor(Color.parseColor(CipherStrings.decodeText("")))
                        .append(CipherStrings.decodeText(""))
                        .setForegroundColor(Color.parseColor(CipherStrings.decodeText("")))
                        .append(CipherStrings.decodeText(""))
                        .setForegroundColor(Color.parseColor(CipherStrings.decodeText("")))
                        .create()

                }

                SetSuccessScene.TEXT_LOCK -> {
                    findViewById<ConstraintLayout>(R.id.llSetCallVoiceSwitch).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvVoiceHint).text = CipherStrings.decodeText("")
                    updateVoiceSwitch(TextLockManager.isTextLockShown())
                }

                SetSuccessScene.STATIC_WALLPAPER -> {
                    findViewById<ConstraintLayout>(R.id.llSetCallVoiceSwitch).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvVoiceHint).text = CipherStrings.decodeText("")
                    updateVoiceSwitch(TextLockManager.isTextLockShown())
                }

                SetSuccessScene.DYNAMIC_WALLPAPER -> {
                    findViewById<ConstraintLayout>(R.id.llSetCallVoiceSwitch).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvVoiceHint).text = CipherStrings.decodeText("")
                    updateVoiceSwitch(!WallPaperModuleHelper.shouldShowGuide())
                    findViewById<ConstraintLayout>(R.id.clMulti).visibility = View.VISIBLE
                }

                else -> {
                    findViewById<ConstraintLayout>(R.id.llSetCallVoiceSwitch).visibility = View.GONE
                }
            }
            findViewById<TextView>(R.id.tvSetCallSure).setOnClickListener {
                //上报--设置成功弹窗-关闭按钮
                when (sceneType) {
                    SetSuccessScene.CHARGE_ANIM, SetSuccessScene.TEXT_LOCK, SetSuccessScene.MULTICLASS_WALLPAPER -> {
                        AnalyticsTracker.track(
                            CipherStrings.decodeText(""),
                            AnalyticsTracker.buildParams(
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText("")
                            )
                        )
                    }
                    else -> {
                        AnalyticsTracker.track(
                            CipherStrings.decodeText(""),
                            AnalyticsTracker.buildParams(
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText(""),
                                sceneInfo = sceneType.info
                            )
                        )
                    }
                }
                onDismiss()
            }

            findViewById<FrameLayout>(R.id.flOpenVoice).setOnClickListener { view: View ->
                //上报--开启
                updateVoiceSwitch(true)
                when (sceneType) {
                    SetSuccessScene.CHARGE_ANIM -> {
                        AnalyticsTracker.track(
                            CipherStrings.decodeText(""),
                            AnalyticsTracker.buildParams(
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText("")
                            )
                        )
                        //打开充电动画锁屏
                        ChargeManager.enableCharge()
                        EventBus.getDefault().post(ChargeStateEvent(true))
                    }

                    SetSuccessScene.TEXT_LOCK -> {
                        AnalyticsTracker.track(
                            CipherStrings.decodeText(""),
                            AnalyticsTracker.buildParams(
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText("")
                            )
                        )
                        //打开文字锁屏
                        TextLockManager.markTextLockShown()

                    }

                    SetSuccessScene.DYNAMIC_WALLPAPER -> {
                        AnalyticsTracker.track(
                            CipherStrings.decodeText(""),
                            AnalyticsTracker.buildParams(
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText("")
                            )
                        )
                        WallPaperModuleHelper.detainFlag = false
                        EventBus.getDefault()
                            .post(DetainStateEvent())

                    }
                }
            }

            findViewById<FrameLayout>(R.id.flCloseVoice).setOnClickListener { view: View ->
                //关闭
                updateVoiceSwitch(false)
                when (sceneType) {
                    SetSuccessScene.CHARGE_ANIM -> {
                        //关闭充电动画锁屏
                        ChargeManager.disableCharge()
                        EventBus.getDefault().post(ChargeStateEvent(false))

                    }

                    SetSuccessScene.DYNAMIC_WALLPAPER -> {
                        WallPaperModuleHelper.detainFlag = true
                        EventBus.getDefault()
                            .post(DetainStateEvent())
                    }
                }
            }

            findViewById<ImageView>(R.id.imgSettingClose).setOnClickListener { view: View ->
                when (sceneType) {
                    SetSuccessScene.CHARGE_ANIM, SetSuccessScene.TEXT_LOCK, SetSuccessScene.MULTICLASS_WALLPAPER -> {
                        //上报--关闭弹窗
                        AnalyticsTracker.track(
                            CipherStrings.decodeText(""),
                            AnalyticsTracker.buildParams(
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText("")
                            )
                        )
                    }
                    else -> {
                        //上报--设置成功弹窗-关闭按钮
                        AnalyticsTracker.track(
                            CipherStrings.decodeText(""),
                            AnalyticsTracker.buildParams(
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText(""),
                                sceneInfo = sceneType.info
                            )
                        )
                    }
                }
                onDismiss()
            }

            //点击观看更多动态壁纸
            findViewById<TextView>(R.id.tvSetMulticlass).setOnClickListener {
                //仅动态壁纸场景处理
                if(bean is WallPaperBean && sceneType == SetSuccessScene.DYNAMIC_WALLPAPER){
                    //1、上报
                    AnalyticsTracker.track(
                        CipherStrings.decodeText(""),
                        AnalyticsTracker.buildParams(
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText("")
                        )
                    )

                    //2、关闭当前弹窗
                    closeState = 1
                    onDismiss()

                    //3、设置设置成功弹窗的关闭 监听器
                    MulticlassWallpaperAct.setCloseCallback{callback?.close()}

                    //4、执行之前存储的，点击单文件的动态壁纸，后续逻辑
                    MulticlassWallpaperAct.openWallPaper(activity, bean as WallPaperBean)
                }
            }

            //广告处理逻辑
            val adCode = when (sceneType) {
                SetSuccessScene.CHARGE_ANIM, SetSuccessScene.DYNAMIC_WALLPAPER, SetSuccessScene.WALLPAPER_3D -> {
                    CipherStrings.decodeText("")
                }
                SetSuccessScene.TEXT_LOCK -> {
                    AdTag.AD_33032.adCode
                }
                SetSuccessScene.MULTICLASS_WALLPAPER -> {
                    AdTag.AD_33034.adCode
                }
                else -> {
                    CipherStrings.decodeText("")
                }
            }
            AdController.AdControllerBuilder(adCode, CipherStrings.decodeText(""), AdType.FLOW)
                .withForceShow()
                .withContainer(AdContainer().apply { bind(findViewById<FrameLayout>(R.id.flAd)) }).build()
                .requestAd(activity)
        } catch (e: Exception) {
        }
    }

    private fun updateVoiceSwitch(isOpen: Boolean) {
        if (isOpen) {
            findViewById<TextView>(R.id.tv21).setTextColor(
                ContextCompat.getColor(
                    context, R.color.black
                )
            )
            findViewById<TextView>(R.id.tv22).setTextColor(
                ContextCompat.getColor(
                    context, R.color.bg_common_button
                )
            )
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close)
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open_green)
            findViewById<FrameLayout>(R.id.flOpenVoice).setBackgroundResource(R.drawable.bg_white_c12_s1_28d4cf)
            findViewById<FrameLayout>(R.id.flCloseVoice).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
        } else {
            findViewById<TextView>(R.id.tv21).setTextColor(
                ContextCompat.getColor(
                    context, R.color.bg_common_button
                )
            )
            findViewById<TextView>(R.id.tv22).setTextColor(
                ContextCompat.getColor(
                    context, R.color.black
                )
            )
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close_green)
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open)
            findViewById<FrameLayout>(R.id.flOpenVoice).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            findViewById<FrameLayout>(R.id.flCloseVoice).setBackgroundResource(R.drawable.bg_white_c12_s1_28d4cf)
        }
    }

    interface SettingCloseCallback {
        fun close()
    }

    override fun onDismiss() {
        super.onDismiss()
        if (closeState == 0) {
            //防止多次回调
            callback?.close()
        }
    }
}
