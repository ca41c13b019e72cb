/*
 * Maps widget type codes to the UI objects that show or edit them: full-screen super-widget detail
 * views and per-type edit providers. createDetailView checks a WidgetInfoBean's widgetCode against
 * a short allow-list, then hands construction to createDetailViewByCode and sizes the result to
 * the whole screen. createDetailViewByCode only builds the view and never sizes it.
 * createEditProvider separately turns a WidgetConfigEntity's code into a BaseEditProvider and
 * passes the entity to the provider's constructor. The object keeps no state, so each matched call
 * builds a new instance, the methods may be called in any order, and a code with no match gives
 * null.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup

import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.custom.detail.CaihuiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.ColorfulDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.ComicStyleDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.GossipDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.JianyueLitiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.KatongxiongDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.KulomiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.MainchaoDahaiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.MarqueeDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.QuasiObjectDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.RobotWidgetDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.SimpleMoonNightDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.SmartPurpleDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.TaikongrenDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.YangyangyangDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.iOSDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.iOSQuasiObjectDetailView
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CalendarRegularEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CalendarStudentEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CalendarWorkerEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.ClockKulomiEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.ClockSimpleEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.ClockVitalityEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityAirConditionerEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityFanEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityFerrisWheelEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityFlyingSpacemanEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityRecordEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityWoodenFishEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.DesktopAudioEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.DialEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.MemorialEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureCarouselEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureScrollEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureShakeAvatarEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureVerticalAlbumEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureWallEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartAlipayOrWeChatEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartBarEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartGridProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelAstronautEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelDinosaurEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelFatSharkEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelIOSStyleEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelSimpleWeatherEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelSmartEditProvider

/**
 * Stateless singleton whose mapping lives entirely in when expressions keyed on code strings. A
 * new widget type needs its code added to the right branch here, or the factory returns null for
 * it.
 */
object WidgetViewFactory {

    /**
     * 创建 超级挂件详情 view，仅对 codeList 中的挂件生效，并铺满全屏
     */
    fun createDetailView(context: Context, bean: WidgetInfoBean): SuperWidgetDetailView? {
        // Allow-list for the full-screen variant. Only these two codes get a detail view from
        // createDetailView, although createDetailViewByCode knows many more. For example, a
        // widgetCode of WidgetType.Super_iOS_46.code fails this check and gives null, while
        // WidgetType.Super_Marquee_46.code passes and yields a full-screen MarqueeDetailView.
        val codeList = listOf(
            WidgetType.Super_Marquee_46.code,
            WidgetType.Super_iOS_QuasiObject_46.code
        )

        // Stays null unless the code passes the allow-list and createDetailViewByCode also
        // recognises it.
        var result: SuperWidgetDetailView? = null

        // A null widgetCode is swapped for an empty string, so the list is always searched with a
        // non-null string.
        if ((bean.widgetCode ?: "") in codeList) {
            result = createDetailViewByCode(context, bean)
            result?.let {
                // ScreenUtils from the blankj utility library supplies the size in pixels, so the
                // view gets fixed full-screen dimensions rather than a match-parent size.
                val screenWidth = ScreenUtils.getScreenWidth()
                val screenHeight = ScreenUtils.getScreenHeight()
                val params = ViewGroup.LayoutParams(screenWidth, screenHeight)
                // The layout params are replaced outright, so any params the detail view set while
                // being built are discarded here.
                result.layoutParams = params
            }
        }

        // Null means either the code is not on the allow-list or createDetailViewByCode had no
        // branch for it. Callers cannot tell these two cases apart.
        return result
    }

