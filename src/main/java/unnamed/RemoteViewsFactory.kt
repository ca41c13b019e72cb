/*
 * Turns a WidgetBean into the BaseRemoteViews subclass that draws it. createDynamicViews builds
 * the dynamic-wallpaper views with no code lookup, while createViews logs the request and chooses
 * among many view classes by bean.code. Two of its branches also overwrite bean.name before
 * building, so the caller's bean is changed as a side effect.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.DynamicWallpaperRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.IconRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.QuickEntryRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.WeekRemoteViews

object RemoteViewsFactory {

    /**
     * The bean is passed straight through; its code is not consulted here.
     */
    fun createDynamicViews(context: Context, bean: WidgetBean): BaseRemoteViews {
        return DynamicWallpaperRemoteViews(context, bean)
    }

    // Picks the RemoteViews implementation matching the widget code; unknown or missing codes get the default views
    fun createViews(context: Context, bean: WidgetBean): BaseRemoteViews {
        // The code and appWidgetId are reported through Tag.logAndToast before the choice is made,
        // so every call shows them, including calls that end in the default views.
        Tag.logAndToast(CipherStrings.decodeText("") + bean.code + CipherStrings.decodeText("")+bean.appWidgetId+" ")
        // Each branch compares bean.code with a decoded string using equality. The first match
        // wins, so if two branches decoded to the same value, only the earlier one could ever be
        // reached.
        return when (bean.code) {
            CipherStrings.decodeText("") -> Variant1RemoteViews(context, bean)
            CipherStrings.decodeText("") -> IconRemoteViews(context, bean)
            CipherStrings.decodeText("") -> Variant3RemoteViews(context, bean)
            CipherStrings.decodeText("") -> {
                // The name is written onto the bean itself before it is handed to
                // QuickEntryRemoteViews, so the change outlives this call.
                bean.name = CipherStrings.decodeText("")
                QuickEntryRemoteViews(context, bean)
            }
            CipherStrings.decodeText("") -> Variant5RemoteViews(context, bean)
            CipherStrings.decodeText("") -> {
                // As above, the bean's name is replaced in place before WeekRemoteViews is built.
                bean.name = CipherStrings.decodeText("")
                WeekRemoteViews(context, bean)
            }
            CipherStrings.decodeText("") -> Variant7RemoteViews(context, bean)
            CipherStrings.decodeText("") -> Variant8RemoteViews(context, bean)
            CipherStrings.decodeText("") -> Variant9RemoteViews(context, bean)
            CipherStrings.decodeText("") -> Variant10RemoteViews(context, bean)
            CipherStrings.decodeText("") -> Variant11RemoteViews(context, bean)
            CipherStrings.decodeText("") -> BatteryMemoryWidgetViews(context, bean)
            CipherStrings.decodeText("") -> Variant13RemoteViews(context, bean)
            CipherStrings.decodeText("") -> DayCodeRemoteViews(context, bean)
            CipherStrings.decodeText("") -> Variant15RemoteViews(context, bean)
            CipherStrings.decodeText("") -> Variant16RemoteViews(context, bean)
            CipherStrings.decodeText("") -> Variant17RemoteViews(context, bean)
            CipherStrings.decodeText("") -> DateTimeRemoteViews(context, bean)
            CipherStrings.decodeText("") -> WeekColorWidgetRemoteViews(context, bean)
            CipherStrings.decodeText("") -> Variant20RemoteViews(context, bean)
            CipherStrings.decodeText("") -> Variant21RemoteViews(context, bean)
            CipherStrings.decodeText("") -> Variant22RemoteViews(context, bean)
            CipherStrings.decodeText("") -> Variant23RemoteViews(context, bean)
            CipherStrings.decodeText("") -> Variant24RemoteViews(context, bean)
            CipherStrings.decodeText("") -> Variant25RemoteViews(context, bean)
            CipherStrings.decodeText("") -> Variant26RemoteViews(context, bean)
            CipherStrings.decodeText("") -> DateWidgetRemoteViews(context, bean)
            CipherStrings.decodeText("") -> Variant28RemoteViews(context, bean)
            CipherStrings.decodeText("") -> Variant29RemoteViews(context, bean)
            CipherStrings.decodeText("") -> Variant30RemoteViews(context, bean)
            CipherStrings.decodeText("") -> Variant31RemoteViews(context, bean)
            CipherStrings.decodeText("") -> Variant32RemoteViews(context, bean)
            CipherStrings.decodeText("") -> Variant33RemoteViews(context, bean)
            CipherStrings.decodeText("") -> Variant34RemoteViews(context, bean)
            else -> DefaultRemoteViews(context, bean)
        }
    }
}
