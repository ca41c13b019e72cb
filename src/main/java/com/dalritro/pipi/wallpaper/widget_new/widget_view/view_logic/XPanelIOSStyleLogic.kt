package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleSectorProgressBar
import com.dalritro.pipi.wallpaper.widget_new.utils.AppWatchEnum
import kotlin.math.ceil
import unnamed.BackgroundColorLoader
import unnamed.ChatShareHelper
import unnamed.CipherStrings
import unnamed.ColorTextBinder
import unnamed.ImageAlphaHelper
import unnamed.StepCounter
import unnamed.StorageSettings
import unnamed.WidgetConfigEntity

class XPanelIOSStyleLogic {

    private val textViews: MutableList<TextView> = mutableListOf()

    fun collectTextViews(view: View) {
        textViews.clear()
        val textViewList: MutableList<TextView> = mutableListOf()
        ChatShareHelper.collectTextViews(view, textViewList)
        textViews.addAll(textViewList)

    }

    /**
     * 更新手机亮度状态
     */
    fun updateBrightness(
        view: View,
        widgetConfigEntity: WidgetConfigEntity,
        deviceStatus: StorageSettings
    ) {
        if (
            widgetConfigEntity.code == WidgetType.XPanel_Apple_Color_42.code
        ) {
            val pageSize = deviceStatus.pageSize.toString()
            val tvBrightness: TextView = view.findViewById(R.id.tvBrightness)
            tvBrightness.text = "$pageSize%"
        }

    }


    fun updateDialProgress(
        view: View,
        widgetConfigEntity: WidgetConfigEntity,
        deviceStatus: StorageSettings
    ) {
        if (
            widgetConfigEntity.code == WidgetType.XPanel_Dial_AppleWatch.code
        ) {
            val pbBattery = view.findViewById<SimpleSectorProgressBar>(com.sybenor.glbz.R.id.pbBattery)
            val tvBattery = view.findViewById<TextView>(com.sybenor.glbz.R.id.tvBattery)
            val pbStorage = view.findViewById<SimpleSectorProgressBar>(R.id.pbStorage)
            val tvStorage = view.findViewById<TextView>(R.id.tvStorage)

            val pageIndex = deviceStatus.pageIndex

            pbBattery.setProgress(pageIndex.toFloat())
            tvBattery.text = "$pageIndex%"

            val storageInfo = deviceStatus.totalStorage
            val specification =
                (storageInfo.usedSpace * 100 / storageInfo.totalSpace).toFloat()
            pbStorage.setProgress(specification)
            tvStorage.text = "${specification.toInt()}%"
        }

    }

    fun updateAvatar(view: View, xPanelConfig: XPanelConfig, widgetConfigEntity: WidgetConfigEntity) {

        if (
            widgetConfigEntity.code == WidgetType.XPanel_Dial_AppleWatch.code
        ) {

            if (xPanelConfig !is XPanelAppleWatchConfig) return

            val customAvatarBean = xPanelConfig.avatar.customAvatarBean
            val ivDial = view.findViewById<ImageView>(R.id.ivDial)
            // 清理背景设置
            ivDial.background = null
            ivDial.setImageDrawable(null)
            // 处理自定义头像
            when (customAvatarBean.itemType) {
                // 设置默认值
                -1 -> {
                    ivDial.setImageResource(AppWatchEnum.Default.resId)
                }
                // 从文件路径加载头像
                0 -> {
                    ChatShareHelper.setImageFromPath(customAvatarBean.filePath, ivDial)
                }
                // 预设头像
                else -> {
                    val appWatchEnum = AppWatchEnum.values().find { it.resName == customAvatarBean.resName } ?: return
                    ivDial.setImageResource(appWatchEnum.resId)
                }
            }


        }

    }