    /**
     * 根据 code 创建 超级挂件详情 view
     */
    fun createDetailViewByCode(context: Context, bean: WidgetInfoBean): SuperWidgetDetailView? {
        // widgetCode is compared for equality against each branch from top to bottom, and the
        // first match wins. If two branch values were ever equal, the later branch could never
        // run. Each match builds a new, unsized view, and sizing is left to the caller, as
        // createDetailView does. A code that matches no branch gives null.
        return when (bean.widgetCode) {
            // The first eight branch values come from CipherStrings.decodeText and are computed on
            // each call, as the when evaluates its conditions in order until one matches. The
            // remaining branches compare against WidgetType codes directly.
            CipherStrings.decodeText("") -> {
                RobotWidgetDetailView(context)
            }
            CipherStrings.decodeText("") -> {
                JianyueLitiDetailView(context)
            }
            CipherStrings.decodeText("") -> {
                MainchaoDahaiDetailView(context)
            }
            CipherStrings.decodeText("") -> {
                TaikongrenDetailView(context)
            }
            CipherStrings.decodeText("") -> {
                YangyangyangDetailView(context)
            }
            CipherStrings.decodeText("") -> {
                ColorfulDetailView(context)
            }
            CipherStrings.decodeText("") -> {
                CaihuiDetailView(context)
            }
            CipherStrings.decodeText("") -> {
                KatongxiongDetailView(context)
            }
            WidgetType.Super_iOS_46.code -> {
                iOSDetailView(context)
            }
            WidgetType.Super_QuasiObject_46.code -> {
                QuasiObjectDetailView(context)
            }
            WidgetType.Super_Kulomi_46.code -> {
                KulomiDetailView(context)
            }
            WidgetType.Super_ComicStyle_46.code -> {
                ComicStyleDetailView(context)
            }
            // One of the two codes on the createDetailView allow-list; the other is
            // Super_iOS_QuasiObject_46 just below.
            WidgetType.Super_Marquee_46.code -> {
                MarqueeDetailView(context)
            }
            WidgetType.Super_iOS_QuasiObject_46.code -> {
                iOSQuasiObjectDetailView(context)
            }
            WidgetType.Super_Smart_Purple_46.code -> {
                SmartPurpleDetailView(context)
            }
            WidgetType.Super_Gossip_46.code -> {
                GossipDetailView(context)
            }
            WidgetType.Super_Simple_MoonNight_46.code -> {
                SimpleMoonNightDetailView(context)
            }
            else -> null
        }
    }


