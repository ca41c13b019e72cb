/*
 * Maps a widget type code to a concrete widget implementation and gives every implementation a
 * shared lifecycle and helper set for drawing onto a home-screen widget.
 * WidgetAdapterFactory.create picks a subclass from WidgetConfigEntity.code. The caller then calls
 * attach, which may subscribe the instance to the default EventBus. Redraws go through refresh
 * into the subclass's bindWidget, which builds RemoteViews with createRemoteViews and pushes them
 * with updateWidget. Incoming intents reach the subclass through dispatchIntent, and detach undoes
 * attach; the mutable widgetInfo is the state these steps share, read by createPendingIntent.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CalendarRegularAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockKulomiAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockSimpleAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockVitalityAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFanAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFerrisWheelAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFlyingSpacemanAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityRecordAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.DesktopAudioAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.DialViewAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.PictureShakeAvatarAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.QuickStartBarAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.QuickStartGridAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.WoodenFishAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.XPanelAstronautAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.XPanelSmartAdapter

import org.greenrobot.eventbus.EventBus

/**
 * Base for every widget implementation: widgetId is the AppWidgetManager id that updateWidget
 * writes to, widgetInfo is the configuration last passed to refresh, and eventBusEnabled decides
 * whether attach and detach touch EventBus at all.
 */
