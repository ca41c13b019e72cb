/*
 * Builds and updates the battery widget view for one WidgetConfigEntity, choosing a layout and
 * behaviour from br.code. createView inflates the layout, gives it a square size, and stores both
 * the view and the entity. Every update method reads those two fields, so each must run after
 * createView; before that, widgetView is null and they do nothing. refreshBattery reads pageIndex
 * from NewAppWidgetManager's device status and shows it as text, an image level or a progress bar,
 * depending on the type. The background alpha, background color and text color methods each act
 * only on the view ids and type codes that they check.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.BatteryCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar

import unnamed.BackgroundColorLoader
import unnamed.ColorTextBinder
import unnamed.CipherStrings
import unnamed.ImageAlphaHelper
import unnamed.WidgetConfigEntity

/**
 * br is replaced by the entity passed to createView, so every later switch uses the code of the
 * most recently built view.
 */
public class BatteryViewLogic(private var br: WidgetConfigEntity) {
    /**
     * Holds the view from the last createView call; it stays null until then.
     */
    var widgetView: View? = null

    // Only the expression and milk tea bear styles have an adjustable background image
    fun updateBackgroundLevel(int: Int) {
        val listOf = listOf(WidgetType.XPanel_Expression_12.code, WidgetType.XPanel_Expression_21.code, WidgetType.XPanel_Mlik_TEA_BEAR_22.code)
        if (listOf.contains(br.code)) {
            val backgroundView = widgetView?: return
            val imageView = backgroundView.findViewById<ImageView>(com.sybenor.glbz.R.id.ivBg)?: return
            // The level passes straight to ImageAlphaHelper; no range is checked here.
            ImageAlphaHelper.instance.applyAlpha(imageView, int)
        }
    }

    fun updateBackgroundColor(colorBean: BackgroundColorChoose) {
        // Pill is included here but not in the alpha list above, so its background color can
        // change while its alpha cannot.
        val listOf = listOf(WidgetType.XPanel_Pill.code,
            WidgetType.XPanel_Expression_12.code,
            WidgetType.XPanel_Expression_21.code,
            WidgetType.XPanel_Mlik_TEA_BEAR_22.code
            )

        if (listOf.contains(br.code)) {
            val backgroundView = widgetView?: return
            val context = backgroundView.context
            val imageView = backgroundView.findViewById<ImageView>(com.sybenor.glbz.R.id.ivBg)?: return
            // The lambda sets a background resource per type: pill and milk tea bear get their own
            // mipmap, and the two expression types fall through to transparent.
            BackgroundColorLoader.instance.loadBackgroundColor(context, imageView, colorBean) {
                when (br.code) {
                    WidgetType.XPanel_Pill.code -> {
                        imageView.setBackgroundResource(R.mipmap.bg_widget_power_pill_22_3)
                    }
                    WidgetType.XPanel_Mlik_TEA_BEAR_22.code ->{
                        imageView.setBackgroundResource(R.mipmap.bg_widget_milk_tea_bear_22_1)
                    }
                    else -> {
                        imageView.setBackgroundResource(android.R.color.transparent)
                    }
                }
            }
        }
    }

    fun updateTextColor(bean: ColorBean) {
        val tvBattery = widgetView?.findViewById<TextView>(com.sybenor.glbz.R.id.tvBattery)
        val tvPre = widgetView?.findViewById<TextView>(R.id.tvPre)
        // The config is looked up even when neither TextView is found, for example before
        // createView when widgetView is null.
        val config = BatteryCustomConfig.fromCode(br.code)

        if (tvBattery!= null){
            ColorTextBinder.instance.applyColor(tvBattery, bean) {
                // Resets tvBattery to the type's default text color from BatteryCustomConfig.
                tvBattery.setTextColor(config.textColor.color)
            }
        }

        if (tvPre!= null){
            ColorTextBinder.instance.applyColor(tvPre, bean) {
                when (br.code) {
                    WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> {
                        tvPre.setTextColor(Color.parseColor(CipherStrings.decodeText("")))
                    }
                    else -> {
                        tvPre.setTextColor(Color.parseColor(CipherStrings.decodeText("")))
                    }
                }
            }
        }
    }