    /**
     * 根据 code 创建对应的 BaseEditProvider，未知 code 返回 null
     */
    fun createEditProvider(entity: WidgetConfigEntity): BaseEditProvider? {
        // Each matched branch leaves through an explicit return, so the when's own value is used
        // only for the else case, which gives null for an unknown code that callers must handle.
        // Each provider receives the entity it is built for, code included. Different sizes of one
        // style, such as the 22, 42 and 44 variants, share one provider class.
        return when (entity.code) {
            //XPanel-Classic
            WidgetType.XPanel_Classic_22.code,
            WidgetType.XPanel_Classic_42.code,
            WidgetType.XPanel_Classic_44.code -> {
                return ClassicEditProvider(entity)
            }

            // These battery-style panel codes all share BatteryWidgetEditor. Most other groups
            // instead share a provider named after their style.
            WidgetType.XPanel_Pill.code,
            WidgetType.XPanel_Panda.code,
            WidgetType.XPanel_Strange_Face.code,
            WidgetType.XPanel_Expression_12.code,
            WidgetType.XPanel_Expression_21.code,
            WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> {
                return BatteryWidgetEditor(entity)
            }

            WidgetType.XPanel_Cool_22.code,
            WidgetType.XPanel_Cool_42.code,
            WidgetType.XPanel_Cool_44.code -> {
                return CoolEditProvider(entity)
            }


            WidgetType.XPanel_Astronaut_22.code,
            WidgetType.XPanel_Astronaut_42.code,
            WidgetType.XPanel_Astronaut_44.code -> {
                return XPanelAstronautEditProvider(entity)
            }

            // Clock_Dial_Simple sits in this dial group rather than with the Clock_Simple codes,
            // so DialEditProvider edits it instead of ClockSimpleEditProvider.
            WidgetType.XPanel_Dial_Macaron.code,
            WidgetType.XPanel_Dial_Taikongren.code,
            WidgetType.Clock_Dial_Simple.code,
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                return DialEditProvider(entity)
            }

            WidgetType.XPanel_Smart_42.code -> {
                return XPanelSmartEditProvider(entity)
            }

            WidgetType.XPanel_Dinosaur_22.code,
            WidgetType.XPanel_Dinosaur_42.code,
            WidgetType.XPanel_Dinosaur_44.code -> {
                return XPanelDinosaurEditProvider(entity)
            }

            WidgetType.XPanel_Fat_Shark_22.code,
            WidgetType.XPanel_Fat_Shark_42.code,
            WidgetType.XPanel_Fat_Shark_44.code -> {
                return XPanelFatSharkEditProvider(entity)
            }

            // The Apple Watch dial goes to the iOS-style provider, not to DialEditProvider with
            // the other dials.
            WidgetType.XPanel_Apple_Color_42.code,
            WidgetType.XPanel_Dial_AppleWatch.code -> {
                return XPanelIOSStyleEditProvider(entity)
            }

            WidgetType.XPanel_Simple_Weather_22.code,
            WidgetType.XPanel_Simple_Weather_42.code -> {
                return XPanelSimpleWeatherEditProvider(entity)
            }

            WidgetType.Calender_Student_22.code,
            WidgetType.Calender_Student_42.code -> {
                return CalendarStudentEditProvider(entity)
            }

            WidgetType.Calendar_Worker_22.code,
            WidgetType.Calendar_Worker_42.code -> {
                return CalendarWorkerEditProvider(entity)
            }

            WidgetType.Calendar_Regular_1.code,
            WidgetType.Calendar_Regular_2.code -> {
                return CalendarRegularEditProvider(entity)
            }

            WidgetType.Clock_Kulomi_22.code,
            WidgetType.Clock_Kulomi_42.code -> {
                return ClockKulomiEditProvider(entity)
            }

            WidgetType.Clock_Simple_22.code,
            WidgetType.Clock_Simple_42.code,
            WidgetType.Clock_Simple_44.code -> {
                return ClockSimpleEditProvider(entity)
            }

            WidgetType.Clock_Vitality_22.code,
            WidgetType.Clock_Vitality_42.code -> {
                return ClockVitalityEditProvider(entity)
            }

            // Alipay and WeChat shortcuts in all three sizes share one provider, which receives
            // the entity carrying whichever of these six codes matched.
            WidgetType.Quick_Start_Alipay_22.code,
            WidgetType.Quick_Start_Alipay_42.code,
            WidgetType.Quick_Start_Alipay_44.code,
            WidgetType.Quick_Start_WeChat_22.code,
            WidgetType.Quick_Start_WeChat_42.code,
            WidgetType.Quick_Start_WeChat_44.code -> {
                return QuickStartAlipayOrWeChatEditProvider(entity)
            }

            WidgetType.Quick_Start_Bar_12.code,
            WidgetType.Quick_Start_Bar_21.code,
            WidgetType.Quick_Start_Bar_22.code,
            WidgetType.Quick_Start_Bar_42.code,
            WidgetType.Quick_Start_Bar_44.code -> {
                return QuickStartBarEditProvider(entity)
            }

            WidgetType.Quick_Start_Grid_22.code,
            WidgetType.Quick_Start_Grid_42.code,
            WidgetType.Quick_Start_Grid_44.code -> {
                return QuickStartGridProvider(entity)
            }

            // All three numbered fan variants are edited by the same provider.
            WidgetType.Creativity_Fan1_22.code,
            WidgetType.Creativity_Fan2_22.code,
            WidgetType.Creativity_Fan3_22.code -> {
                return CreativityFanEditProvider(entity)
            }

            WidgetType.Creativity_Record1_22.code -> {
                return CreativityRecordEditProvider(entity)
            }

            WidgetType.Creativity_WoodenFish_22.code,
            WidgetType.Creativity_WoodenFish_42.code,
            WidgetType.Creativity_WoodenFish2_22.code,
            WidgetType.Creativity_WoodenFish2_42.code -> {
                return CreativityWoodenFishEditProvider(entity)
            }

            // The spell codes and three Christmas picture codes share ChristmasEditProvider, while
            // the other Picture_Christmas codes further down go to PictureCarouselEditProvider.
            // Check both groups before placing a new Christmas code.
            WidgetType.Creativity_Spell_Rich_22.code,
            WidgetType.Creativity_Spell_Taohua_22.code,
            WidgetType.Creativity_Spell_Pingan_22.code,
            WidgetType.Creativity_Spell_Haoyun_22.code,
            WidgetType.Creativity_Spell_Haoyun2_22.code,
            WidgetType.Picture_Christmas_Cake_22.code,
            WidgetType.Picture_Christmas_Atmosphere_22.code,
            WidgetType.Picture_Christmas_Tree_22.code -> {
                return ChristmasEditProvider(entity)
            }

            WidgetType.Creativity_DesktopAudio_22.code,
            WidgetType.Creativity_DesktopAudio_42.code -> {
                return DesktopAudioEditProvider(entity)
            }

            WidgetType.Creativity_FlyingSpaceman_22.code -> {
                return CreativityFlyingSpacemanEditProvider(entity)
            }

            WidgetType.Creativity_FerrisWheel_22.code -> {
                return CreativityFerrisWheelEditProvider(entity)
            }

            WidgetType.Creativity_AirConditioner_22.code,
            WidgetType.Creativity_AirConditioner_42.code -> {
                return CreativityAirConditionerEditProvider(entity)
            }

            // The largest group covers the plain carousel, couple, polaroid, film, TV, holiday and
            // most Christmas picture codes, all using the carousel provider. A code should appear
            // in only one branch; if it were also listed in an earlier group, that branch would
            // win and this one would never run for it.
            WidgetType.Picture_Carousel_Normal_22.code,
            WidgetType.Picture_Carousel_Normal_42.code,
            WidgetType.Picture_Carousel_Normal_44.code,
            WidgetType.Picture_Loving_Couple_22.code,
            WidgetType.Picture_Loving_Couple_44.code,
            WidgetType.Picture_Polaroid_44.code,
            WidgetType.Picture_Film_44.code,
            WidgetType.Picture_Simple_Tv_44.code,
            WidgetType.Picture_MidAutumn_Day_44.code,
            WidgetType.Picture_National_Day_44.code,
            WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code,
            WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code,

            WidgetType.Picture_Christmas_Tassel_22.code,
            WidgetType.Picture_Christmas_Tassel_44.code,
            WidgetType.Picture_Christmas_Cute_22.code,
            WidgetType.Picture_Christmas_Cute_44.code,
            WidgetType.Picture_Christmas_Boy_22.code,
            WidgetType.Picture_Christmas_Boy_44.code,
            WidgetType.Picture_Christmas_Photos_Frame_22.code,
            WidgetType.Picture_Christmas_Photos_Frame_44.code
            -> {
                return PictureCarouselEditProvider(entity)
            }

            WidgetType.Picture_Wall_Simple_42.code -> {
                return PictureWallEditProvider(entity)
            }

            WidgetType.Picture_Shake_Avatar_22.code -> {
                return PictureShakeAvatarEditProvider(entity)
            }

            WidgetType.Picture_Vertail_Album_44.code -> {
                return PictureVerticalAlbumEditProvider(entity)
            }

            WidgetType.Picture_Scroll_42.code -> {
                return PictureScrollEditProvider(entity)
            }

            // Memorial codes of every listed style and size share one provider. Any code not
            // matched above or here falls to the else branch and yields null.
            WidgetType.Memorial_Love_22.code,
            WidgetType.Memorial_Love_42.code,
            WidgetType.Memorial_Cute_Rabbit_22.code,
            WidgetType.Memorial_Cute_Rabbit_42.code,
            WidgetType.Memorial_Birthday_42.code -> {
                return MemorialEditProvider(entity)
            }

            else -> null
        }
    }



}
