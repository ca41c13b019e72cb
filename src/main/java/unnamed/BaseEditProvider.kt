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

/** The edit providers of the widget detail screen: the same base under its other name. */
typealias EditProvider = BaseEditProvider

/**
 * One widget as the detail and category screens show and edit it: the widget's configuration entity, the preview
 * inflated from its layout, and the edits (background, alpha, text colour, photos, apps, ...) applied to both.
 *
 * The providers name their hooks in several ways (one applies the alpha in `applyAlpha`, another in `setAlpha` or
 * `onAlphaChanged`); each group of names below is one hook: the first name is the one this class and the screens
 * call, and each name hands on to the next, so a provider's override is reached under whichever name it has.
 */
abstract class BaseEditProvider(entity: WidgetConfigEntity) {

    private val configEntityValue: WidgetConfigEntity = entity
    private var view: View? = null
    private var currentScene: WidgetProviderScene? = null

    // The widget's entity, under each name the providers read it.
    @get:JvmName("widgetEntityProperty")
    val widgetEntity: WidgetConfigEntity get() = configEntityValue
    @get:JvmName("widgetConfigProperty")
    val widgetConfig: WidgetConfigEntity get() = configEntityValue
    @get:JvmName("widgetInfoProperty")
    val widgetInfo: WidgetConfigEntity get() = configEntityValue
    @get:JvmName("entityProperty")
    val entity: WidgetConfigEntity get() = configEntityValue
    val configEntity: WidgetConfigEntity get() = configEntityValue
    val appWidget: WidgetConfigEntity get() = configEntityValue

    fun getWidgetEntity(): WidgetConfigEntity = configEntityValue
    fun getWidgetConfig(): WidgetConfigEntity = configEntityValue
    fun getWidgetInfo(): WidgetConfigEntity = configEntityValue
    fun getEntity(): WidgetConfigEntity = configEntityValue

    // The preview, once [bindView] has inflated it.
    @get:JvmName("rootViewProperty")
    val rootView: View get() = view ?: throw IllegalStateException("bindView has not inflated the preview yet")
    val widgetView: View get() = rootView
    val providerView: View get() = rootView
    @get:JvmName("previewViewProperty")
    val previewView: View get() = rootView
    val contentView: View get() = rootView

    fun getRootView(): View = rootView
    fun getPreviewView(): View = rootView
    fun getView(): View = rootView
    fun contentView(): View = rootView

    @get:JvmName("sceneProperty")
    val scene: WidgetProviderScene? get() = currentScene

    fun setScene(scene: WidgetProviderScene?) {
        currentScene = scene
    }

    fun getScene(): WidgetProviderScene? = currentScene

