package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.ChatShareHelper
import unnamed.BackgroundColorLoader
import unnamed.ColorTextBinder
import unnamed.CipherStrings
import unnamed.ImageAlphaHelper
import unnamed.StepCounter
import unnamed.StorageSettings
import unnamed.WidgetConfigEntity

class XPanelDinosaurLogic {
    private val textViews: MutableList<TextView> = mutableListOf()
    fun collectTextViews(view: View) {
        textViews.clear()
        val list = ArrayList<TextView>()
        ChatShareHelper.collectTextViews(view, list)
        textViews.addAll(list)
    }

    fun updateBrightness(view: View, storage: StorageSettings) {
        val ivBrightness = view.findViewById<ImageView>(R.id.ivBrightness)
        val tvBrightness = view.findViewById<TextView>(R.id.tvBrightness)
        if (storage.pageSize > 0) {
            ivBrightness.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_light_open)
            tvBrightness.setText(CipherStrings.decodeText(""))
        }else{
            ivBrightness.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_light)
            tvBrightness.setText(CipherStrings.decodeText(""))
        }

    }

    fun updateMemoryAndStorage(
        view: View, xPanelConfig: WidgetConfigEntity,
        storage: StorageSettings
    ) {
        val ivBattery = view.findViewById<ImageView>(R.id.ivBattery)
        ivBattery.setImageLevel(storage.pageIndex)
        val tvBattery = view.findViewById<TextView>(com.sybenor.glbz.R.id.tvBattery)
        tvBattery.setText("${storage.pageIndex}%")


        if (xPanelConfig.code == WidgetType.XPanel_Dinosaur_44.code) {
            val pbMemory = view.findViewById<CircularProgressBar>(R.id.pbMemory)
            val percent =
                storage.availableStorage.available() * 100f / storage.availableStorage.total().toFloat()
            pbMemory.progress = 100f - percent
            val tvMemory = view.findViewById<TextView>(R.id.tvMemory)
            tvMemory.setText("${percent.toInt()}%")
            val tvLastMemory = view.findViewById<TextView>(R.id.tvLastMemory)
            val tvTotalMemory = view.findViewById<TextView>(R.id.tvTotalMemory)
            tvLastMemory.setText(CipherStrings.decodeText("") + ChatShareHelper.formatFileSize(storage.availableStorage.available()))
            tvTotalMemory.setText(CipherStrings.decodeText("") + ChatShareHelper.formatFileSize(storage.availableStorage.total()))
        }
        if (xPanelConfig.code == WidgetType.XPanel_Dinosaur_42.code || xPanelConfig.code == WidgetType.XPanel_Dinosaur_44.code) {
            val pbStorage = view.findViewById<CircularProgressBar>(R.id.pbStorage)
            val percent =
                storage.totalStorage.available() * 100f / storage.totalStorage.total().toFloat()
            pbStorage.progress = 100f - percent
            val tvStorage = view.findViewById<TextView>(R.id.tvStorage)
            tvStorage.setText("${percent.toInt()}%")
            val tvLastStorage = view.findViewById<TextView>(R.id.tvLastStorage)
            val tvTotalStorage = view.findViewById<TextView>(R.id.tvTotalStorage)
            tvLastStorage.setText(CipherStrings.decodeText("") + ChatShareHelper.formatFileSize(storage.totalStorage.available()))
            tvTotalStorage.setText(CipherStrings.decodeText("") + ChatShareHelper.formatFileSize(storage.totalStorage.total()))
        }
    }

    fun updateStep(view: View) {
        val tvSteps = view.findViewById<TextView>(R.id.tvStep)
        tvSteps.setText("${StepCounter.getTodaySteps()}")
    }

    fun updateView(view: View, xPanelConfig: WidgetConfigEntity) {
        val storage = NewAppWidgetManager.getDeviceStatusFlow()
        if (xPanelConfig.code != WidgetType.XPanel_Dinosaur_22.code) {
            updateWifi(view, storage)
            updateCellular(view, storage)
            updateBrightness(view, storage)
            updateBluetooth(view, storage)
        }

        updateMemoryAndStorage(view, xPanelConfig, storage)
        updateStep(view)
    }

    fun updateBackgroundColor(
        view: View,
        backgroundColorChoose: BackgroundColorChoose,
        xPanelConfig: WidgetConfigEntity
    ) {
        val context = view.getContext()
        val imgBgView = view.findViewById<ImageView>(com.sybenor.glbz.R.id.ivBg) ?: return
        val defaultConfig = XPanelConfig.getDefaultConfig(xPanelConfig.code)

        BackgroundColorLoader.loadBackground(
            context,
            imgBgView,
            backgroundColorChoose
        ) {
            imgBgView.setBackgroundResource(defaultConfig.backgroundColor.resId)
        }
    }

    fun updateTextColor(colorBean: ColorBean, xPanelConfig: WidgetConfigEntity) {
        val defaultConfig = XPanelConfig.getDefaultConfig(xPanelConfig.code)
        textViews.forEach {
            ColorTextBinder.applyColor(it, colorBean) {
                it.setTextColor(defaultConfig.textColor.color)
            }
        }

    }

    fun updateCellular(
        view: View,
        storage: StorageSettings
    ) {
        val ivCellular = view.findViewById<ImageView>(R.id.ivCellular)
        val tvCellular = view.findViewById<TextView>(R.id.tvCellular)
        if (storage.isLoaded) {
            ivCellular.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_4g_open)
            tvCellular.setText(CipherStrings.decodeText(""))
        } else {
            ivCellular.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_4g)
            tvCellular.setText(CipherStrings.decodeText(""))
        }
    }

    fun applyBackground(view: View, alpha: Int) {
        val ivBg = view.findViewById<ImageView>(com.sybenor.glbz.R.id.ivBg)
        if (ivBg != null) {
            ImageAlphaHelper.applyAlpha(ivBg, alpha)
        }
    }

    fun updateBluetooth(
        view: View,
        storage: StorageSettings
    ) {
        val ivBluetooth = view.findViewById<ImageView>(R.id.ivBluetooth)
        val tvBluetooth = view.findViewById<TextView>(R.id.tvBluetooth)
        if (storage.isVisible) {
            ivBluetooth.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_blueteeth_open)
            tvBluetooth.setText(CipherStrings.decodeText(""))
        } else {
            ivBluetooth.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_blueteeth)
            tvBluetooth.setText(CipherStrings.decodeText(""))
        }
    }

    fun updateWifi(
        view: View,
        storage: StorageSettings
    ) {
        val ivWifi = view.findViewById<ImageView>(R.id.ivWifi)
        val tvWifi = view.findViewById<TextView>(R.id.tvWifi)
        if (storage.isEnabled) {
            ivWifi.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_wifi_open)
            tvWifi.setText(CipherStrings.decodeText(""))
        } else {
            ivWifi.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_wifi)
            tvWifi.setText(CipherStrings.decodeText(""))
        }
    }
}
