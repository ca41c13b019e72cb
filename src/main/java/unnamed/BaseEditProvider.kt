/*
 * Holds one widget's entity and a preview that is inflated once, plus an open hook for each edit.
 * Every hook defaults to doing nothing or to an empty or pass-through value, so a provider
 * implements only the edits its widget has. The order is: bindView before rootView or any hook
 * that touches the preview, then the edits, then collectWidget to write getConfigJson back into
 * the entity. The scene is separate state that the screens set and read.
 */
package unnamed

import android.content.Context
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * One widget as the detail and category screens show and edit it: the widget's configuration entity, the preview
 * inflated from its layout, and the edits (background, alpha, text colour, photos, apps, ...) applied to both.
 * Each hook below is the one name that the screens call and the providers override.
 */
abstract class BaseEditProvider(val widgetConfig: WidgetConfigEntity) {

    /**
     * Null until bindView runs; after that it stays the same view, even if bindView is called
     * again with another context.
     */
    private var view: View? = null
    private var currentScene: WidgetProviderScene? = null

    /** The preview, once [bindView] has inflated it. */
    val rootView: View get() = view ?: throw IllegalStateException("bindView has not inflated the preview yet")

    fun setScene(scene: WidgetProviderScene?) {
        currentScene = scene
    }

    fun getScene(): WidgetProviderScene? = currentScene

    /** Inflates the preview from the layout of the widget's code, once; [container] only lends its layout params. */
    fun bindView(context: Context, container: ViewGroup?) {
        // The null check makes later calls do nothing, so the preview keeps its edits across
        // repeated binds and is never inflated again for a changed code.
        if (view == null) {
            // The layout id comes from getLayoutRes, whose default 0 is not a valid resource id,
            // so any provider that shows a preview must override it.
            view = LayoutInflater.from(context).inflate(getLayoutRes(widgetConfig.code), container, false)
        }
    }

    /** The entity with the edited configuration written into it, ready to save or pin. */
    fun collectWidget(): WidgetConfigEntity {
        // Writes the JSON into the held entity itself and returns that same object, so the caller
        // and the provider share one instance.
        widgetConfig.config = getConfigJson()
        return widgetConfig
    }

    /** Layout of the preview. */
    open fun getLayoutRes(code: String): Int = 0

    /** Whether the live preview serves this code. */
    open fun isSupported(code: String): Boolean = code == widgetConfig.code

    /** Shows the configuration on the freshly inflated preview. */
    open fun updateView(context: Context) {}

    /** The configuration as JSON, for the entity. */
    open fun getConfigJson(): String = widgetConfig.config

    // The edits the configuration panel offers, and the preview sizes its photo crops follow.
    open fun getEditConfigs(): List<EditConfig> = emptyList()
    /**
     * By default the only supported size is the preview size, which is 1 by 1 unless overridden.
     */
    open fun getSupportedSizes(): List<Size> = listOf(getPreviewSize())
    open fun getPreviewSize(): Size = Size(1, 1)

    // The edits the configuration panel hands on, each shown on the preview.
    open fun applyAlpha(alpha: Int) {}
    open fun applyBackgroundColor(choose: BackgroundColorChoose) {}
    open fun applyTextColor(bean: ColorBean) {}
    open fun setTimeFormat(is24Hour: Boolean) {}
    open fun applyGender(i: Int) {}

    // Photos: one removed or changed, one added to a group, the border around them, a picked file.
    open fun updatePhoto(photoIndex: Int) {}
    open fun loadPhoto(pos: Int, photoIndex: Int) {}
    open fun refreshBorder() {}
    open fun updateSelectedFileUrl(fileUrl: String) {}

    // Custom text.
    open fun refreshText() {}
    open fun applyDefaultStyle() {}
    open fun updateText(text: String) {}

    // Avatars.
    open fun refreshAvatar() {}
    /**
     * Each call to these defaults returns a new empty list, so callers may change it without
     * touching the provider.
     */
    open fun getAvatarList(): ArrayList<CustomAvatarBean> = ArrayList()

    // Quick-start apps.
    open fun getAppBeans(): ArrayList<QuickStartAppBean> = ArrayList()
    open fun applyAppBean(bean: QuickStartAppBean) {}
    open fun setIconColumnNum(bean: IconColumnNumBean) {}
    open fun setIconCorner(corner: EditConfig.IconCorner) {}
    open fun setListener(listener: EditListener) {}
    /**
     * AppSelectListener is an alias of EditListener, so the same listener object fits both
     * setListener and bindListener.
     */
    open fun bindListener(pq: AppSelectListener) {}

    // Weather of the chosen place.
    open fun refreshPreview() {}
    open fun applyWeather(weather: WeatherFetcher.LocationWeather?) {}
    open fun getDailyCount(): Int = 0

    // The rest of the providers' own edits.
    open fun applyEffect(effect: Boolean) {}
    open fun setAutoClick(state: Boolean) {}
    open fun saveWoodenSound(soundName: String) {}
    open fun setProviderListener(listener: ProviderListener) {}
    /** The audio picked: the preview is drawn again ([refreshView]). */
    open fun updateWidget() = refreshView()
    open fun refreshView() {}
    open fun playLayoutAnimation() {}
    open fun onSave() {}
    open fun bindLogic() {}
    open fun isSimpleDialCode(code: String): Boolean = false
    open fun getStyleKey(): String = widgetConfig.code
    /** The tip shown under the widget's title on its detail page (WidgetDetailAct); empty hides it. */
    open fun getSummary(): String = ""
    open fun reportWidgetDetail() {}
    open fun reportWidgetEdit() {}
    open fun reportCycleStatus() {}

    // What the configuration panel hands on in another form than a hook takes it.
    fun saveSpecialEffects() = applyEffect(true)
    fun saveLocation(location: LocationBean) = refreshPreview()
}

/** The quick-start bar's listener: the app picked for the selected bar. */
interface EditListener {
    fun onAppSelected(bean: QuickStartAppBean)
}

/** The quick-start grid's listener: the same as [EditListener]. */
typealias AppSelectListener = EditListener

/** What a provider tells the screen that holds it; the wooden fish takes one and tells it nothing. */
interface ProviderListener
