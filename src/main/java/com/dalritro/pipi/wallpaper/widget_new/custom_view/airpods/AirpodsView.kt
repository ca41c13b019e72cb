/*
 * Renders one AirPods status card. setStyle rebuilds the children from a single layout, picks
 * images and text colours for the matching AirpodsStyleEnum value, and starts a Lottie animation
 * loaded asynchronously from assets. setBattery and setName then fill in views reached through
 * styleView, which stays null until setStyle has run, so calls made before it do nothing. Each
 * setStyle call discards the previous children, so battery and name must be set again after it.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum
import unnamed.CipherStrings

class AirpodsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Holds the hierarchy from the last setStyle; since inflate with a parent returns that parent,
     * this is the view itself.
     */
    private var styleView: View? = null

    /**
     * Runs from the composition load callback: it points image lookups at an asset folder built
     * from decoded pieces around the style's resName, then rewinds to progress 0 so playback
     * starts from the beginning.
     */
    private fun applyLottieStyle(
        v: LottieAnimationView,
        airpodsStyle: AirpodsStyleEnum,
        composition: LottieComposition
    ) {
        v.imageAssetsFolder =
            CipherStrings.decodeText("") + airpodsStyle.resName + CipherStrings.decodeText("")
        v.setComposition(composition)
        v.progress = 0f
        v.playAnimation()
    }

    @SuppressLint("SetTextI18n")
    fun setBattery(percent: Int, isCharging: Boolean) {
        styleView?.apply {
            // Drawable levels run from 0 to 10000, so a percent in 0 to 100 is scaled by 100; for
            // example, 45 gives level 4500 and the text "45%".
            val percentLevel = 100 * percent
            val percentText = "$percent%"
            // One charging flag and one percent drive both buds and the case alike.
            val chargingVisibility = if (isCharging) View.VISIBLE else View.GONE
            findViewById<ImageView>(R.id.ivLeftBattery).drawable.level = percentLevel
            findViewById<ImageView>(R.id.ivRightBattery).drawable.level = percentLevel
            findViewById<ImageView>(R.id.ivCaseBattery).drawable.level = percentLevel
            findViewById<TextView>(R.id.tvLeftBattery).text = percentText
            findViewById<TextView>(R.id.tvRightBattery).text = percentText
            findViewById<TextView>(R.id.tvCaseBattery).text = percentText
            findViewById<ImageView>(R.id.ivLeftCharge).visibility = chargingVisibility
            findViewById<ImageView>(R.id.ivRightCharge).visibility = chargingVisibility
            findViewById<ImageView>(R.id.ivCaseCharge).visibility = chargingVisibility
        }
    }

    fun setName(name:String){
        // Does nothing before setStyle, because styleView is still null then.
        styleView?.apply {
            findViewById<TextView>(R.id.tvName).text = name
        }
    }

    @SuppressLint("SetTextI18n")
    fun setStyle(code: String) {
        // Clears the earlier style's children so the new inflation does not stack a second copy
        // and findViewById finds only the new views.
        removeAllViews()
        val airpodsStyle =
            AirpodsStyleEnum.values().firstOrNull { it.widgetCode == code } ?: AirpodsStyleEnum.Xiao
        val view =
            LayoutInflater.from(context).inflate(R.layout.view_airpods_style_1, this)
        val lottieView = view.findViewById<LottieAnimationView>(R.id.animationView)
        // The composition arrives later through the listener, so the animation starts after
        // setStyle has returned, not during it.
        LottieCompositionFactory.fromAsset(context, CipherStrings.decodeText("") + airpodsStyle.resName + CipherStrings.decodeText(""))
            .addListener { composition ->
                applyLottieStyle(lottieView, airpodsStyle, composition)
            }
        // Only Xiao and Taikongren get custom images and colours; any other entry keeps the
        // layout's defaults through the empty else branch.
        when(airpodsStyle){
            AirpodsStyleEnum.Xiao->{
                view.findViewById<ImageView>(R.id.ivLeft).setImageResource(R.mipmap.ic_airpods_style_xiao_l)
                view.findViewById<ImageView>(R.id.ivRight).setImageResource(R.mipmap.ic_airpods_style_xiao_r)
                view.findViewById<ImageView>(R.id.ivCase).setImageResource(R.mipmap.ic_airpods_style_xiao_case)
                // setImageResource installs a fresh battery drawable, so a level set by an earlier
                // setBattery does not carry over; setBattery must be called after setStyle.
                view.findViewById<ImageView>(R.id.ivLeftBattery).setImageResource(R.drawable.bg_airpods_style_xiao_battery)
                view.findViewById<ImageView>(R.id.ivRightBattery).setImageResource(R.drawable.bg_airpods_style_xiao_battery)
                view.findViewById<ImageView>(R.id.ivCaseBattery).setImageResource(R.drawable.bg_airpods_style_xiao_battery)
                view.findViewById<ImageView>(R.id.ivLeftCharge).setImageResource(R.mipmap.ic_airpods_style_xiao_battery_charge)
                view.findViewById<ImageView>(R.id.ivRightCharge).setImageResource(R.mipmap.ic_airpods_style_xiao_battery_charge)
                view.findViewById<ImageView>(R.id.ivCaseCharge).setImageResource(R.mipmap.ic_airpods_style_xiao_battery_charge)
                // The colour string comes from decodeText, and Color.parseColor throws
                // IllegalArgumentException if that string is not a valid colour.
                val textColor = Color.parseColor(CipherStrings.decodeText(""))
                view.findViewById<TextView>(R.id.tvLeftBattery).setTextColor(textColor)
                view.findViewById<TextView>(R.id.tvRightBattery).setTextColor(textColor)
                view.findViewById<TextView>(R.id.tvCaseBattery).setTextColor(textColor)
                view.findViewById<TextView>(R.id.tvName).setTextColor(Color.WHITE)
            }
            AirpodsStyleEnum.Taikongren->{
                view.findViewById<ImageView>(R.id.ivLeft).setImageResource(R.mipmap.ic_airpods_style_taikongren_l)
                view.findViewById<ImageView>(R.id.ivRight).setImageResource(R.mipmap.ic_airpods_style_taikongren_r)
                view.findViewById<ImageView>(R.id.ivCase).setImageResource(R.mipmap.ic_airpods_style_taikongren_case)
                view.findViewById<ImageView>(R.id.ivLeftBattery).setImageResource(R.drawable.bg_airpods_style_taikongren_battery)
                view.findViewById<ImageView>(R.id.ivRightBattery).setImageResource(R.drawable.bg_airpods_style_taikongren_battery)
                view.findViewById<ImageView>(R.id.ivCaseBattery).setImageResource(R.drawable.bg_airpods_style_taikongren_battery)
                view.findViewById<ImageView>(R.id.ivLeftCharge).setImageResource(R.mipmap.ic_airpods_style_taikongren_battery_charge)
                view.findViewById<ImageView>(R.id.ivRightCharge).setImageResource(R.mipmap.ic_airpods_style_taikongren_battery_charge)
                view.findViewById<ImageView>(R.id.ivCaseCharge).setImageResource(R.mipmap.ic_airpods_style_taikongren_battery_charge)
                val textColor = Color.parseColor(CipherStrings.decodeText(""))
                view.findViewById<TextView>(R.id.tvLeftBattery).setTextColor(textColor)
                view.findViewById<TextView>(R.id.tvRightBattery).setTextColor(textColor)
                view.findViewById<TextView>(R.id.tvCaseBattery).setTextColor(textColor)
                view.findViewById<TextView>(R.id.tvName).setTextColor(Color.WHITE)
            }
            else->{

            }
        }
        // Assigned last, so setBattery and setName only reach the new hierarchy once its images
        // and colours are in place.
        styleView = view

    }
}