    fun refreshBattery() {
        val backgroundView = widgetView?: return
        // The pageIndex of this status is the number shown as the battery value in every branch
        // below.
        val use = NewAppWidgetManager.instance.getDeviceStatusFlow()
        when (br.code) {
            WidgetType.XPanel_Strange_Face.code,
            WidgetType.XPanel_Panda.code,
            WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> {
                // For example, pageIndex 57 shows "57%" and sets level 57 on ivStatus, so a
                // level-list drawable picks its matching state.
                backgroundView.findViewById<TextView>(com.sybenor.glbz.R.id.tvBattery).text = use.pageIndex.toString()+"%"
                backgroundView.findViewById<ImageView>(R.id.ivStatus).setImageLevel(use.pageIndex)
            }
            WidgetType.XPanel_Pill.code -> {
                // Unlike the branch above, the pill shows the number without a percent sign.
                backgroundView.findViewById<TextView>(com.sybenor.glbz.R.id.tvBattery).text = use.pageIndex.toString()
                val findViewById = backgroundView.findViewById<SimpleHorizontalProgressBar>(com.sybenor.glbz.R.id.pbBattery)
                findViewById.setProgressBarDrawable(
                    if (use.pageIndex < 20) {
                        ContextCompat.getDrawable(backgroundView.context, R.drawable.bg_widget_power_pill_progress2)
                    } else {
                        ContextCompat.getDrawable(backgroundView.context, R.drawable.bg_widget_power_pill_progress1)
                    }
                )
                findViewById.setProgress(use.pageIndex)
            }
            WidgetType.XPanel_Expression_21.code,
            WidgetType.XPanel_Expression_12.code-> {
                // Expression types show no text; the value only drives the image level of appBar1.
                // Codes not listed in this when change nothing.
                backgroundView.findViewById<ImageView>(R.id.appBar1).setImageLevel(use.pageIndex)
            }
        }
    }

    fun createView(context: Context, br: WidgetConfigEntity): View {
        val backgroundView: View
        backgroundView = when (br.code) {
            WidgetType.XPanel_Strange_Face.code -> {
                // Inflating with a null parent drops the root's layout size attributes, which is
                // why explicit layout params are set after the when.
                LayoutInflater.from(context).inflate(
                    R.layout.view_widget_strange_face_power_22_1,
                    null
                )
            }

            WidgetType.XPanel_Panda.code -> {
                LayoutInflater.from(context).inflate(
                    R.layout.view_widget_panda_power_22_1,
                    null
                )
            }

            WidgetType.XPanel_Pill.code -> {
                LayoutInflater.from(context).inflate(
                    R.layout.view_widget_power_pill_22,
                    null
                )
            }

            WidgetType.XPanel_Expression_12.code -> {
                LayoutInflater.from(context).inflate(
                    R.layout.view_widget_expression_battery_12_1,
                    null
                )
            }
            WidgetType.XPanel_Expression_21.code -> {
                LayoutInflater.from(context).inflate(
                    R.layout.view_widget_expression_battery_21_1,
                    null
                )
            }
            WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> {
                LayoutInflater.from(context).inflate(
                    R.layout.view_widget_mlik_tea_bear_battery_22,
                    null
                )
            }
            else -> {
                // Unknown codes get an empty FrameLayout, so callers still receive a view, but no
                // update method finds any ids in it.
                FrameLayout(context)
            }
        }

        // Width and height use the same pipi_dp_140 dimension, so every variant is square.
        backgroundView.layoutParams = ViewGroup.LayoutParams(context.resources.getDimensionPixelOffset(
            R.dimen.pipi_dp_140), context.resources.getDimensionPixelOffset(
            R.dimen.pipi_dp_140))
        // These two assignments are what the update methods depend on; createView must run before
        // any of them.
        widgetView = backgroundView
        this.br =br
        return backgroundView
    }
}
