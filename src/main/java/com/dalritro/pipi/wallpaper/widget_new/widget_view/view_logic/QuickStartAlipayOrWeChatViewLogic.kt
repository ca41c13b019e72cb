/*
 * Builds and fills the quick-start widget views for the Alipay and WeChat shortcut codes in three
 * sizes. In inflateView the entity's code picks one of three layouts. In bindViews the same code
 * picks the matching binder, which sets icons, logo and titles for either Alipay or WeChat.
 * bindViews also records the view's text views in a field that updateTextColor later walks, so
 * bindViews must run first on the same instance. The background methods look up the ivBg image and
 * do nothing when the layout lacks it.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.sybenor.glbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.BackgroundColorLoader
import unnamed.ChatShareHelper
import unnamed.ColorTextBinder
import unnamed.CipherStrings
import unnamed.ImageAlphaHelper
import unnamed.WidgetConfigEntity

//快捷启动支付宝或微信(Quick_Start_Alipay_或wechat)
class QuickStartAlipayOrWeChatViewLogic {
    /**
     * Filled only by bindViews through ChatShareHelper.collectTextViews and not cleared anywhere
     * in this class. updateTextColor reads it, so the list stays empty until bindViews has run.
     */
    private val textViews = mutableListOf<TextView>()
    fun inflateView(
        context: Context,
        br: WidgetConfigEntity
    ): View {
        // The two 42 codes share one layout and the two 44 codes share another. Every other code,
        // whether it is a 22 code or not, gets the 22 layout. Inflating with a null parent means
        // the root element's layout attributes get no parent layout params.
        val view = when (br.code) {
            WidgetType.Quick_Start_Alipay_42.code, WidgetType.Quick_Start_WeChat_42.code -> {
                LayoutInflater.from(context).inflate(com.dalritro.pipi.wallpaper.R.layout.view_widget_quick_start_alipay_or_wechat_42, null)
            }

            WidgetType.Quick_Start_Alipay_44.code, WidgetType.Quick_Start_WeChat_44.code -> {
                LayoutInflater.from(context).inflate(com.dalritro.pipi.wallpaper.R.layout.view_widget_quick_start_alipay_or_wechat_44, null)
            }

            else -> {
                LayoutInflater.from(context).inflate(com.dalritro.pipi.wallpaper.R.layout.view_widget_quick_start_alipay_or_wechat_22, null)
            }
        }
        return view
    }

    /**
     * Uses the list gathered by bindViews, not the view argument. Each text view goes to
     * ColorTextBinder with a block that sets plain white.
     */
    fun updateTextColor(view: View, bean: ColorBean) = with(view) {
        for (tv in textViews) {
            ColorTextBinder.applyColor(tv, bean) {
                tv.setTextColor(Color.WHITE)
            }
        }
    }

    /**
     * s is the choice handed to BackgroundColorLoader. The block parses backgroundColor.color with
     * Color.parseColor, which throws IllegalArgumentException for a string it cannot parse, and
     * paints the result as the view's background color.
     */
    fun updateBackground(
        view: View,
        s: BackgroundColorChoose,
        backgroundColor: BackgroundColorChoose
    ) = with(view) {
        val ivBg = view.findViewById<ImageView>(R.id.ivBg)
        if (ivBg != null) {
            BackgroundColorLoader.loadBackgroundColor(context, ivBg, s) {
                ivBg.setBackgroundColor(Color.parseColor(backgroundColor.color))
            }
        } else {
            return@with
        }
    }

    /**
     * Forwards i unchanged as the alpha of ivBg and skips layouts that have no such view.
     */
    fun updateBackgroundImage(view: View, i: Int) = with(view) {
        val ivBg = view.findViewById<ImageView>(R.id.ivBg)
        if (ivBg != null) {
            ImageAlphaHelper.setImageAlpha(
                ivBg,
                i
            )
        }
    }

    fun bindViews(context: Context, view: View, br: WidgetConfigEntity) {
        ChatShareHelper.collectTextViews(view, textViews)

        // Uses the same code grouping as inflateView, so for the same entity the binder matches
        // the inflated layout.
        when (br.code) {
            WidgetType.Quick_Start_Alipay_42.code, WidgetType.Quick_Start_WeChat_42.code -> {
                bindLayout42(context, view, br)
            }

            WidgetType.Quick_Start_Alipay_44.code, WidgetType.Quick_Start_WeChat_44.code -> {
                bindLayout44(context, view, br)
            }

            else -> {
                bindLayout22(context, view, br)
            }
        }
    }

    private fun bindLayout42(context: Context, view: View, br: WidgetConfigEntity) {
    }

    private fun bindLayout44(context: Context, view: View, br: WidgetConfigEntity) = with(view) {
        val ivIcon = findViewById<ImageView>(R.id.ivIcon)
        val ivLogo = findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivLogo)
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        val ivIcon2 = findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivIcon2)
        val tvTitle2 = findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTitle2)
        val ivIcon3 = findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivIcon3)
        val tvTitle3 = findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTitle3)

        // Only Quick_Start_Alipay_44 takes the Alipay icon set. Every other code reaching here,
        // Quick_Start_WeChat_44 included, gets the WeChat set. All three titles come from
        // CipherStrings.decodeText.
        if (br.code == WidgetType.Quick_Start_Alipay_44.code) {
            ivIcon.setImageResource(
                com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_alipay_scan
            )
            ivLogo.setImageResource(
                com.dalritro.pipi.wallpaper.R.mipmap.img_widget_quick_start_alipay_icon
            )
            tvTitle.text = CipherStrings.decodeText("")

            ivIcon2.setImageResource(
                com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_payment
            )
            tvTitle2.text = CipherStrings.decodeText("")
            ivIcon3.setImageResource(
                com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_alipay_payment
            )
            tvTitle3.text = CipherStrings.decodeText("")
        } else {
            ivIcon.setImageResource(
                com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_scan
            )
            ivLogo.setImageResource(
                com.dalritro.pipi.wallpaper.R.mipmap.img_widget_quick_start_wechat_icon
            )
            tvTitle.text = CipherStrings.decodeText("")

            ivIcon2.setImageResource(
                com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_buscode
            )
            tvTitle2.text = CipherStrings.decodeText("")
            ivIcon3.setImageResource(
                com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_payment
            )
            tvTitle3.text = CipherStrings.decodeText("")
        }
    }

    private fun bindLayout22(context: Context, view: View, br: WidgetConfigEntity) = with(view) {
        val ivIcon = findViewById<ImageView>(R.id.ivIcon)
        val ivLogo = findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivLogo)
        val tvTitle = findViewById<TextView>(R.id.tvTitle)

        // inflateView and bindViews send any unmatched code to the 22 layout, so every code other
        // than Quick_Start_Alipay_22 lands in this WeChat branch. An unknown code, for example,
        // shows the WeChat scan icon and logo.
        if (br.code == WidgetType.Quick_Start_Alipay_22.code) {
            ivIcon.setImageResource(
                com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_alipay_scan
            )
            ivLogo.setImageResource(
                com.dalritro.pipi.wallpaper.R.mipmap.img_widget_quick_start_alipay_icon
            )
            tvTitle.text = CipherStrings.decodeText("")
        } else {
            ivIcon.setImageResource(
                com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_scan
            )
            ivLogo.setImageResource(
                com.dalritro.pipi.wallpaper.R.mipmap.img_widget_quick_start_wechat_icon
            )
            tvTitle.text = CipherStrings.decodeText("")
        }
    }
}
