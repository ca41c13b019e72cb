/*
 * Declares widget view classes that inherit everything from DefaultRemoteViews: each constructor
 * passes the context and widget bean straight through, and none overrides anything, so every
 * variant draws exactly what DefaultRemoteViews draws for the same bean. Being separate classes,
 * they stay distinct types, so a type check for one variant never matches another.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

// The widget codes that RemoteViewsFactory names with views of their own, whose layouts the app does not hold:
// each shows the default widget views until it gets its own.
class Variant1RemoteViews(context: Context, bean: WidgetBean) : DefaultRemoteViews(context, bean)
/**
 * An override added to one class here changes only that code's widget; the rest keep the default
 * views.
 */
class Variant3RemoteViews(context: Context, bean: WidgetBean) : DefaultRemoteViews(context, bean)
class Variant5RemoteViews(context: Context, bean: WidgetBean) : DefaultRemoteViews(context, bean)
class Variant7RemoteViews(context: Context, bean: WidgetBean) : DefaultRemoteViews(context, bean)
class Variant8RemoteViews(context: Context, bean: WidgetBean) : DefaultRemoteViews(context, bean)
class Variant9RemoteViews(context: Context, bean: WidgetBean) : DefaultRemoteViews(context, bean)
class Variant10RemoteViews(context: Context, bean: WidgetBean) : DefaultRemoteViews(context, bean)
class Variant11RemoteViews(context: Context, bean: WidgetBean) : DefaultRemoteViews(context, bean)
class Variant13RemoteViews(context: Context, bean: WidgetBean) : DefaultRemoteViews(context, bean)
class Variant15RemoteViews(context: Context, bean: WidgetBean) : DefaultRemoteViews(context, bean)
class Variant16RemoteViews(context: Context, bean: WidgetBean) : DefaultRemoteViews(context, bean)
class Variant17RemoteViews(context: Context, bean: WidgetBean) : DefaultRemoteViews(context, bean)
class Variant20RemoteViews(context: Context, bean: WidgetBean) : DefaultRemoteViews(context, bean)
class Variant21RemoteViews(context: Context, bean: WidgetBean) : DefaultRemoteViews(context, bean)
class Variant22RemoteViews(context: Context, bean: WidgetBean) : DefaultRemoteViews(context, bean)
class Variant23RemoteViews(context: Context, bean: WidgetBean) : DefaultRemoteViews(context, bean)
class Variant24RemoteViews(context: Context, bean: WidgetBean) : DefaultRemoteViews(context, bean)
class Variant25RemoteViews(context: Context, bean: WidgetBean) : DefaultRemoteViews(context, bean)
class Variant26RemoteViews(context: Context, bean: WidgetBean) : DefaultRemoteViews(context, bean)
class Variant28RemoteViews(context: Context, bean: WidgetBean) : DefaultRemoteViews(context, bean)
class Variant29RemoteViews(context: Context, bean: WidgetBean) : DefaultRemoteViews(context, bean)
class Variant30RemoteViews(context: Context, bean: WidgetBean) : DefaultRemoteViews(context, bean)
class Variant31RemoteViews(context: Context, bean: WidgetBean) : DefaultRemoteViews(context, bean)
class Variant32RemoteViews(context: Context, bean: WidgetBean) : DefaultRemoteViews(context, bean)
class Variant33RemoteViews(context: Context, bean: WidgetBean) : DefaultRemoteViews(context, bean)
class Variant34RemoteViews(context: Context, bean: WidgetBean) : DefaultRemoteViews(context, bean)