    fun updateTextColor(
        view: View,
        colorBean: ColorBean,
        widgetConfigEntity: WidgetConfigEntity
    ) {

        if (
            widgetConfigEntity.code == WidgetType.XPanel_Apple_Color_42.code
        ) {
            val defaultWhiteText = listOf(
                R.id.tvCellular, R.id.tvWifi, R.id.tvBluetooth, R.id.tvBrightness, R.id.tvStep
            )
            val defaultBlackText = listOf(
                com.sybenor.glbz.R.id.tvMonday, R.id.tvWeekDay1,
                com.sybenor.glbz.R.id.tvTuesday, R.id.tvWeekDay2,
                com.sybenor.glbz.R.id.tvWednesday, R.id.tvWeekDay3,
                com.sybenor.glbz.R.id.tvThursday, R.id.tvWeekDay4,
                com.sybenor.glbz.R.id.tvFirday, R.id.tvWeekDay5,
                com.sybenor.glbz.R.id.tvSaturday, R.id.tvWeekDay6,
                com.sybenor.glbz.R.id.tvSunday, R.id.tvWeekDay7
            )

            val defWhite = listOf(R.id.ivCellular, R.id.ivWifi, R.id.ivBluetooth, R.id.ivBrightness, R.id.ivStep)
            val defaultConfig = XPanelConfig.getDefaultConfig(widgetConfigEntity.code)

            textViews.forEach {
                ColorTextBinder.applyColor(it, colorBean) {
                    val colorInt = when {
                        defaultWhiteText.contains(it.id) -> Color.WHITE
                        defaultBlackText.contains(it.id) -> Color.BLACK
                        else -> defaultConfig.textColor.color
                    }
                    it.setTextColor( colorInt )
                }
            }

            defWhite.forEach {
                val imageView = view.findViewById<ImageView>(it)
                if (colorBean.disable) {
                    imageView.imageTintList = null
                } else {
                    imageView.imageTintList = ColorStateList.valueOf(colorBean.color)
                }
            }
        } else if (
            widgetConfigEntity.code == WidgetType.XPanel_Dial_AppleWatch.code
        ) {

            val progress = listOf(R.id.pbStep, com.sybenor.glbz.R.id.pbBattery, R.id.pbStorage)
            val defWhite = listOf(R.id.ivStep, R.id.ivBattery, R.id.ivStorage)

            textViews.forEach {
                ColorTextBinder.applyColor(it, colorBean) {
                    it.setTextColor(Color.WHITE)
                }
            }

            progress.forEach {
                val simpleSectorProgressBar = view.findViewById<SimpleSectorProgressBar>(it)
                if (colorBean.disable) {
                    simpleSectorProgressBar?.setProgressBarColor(Color.WHITE)
                    simpleSectorProgressBar?.setBackgroundProgressBarColor(Color.parseColor(CipherStrings.decodeText("")))
                } else {
                    simpleSectorProgressBar?.setProgressBarColor(colorBean.color)
                    simpleSectorProgressBar.setBackgroundProgressBarColor(
                        ChatShareHelper.applyAlpha(0.6f, colorBean.color)
                    )
                }
            }

            defWhite.forEach {
                val imageView = view.findViewById<ImageView>(it)
                if (colorBean.disable) {
                    imageView?.imageTintList = null
                } else {
                    imageView?.imageTintList = ColorStateList.valueOf(colorBean.color)
                }
            }
        }
    }


    /**
     * 更新手机wifi连接状态
     */
    fun updateWifi(
        view: View,
        widgetConfigEntity: WidgetConfigEntity,
        deviceStatus: StorageSettings
    ) {
        if (
            widgetConfigEntity.code == WidgetType.XPanel_Apple_Color_42.code
        ) {
            // 更新 WiFi 状态
            val wifiText = if (deviceStatus.isEnabled) "" else ""
            val tvWifi: TextView = view.findViewById(R.id.tvWifi)
            tvWifi.text = CipherStrings.decodeText(wifiText)
        }

    }