    /** Inflates the preview from the layout of the widget's code, once; [container] only lends its layout params. */
    fun bindView(context: Context, container: ViewGroup?) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(getLayoutRes(configEntityValue.code), container, false)
        }
    }

    fun attach(context: Context, container: ViewGroup?) = bindView(context, container)

    /** Shows the widget's configuration on the preview. */
    fun updateView(context: Context) = setup(context)

    fun matchesCode(code: String): Boolean = isSupported(code)

    fun onVisibilityChanged() = playLayoutAnimation()

    /** The entity with the edited configuration written into it, ready to save or pin. */
    fun collectWidget(): WidgetConfigEntity {
        configEntityValue.config = serializeConfig()
        return configEntityValue
    }

    // Layout of the preview.
    open fun getLayoutRes(code: String): Int = getPreviewLayout(code)
    open fun getPreviewLayout(widgetCode: String): Int = getLayoutId(widgetCode)
    open fun getLayoutId(source: String): Int = getLayoutForCode(source)
    open fun getLayoutForCode(code: String): Int = layoutRes(code)
    open fun layoutRes(type: String): Int = layoutFor(type)
    open fun layoutFor(type: String): Int = 0

    // Whether the live preview serves this code.
    open fun isSupported(code: String): Boolean = supports(code)
    open fun supports(type: String): Boolean = type == configEntityValue.code

    // Showing the configuration on the freshly inflated preview.
    open fun setup(context: Context) = initViews(context)
    open fun initViews(context: Context) = bindView(context)
    open fun bindView(context: Context) = setupViews(context)
    open fun setupViews(context: Context) = initialize(context)
    open fun initialize(context: Context) = applyConfig(context)
    open fun applyConfig(context: Context) = applyToView(context)
    open fun applyToView(c: Context) = refreshView(c)
    open fun refreshView(ctx: Context) = refreshContent(ctx)
    open fun refreshContent(context: Context) = refresh(context)
    open fun refresh(context: Context) = bindEditViews(context)
    open fun bindEditViews(context: Context) = initView(context)
    open fun initView(context: Context) = onBind(context)
    open fun onBind(context: Context) = setupBars(context)
    open fun setupBars(context: Context) = setupView(context)
    open fun setupView(context: Context) = loadConfig(context)
    open fun loadConfig(context: Context) {}

    // The configuration as JSON, for the entity.
    open fun serializeConfig(): String = getConfigJson()
    open fun getConfigJson(): String = toJson()
    open fun toJson(): String = serialize()
    open fun serialize(): String = toJsonString()
    open fun toJsonString(): String = configEntityValue.config

    // The edits the configuration panel offers, and the preview sizes its photo crops follow.
    open fun getEditConfigs(): List<EditConfig> = emptyList()
    open fun getSupportedSizes(): List<Size> = getSizes()
    open fun getSizes(): List<Size> = previewSizes
    open val previewSizes: List<Size> get() = listOf(getPreviewSize())
    open fun getPreviewSize(): Size = Size(1, 1)

    // Alpha of the background, 0-100.
    open fun applyAlpha(alpha: Int) = setAlpha(alpha)
    open fun setAlpha(alpha: Int) = setAlpha2(alpha)
    open fun setAlpha2(i: Int) = updateAlpha(i)
    open fun updateAlpha(alpha: Int) = applyBackgroundAlpha(alpha)
    open fun applyBackgroundAlpha(alpha: Int) = onAlphaChanged(alpha)
    open fun onAlphaChanged(alphaPercent: Int) {}

    // Background.
    open fun applyBackgroundColor(choose: BackgroundColorChoose) = updateBackgroundColor(choose)
    open fun updateBackgroundColor(choose: BackgroundColorChoose) = setBackgroundColor(choose)
    open fun setBackgroundColor(choose: BackgroundColorChoose) = setBackgroundColor2(choose)
    open fun setBackgroundColor2(choose: BackgroundColorChoose) = onBackgroundColorChosen(choose)
    open fun onBackgroundColorChosen(choose: BackgroundColorChoose) = onBackgroundColorChanged(choose)
    open fun onBackgroundColorChanged(color: BackgroundColorChoose) {}

    // Text colour.
    open fun applyTextColor(bean: ColorBean) = setTextColor(bean)
    open fun setTextColor(bean: ColorBean) = setTextColor2(bean)
    open fun setTextColor2(bean: ColorBean) = updateTextColor(bean)
    open fun updateTextColor(choose: ColorBean) = onTextColorChanged(choose)
    open fun onTextColorChanged(color: ColorBean) {}

    // 12/24-hour clock.
    open fun setTimeFormat(is24Hour: Boolean) = setIs24HourFormat(is24Hour)
    open fun setIs24HourFormat(z: Boolean) {}

    // Photos: one removed or changed, one added to a group, the border around them.
    open fun updatePreview(pos: Int) = updatePhoto(pos)
    open fun updatePhoto(photoIndex: Int) = updateItem(photoIndex)
    open fun updateItem(index: Int) {}
    open fun loadPhoto(pos: Int, photoIndex: Int) {}
    open fun updateBorder() = refreshBorder()
    open fun refreshBorder() {}
    open fun setPhotoPath(path: String) = updateSelectedFileUrl(path)
    open fun updateSelectedFileUrl(fileUrl: String) {}

    // Custom text.
    open fun refreshText() = applyText()
    open fun applyText() = refreshTitle()
    open fun refreshTitle() = applyTextStyle()
    open fun applyTextStyle() {}
    open fun applyDefaultStyle() {}
    open fun updateText(text: String) {}

    // Avatars.
    open fun refreshAvatar() = applyAvatar()
    open fun applyAvatar() {}
    open fun getAvatarList(): ArrayList<CustomAvatarBean> = getAvatarBeans()
    open fun getAvatarBeans(): ArrayList<CustomAvatarBean> = buildAvatarList()
    open fun buildAvatarList(): ArrayList<CustomAvatarBean> = ArrayList()

    // Quick-start apps.
    open fun getAppBeans(): ArrayList<QuickStartAppBean> = getDefaultApps()
    open fun getDefaultApps(): ArrayList<QuickStartAppBean> = ArrayList()
    open fun applyAppBean(bean: QuickStartAppBean) = replaceSelectedApp(bean)
    open fun replaceSelectedApp(bean: QuickStartAppBean) {}
    open fun setIconColumnNum(bean: IconColumnNumBean) {}
    open fun setIconCorner(corner: EditConfig.IconCorner) {}
    open fun setListener(listener: EditListener) {}
    open fun bindListener(pq: AppSelectListener) {}

    // Weather of the chosen place.
    open fun refreshWeatherInfo() = refreshPreview()
    open fun refreshPreview() {}
    open fun applyWeather(weather: WeatherFetcher.LocationWeather?) = updateWeather(weather)
    open fun updateWeather(locationWeather: WeatherFetcher.LocationWeather?) {}
    open fun getDailyCount(): Int = getDailyNum()
    open fun getDailyNum(): Int = 0

    // The rest of the providers' own edits.
    open fun applyGender(i: Int) {}
    open fun applyEffect(effect: Boolean) {}
    open fun setAutoClick(state: Boolean) {}
    open fun setProviderListener(listener: ProviderListener) {}
    open fun updateWidget() = refreshView()
    open fun refreshView() {}
    open fun playLayoutAnimation() = startLayoutAnimations()
    open fun startLayoutAnimations() {}
    open fun onSave() = saveWidget()
    open fun saveWidget() {}
    open fun bindLogic() {}
    open fun isSimpleDialCode(code: String): Boolean = false
    open fun getStyleKey(): String = configEntityValue.code
    open fun getSummary(): String = configEntityValue.name
    open fun reportWidgetDetail() {}
    open fun reportWidgetEdit() {}
    open fun reportCycleStatus() {}

    // What the configuration panel hands on: each edit goes to the preview's hook.
    fun saveBackgroundColor(choose: BackgroundColorChoose) = applyBackgroundColor(choose)
    fun saveAlpha(alpha: Int) = applyAlpha(alpha)
    fun saveTextColor(bean: ColorBean) = applyTextColor(bean)
    fun saveGender(sex: Int) = applyGender(sex)
    fun saveTimeFormat(is24Hour: Boolean) = setTimeFormat(is24Hour)
    fun savePhoto(localPath: String) = setPhotoPath(localPath)
    fun saveIconColumn(bean: IconColumnNumBean) = setIconColumnNum(bean)
    fun saveIconCorner(corner: EditConfig.IconCorner) = setIconCorner(corner)
    fun saveApp(app: QuickStartAppBean) = applyAppBean(app)
    fun savePhotoRemoved(position: Int) = updatePreview(position)
    fun onPhotoAdded(position: Int, which: Int) = loadPhoto(position, which)
    fun saveBorder() = updateBorder()
    fun saveCustomText() = refreshText()
    fun saveSpecialEffects() = applyEffect(true)
    fun saveAutoTapping(isAuto: Boolean) = setAutoClick(isAuto)
    fun saveMemorial() = refreshText()
    fun refreshAudio() = updateWidget()
    fun saveAvatar() = refreshAvatar()
    fun saveLocation(location: LocationBean) = refreshWeatherInfo()
    fun persist() = onSave()
}

/** The quick-start bar's listener: the app picked for the selected bar. */
interface EditListener {
    fun onAppSelected(bean: QuickStartAppBean)
}

/** The quick-start grid's listener: the same as [EditListener]. */
typealias AppSelectListener = EditListener

/** What a provider tells the screen that holds it; the wooden fish takes one and tells it nothing. */
interface ProviderListener