abstract class BaseWidgetProvider(
    val widgetId: Int,
    var widgetInfo: WidgetConfigEntity,
    val eventBusEnabled: Boolean = true
) {

    // Picks the widget implementation that matches the widget type code.
    object WidgetAdapterFactory {
        /**
         * Chooses the subclass by matching info.code against the when branches from top to bottom,
         * so the first branch holding an equal code wins. Unknown codes fall through to
         * DefaultWidgetProvider, so the result is never null. Several size or style variants
         * usually share one implementation; for example, XPanel_Astronaut_22, _42 and _44 all
         * build an XPanelAstronautAdapter. Every implementation is built from request.context and
         * info.
         */
        fun create(context: Context, request: WidgetRequest, info: WidgetConfigEntity): BaseWidgetProvider {
            return when (info.code) {
                // These three codes come from CipherStrings.decodeText at call time rather than
                // from WidgetType. Because this branch is tested first, a code equal to any of
                // them goes to SizedWidgetProvider even if a later branch also lists it.
                CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText("") -> {
                    SizedWidgetProvider(request.context, info)
                }

                WidgetType.XPanel_Astronaut_22.code, WidgetType.XPanel_Astronaut_42.code, WidgetType.XPanel_Astronaut_44.code -> {
                    XPanelAstronautAdapter(request.context, info)
                }

                WidgetType.XPanel_Cool_22.code, WidgetType.XPanel_Cool_42.code, WidgetType.XPanel_Cool_44.code -> {
                    XPanelCoolAdapter(request.context, info)
                }

                WidgetType.XPanel_Pill.code, WidgetType.XPanel_Panda.code, WidgetType.XPanel_Strange_Face.code, WidgetType.XPanel_Expression_12.code, WidgetType.XPanel_Expression_21.code, WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> {
                    XPanelPetAdapter(request.context, info)
                }

                // Clock_Dial_Simple is grouped with the XPanel dial types here, so it is drawn by
                // DialViewAdapter, not by ClockSimpleAdapter in the Clock_Simple branch.
                WidgetType.XPanel_Dial_Macaron.code, WidgetType.XPanel_Dial_Taikongren.code, WidgetType.Clock_Dial_Simple.code, WidgetType.XPanel_Dial_Vintage.code, WidgetType.XPanel_Dial_Broken_Screen.code -> {
                    DialViewAdapter(request.context, info)
                }

                WidgetType.XPanel_Smart_42.code -> {
                    XPanelSmartAdapter(request.context, info)
                }

                WidgetType.XPanel_Dinosaur_22.code, WidgetType.XPanel_Dinosaur_42.code, WidgetType.XPanel_Dinosaur_44.code -> {
                    XPanelDinosaurWidget(request.context, info)
                }

                WidgetType.XPanel_Fat_Shark_22.code, WidgetType.XPanel_Fat_Shark_42.code, WidgetType.XPanel_Fat_Shark_44.code -> {
                    XPanelFatSharkAdapter(request.context, info)
                }

                WidgetType.XPanel_Apple_Color_42.code, WidgetType.XPanel_Dial_AppleWatch.code -> {
                    XPanelWidget(request.context, info)
                }

                WidgetType.XPanel_Simple_Weather_22.code, WidgetType.XPanel_Simple_Weather_42.code -> {
                    XPanelSimpleWeatherAdapter(request.context, info)
                }

                WidgetType.Calender_Student_22.code, WidgetType.Calender_Student_42.code -> {
                    CalendarStudentAdapter(request.context, info)
                }

                WidgetType.Calendar_Worker_22.code, WidgetType.Calendar_Worker_42.code -> {
                    CalendarWorkerWidget(request.context, info)
                }

                WidgetType.Calendar_Regular_1.code, WidgetType.Calendar_Regular_2.code -> {
                    CalendarRegularAdapter(request.context, info)
                }

                WidgetType.Clock_Kulomi_22.code, WidgetType.Clock_Kulomi_42.code -> {
                    ClockKulomiAdapter(request.context, info)
                }

                WidgetType.Clock_Simple_22.code, WidgetType.Clock_Simple_42.code, WidgetType.Clock_Simple_44.code -> {
                    ClockSimpleAdapter(request.context, info)
                }

                WidgetType.Clock_Vitality_22.code, WidgetType.Clock_Vitality_42.code -> {
                    ClockVitalityAdapter(request.context, info)
                }

                WidgetType.Quick_Start_Alipay_42.code, WidgetType.Quick_Start_WeChat_42.code, WidgetType.Quick_Start_Alipay_44.code, WidgetType.Quick_Start_WeChat_44.code, WidgetType.Quick_Start_WeChat_22.code, WidgetType.Quick_Start_Alipay_22.code -> {
                    QuickStartAppAdapter(request.context, info)
                }

                WidgetType.Quick_Start_Bar_12.code, WidgetType.Quick_Start_Bar_21.code, WidgetType.Quick_Start_Bar_22.code, WidgetType.Quick_Start_Bar_42.code, WidgetType.Quick_Start_Bar_44.code -> {
                    QuickStartBarAdapter(request.context, info)
                }

                WidgetType.Quick_Start_Grid_22.code, WidgetType.Quick_Start_Grid_42.code, WidgetType.Quick_Start_Grid_44.code -> {
                    QuickStartGridAdapter(request.context, info)
                }

                WidgetType.Creativity_Fan1_22.code, WidgetType.Creativity_Fan2_22.code, WidgetType.Creativity_Fan3_22.code -> {
                    CreativityFanAdapter(request.context, info)
                }

                WidgetType.Creativity_Record1_22.code -> {
                    CreativityRecordAdapter(request.context, info)
                }

                WidgetType.Creativity_WoodenFish_22.code, WidgetType.Creativity_WoodenFish_42.code, WidgetType.Creativity_WoodenFish2_22.code, WidgetType.Creativity_WoodenFish2_42.code -> {
                    WoodenFishAdapter(request.context, info)
                }

                // Grouping follows the implementation, not the name prefix: three
                // Picture_Christmas types are drawn by the same class as the Creativity_Spell
                // types.
                WidgetType.Creativity_Spell_Rich_22.code, WidgetType.Creativity_Spell_Taohua_22.code, WidgetType.Creativity_Spell_Pingan_22.code, WidgetType.Creativity_Spell_Haoyun_22.code, WidgetType.Creativity_Spell_Haoyun2_22.code, WidgetType.Picture_Christmas_Cake_22.code, WidgetType.Picture_Christmas_Atmosphere_22.code, WidgetType.Picture_Christmas_Tree_22.code -> {
                    CreativeSpellWidget(request.context, info)
                }

                WidgetType.Creativity_DesktopAudio_22.code, WidgetType.Creativity_DesktopAudio_42.code -> {
                    DesktopAudioAdapter(request.context, info)
                }

                WidgetType.Creativity_FlyingSpaceman_22.code -> {
                    CreativityFlyingSpacemanAdapter(request.context, info)
                }

                WidgetType.Creativity_FerrisWheel_22.code -> {
                    CreativityFerrisWheelAdapter(request.context, info)
                }

                WidgetType.Creativity_AirConditioner_22.code -> {
                    AirConditionerWidgetProvider(request.context, info)
                }

                WidgetType.Creativity_AirConditioner_42.code -> {
                    AirConditionerSmallWidget(request.context, info)
                }

                // This branch collects most picture-frame, festival and Christmas photo types. The
                // Picture_Wall, Shake_Avatar, Vertail_Album and Scroll types are routed separately
                // below.
                WidgetType.Picture_Carousel_Normal_22.code, WidgetType.Picture_Carousel_Normal_42.code, WidgetType.Picture_Carousel_Normal_44.code, WidgetType.Picture_Loving_Couple_22.code, WidgetType.Picture_Loving_Couple_44.code, WidgetType.Picture_Polaroid_44.code, WidgetType.Picture_Film_44.code, WidgetType.Picture_Simple_Tv_44.code, WidgetType.Picture_MidAutumn_Day_44.code, WidgetType.Picture_National_Day_44.code, WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code, WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code, WidgetType.Picture_Christmas_Tassel_22.code, WidgetType.Picture_Christmas_Tassel_44.code, WidgetType.Picture_Christmas_Cute_22.code, WidgetType.Picture_Christmas_Cute_44.code, WidgetType.Picture_Christmas_Boy_22.code, WidgetType.Picture_Christmas_Boy_44.code, WidgetType.Picture_Christmas_Photos_Frame_22.code, WidgetType.Picture_Christmas_Photos_Frame_44.code -> {
                    PictureCarouselWidget(request.context, info)
                }

                WidgetType.Picture_Wall_Simple_42.code -> {
                    PictureWallAdapter(request.context, info)
                }

                WidgetType.Picture_Shake_Avatar_22.code -> {
                    PictureShakeAvatarAdapter(request.context, info)
                }

                WidgetType.Picture_Vertail_Album_44.code -> {
                    PictureVerticalAlbumAdapter(request.context, info)
                }

                WidgetType.Picture_Scroll_42.code -> {
                    PictureScrollWidget(request.context, info)
                }

                WidgetType.Memorial_Love_22.code, WidgetType.Memorial_Love_42.code, WidgetType.Memorial_Cute_Rabbit_22.code, WidgetType.Memorial_Cute_Rabbit_42.code, WidgetType.Memorial_Birthday_42.code -> {
                    MemorialAdapter(request.context, info)
                }

                WidgetType.Super_Robot_46.code -> {
                    SuperRobotWidget(request.context, info)
                }

                WidgetType.Super_Weiniwu_46.code -> {
                    DaysLeftWidgetProvider(request.context, info)
                }

                WidgetType.Super_Colorful_46.code -> {
                    SuperColorfulWidget(request.context, info)
                }

                WidgetType.Super_Mianchaodahai_46.code -> {
                    CountdownWidgetProvider(request.context, info)
                }
                WidgetType.Super_Cartoonbear_46.code -> {
                    CartoonBearWidgetProvider(request.context, info)
                }

                WidgetType.Super_Yangyangyang_46.code -> {
                    SuperYangyangyangWidget(request.context, info)
                }

                WidgetType.Super_Caihui_46.code -> {
                    SuperCaihuiWidget(request.context, info)
                }

                WidgetType.Super_Taikongren_46.code -> {
                    CalendarWidget(request.context, info)
                }

                WidgetType.Super_iOS_46.code -> {
                    SuperWidgetIos(request.context, info)
                }

                WidgetType.Super_QuasiObject_46.code -> {
                    SuperQuasiObjectWidget(request.context, info)
                }

                WidgetType.Super_Kulomi_46.code -> {
                    SuperWidgetProvider(request.context, info)
                }

                WidgetType.Super_ComicStyle_46.code -> {
                    SuperComicStyleWidget(request.context, info)
                }

                WidgetType.Super_Marquee_46.code -> {
                    SuperMarqueeWidget(request.context, info)
                }

                WidgetType.Super_iOS_QuasiObject_46.code -> {
                    IosWidgetProvider(request.context, info)
                }

                WidgetType.Super_Smart_Purple_46.code -> {
                    SmartPurpleWidgetProvider(request.context, info)
                }
                WidgetType.Super_Gossip_46.code -> {
                    SuperGossipWidget(request.context, info)
                }

                WidgetType.Super_Simple_MoonNight_46.code -> {
                    SimpleMoonNightWidget(request.context, info)
                }

                else -> {
                    // Fallback for any code not listed above, including codes added to WidgetType
                    // without a branch here, so such a widget is still created and bound.
                    DefaultWidgetProvider(request.context, info)
                }
            }
        }
    }

    fun attach() {
        if (eventBusEnabled) {
            EventBus.getDefault().register(this)
        }
        onAttach()
    }

    /**
     * Hook for subclass setup, called once per attach after any EventBus registration; the default
     * does nothing.
     */
    open fun onAttach() {}

    /**
     * The isRegistered check makes detach harmless after a failed or skipped attach or when called
     * twice. Unregistering before onDetach stops events from arriving while the subclass tears
     * down.
     */
    fun detach() {
        if (eventBusEnabled && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        onDetach()
    }

    /**
     * Hook for subclass cleanup, called after EventBus unregistration; the default does nothing.
     */
    open fun onDetach() {}

    /**
     * Each subclass builds its RemoteViews here and publishes them, normally through
     * createRemoteViews and updateWidget. Called through refresh, which has already stored info in
     * widgetInfo.
     */
    abstract fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        request: WidgetRequest,
        info: WidgetConfigEntity
    )

    /**
     * Receives intents forwarded by dispatchIntent; the default ignores them, so only subclasses
     * that override it react to clicks or broadcasts.
     */
    open fun onIntentReceived(context: Context, intent: Intent) {}

    /**
     * Fetches the AppWidgetManager from context rather than using a passed-in instance.
     * updateAppWidget replaces the widget's whole view with remoteViews, so each call must carry
     * the complete layout.
     */
    fun updateWidget(context: Context, remoteViews: RemoteViews) {
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }

    /**
     * Entry point for redraws from outside the class.
     */
    fun refresh(
        context: Context,
        appWidgetManager: AppWidgetManager,
        request: WidgetRequest,
        info: WidgetConfigEntity
    ) {
        // Stored before binding so that createPendingIntent, which reads widgetInfo, sees the new
        // configuration during bindWidget.
        widgetInfo = info
        bindWidget(context, appWidgetManager, request, info)
    }

    /**
     * Uses this app's package name, so layoutId must be a layout resource from this app's own
     * package.
     */
    fun createRemoteViews(context: Context, layoutId: Int): RemoteViews {
        return RemoteViews(context.packageName, layoutId)
    }

    /**
     * Builds the tap action that opens WidgetDetailAct for the current widgetInfo, so it should be
     * called after refresh has stored the latest configuration.
     */
    fun createPendingIntent(context: Context, requestCode: Int): PendingIntent {
        // The pin intent gets requestCode unchanged, while the PendingIntent uses requestCode +
        // 1000; for example, 7 becomes 1007. PendingIntents that differ only in extras count as
        // the same, so distinct request codes keep separate widgets from sharing one.
        val intent = WidgetDetailAct.createPinIntent(context, requestCode, widgetInfo)
        // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take this intent's extras,
        // so the newest widgetInfo wins. FLAG_IMMUTABLE keeps the sender from filling in or
        // changing the intent.
        return PendingIntent.getActivity(
            context,
            requestCode + 1000,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Public entry point for incoming intents. It only forwards to onIntentReceived, so subclasses
     * override that method rather than this one.
     */
    fun dispatchIntent(context: Context, intent: Intent) {
        onIntentReceived(context, intent)
    }
}