    /**
     * 更新背景
     */
    fun updateBackgroundColor(
        view: View,
        backgroundColorChoose: BackgroundColorChoose,
        appWidgetPo: WidgetConfigEntity
    ) {

        val context = view.context


        val imgBgView = view.findViewById<ImageView>(com.sybenor.glbz.R.id.ivBg) ?: return


        XPanelConfig.Companion.getDefaultConfig(appWidgetPo.code)
        BackgroundColorLoader.loadBackgroundColor(
            context,
            imgBgView, backgroundColorChoose
        ) {
            if (appWidgetPo.code == WidgetType.XPanel_Apple_Color_42.code) imgBgView.setImageResource(
                R.mipmap.bg_widget_xpanel_color_42_1
            )
        }

    }

    fun updateStep(view: View, widgetConfigEntity: WidgetConfigEntity, deviceStatus: StorageSettings) {

        if (
            widgetConfigEntity.code == WidgetType.XPanel_Apple_Color_42.code
        ) {
            //获取当前步数
            val step = StepCounter.getTodaySteps()
            val tvStep = view.findViewById<TextView>(R.id.tvStep)
            tvStep.text = "$step"
        } else if (
            widgetConfigEntity.code == WidgetType.XPanel_Dial_AppleWatch.code
        ) {
            val ivStep = view.findViewById<SimpleSectorProgressBar>(R.id.pbStep)
            val tvStep = view.findViewById<TextView>(R.id.tvStep)

            val stepCounterGoalTotal = 10000
            //获取当前步数
            val step = StepCounter.getTodaySteps()

            val progress = step.toFloat() / stepCounterGoalTotal  * 100
            val progressBarValue = ceil(progress.toDouble()).toFloat()

            ivStep.setProgress(progressBarValue)
            tvStep.text = "${progressBarValue.toInt()}%"
        }

    }

    /**
     * 更新手机蜂窝连接状态
     */
    fun updateCellular(
        view: View,
        widgetConfigEntity: WidgetConfigEntity,
        deviceStatus: StorageSettings
    ) {

        if (
            widgetConfigEntity.code == WidgetType.XPanel_Apple_Color_42.code
        ) {
            // 更新蜂窝连接状态
            val networkType = if (deviceStatus.isLoaded) "" else ""
            val tvCellular: TextView = view.findViewById(R.id.tvCellular)
            tvCellular.text = CipherStrings.decodeText(networkType)
        }

    }


    // 更新背景图片
    fun updateBackgroundIndex(
        view: View,
        newIndex: Int
    ) {

        view.findViewById<ImageView>(com.sybenor.glbz.R.id.ivBg)?.also {
            ImageAlphaHelper.setBackgroundImage(it, newIndex)
        }

    }

    /**
     * 更新手机蓝牙连接状态
     */
    fun updateBluetooth(
        view: View,
        widgetConfigEntity: WidgetConfigEntity,
        deviceStatus: StorageSettings
    ) {

        if (
            widgetConfigEntity.code == WidgetType.XPanel_Apple_Color_42.code
        ) {
            // 更新蓝牙状态
            val bluetoothState = if (deviceStatus.isVisible) "" else ""
            val tvBluetooth: TextView = view.findViewById(R.id.tvBluetooth)
            tvBluetooth.text = CipherStrings.decodeText(bluetoothState)
        }

    }

    public fun refreshAll(
        view: View,
        widgetConfigEntity: WidgetConfigEntity
    ) {

        val deviceStatus = NewAppWidgetManager.deviceStatusFlow
        if (
            widgetConfigEntity.code == WidgetType.XPanel_Apple_Color_42.code
        ) {
            updateWifi(view, widgetConfigEntity, deviceStatus)
            updateCellular(view, widgetConfigEntity, deviceStatus)
            updateBrightness(view, widgetConfigEntity, deviceStatus)
            updateBluetooth(view, widgetConfigEntity, deviceStatus)
            updateStep( view, widgetConfigEntity, deviceStatus)
        } else if (
            widgetConfigEntity.code == WidgetType.XPanel_Dial_AppleWatch.code
        ) {
            updateDialProgress(view, widgetConfigEntity, deviceStatus)
            updateStep( view, widgetConfigEntity, deviceStatus)
        }

    }

}
