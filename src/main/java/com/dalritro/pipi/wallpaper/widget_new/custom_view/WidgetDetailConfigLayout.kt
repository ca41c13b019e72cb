/*
 * Hosts the widget editing panel: it inflates a fixed set of config sub-views, shows only the ones
 * that match the EditConfig entries of the attached BaseEditProvider, and writes each user change
 * back to that provider. Setup is split across two posted runnables. The constructor queues
 * inflation and listener binding, and attachProvider queues the visibility pass, so the child
 * views exist before they are shown or hidden. Most change handlers go through
 * notifyConfigChanged, which sets the shared changed flag and records a sub title for the current
 * widget code. hideAllViews records the main titles that were shown, and saveConfig joins both
 * title sets into one analytics event before asking the provider to persist.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetTheme
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerEditView
import com.dalritro.pipi.wallpaper.widget_new.utils.SpecialEffects
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashMap

import org.greenrobot.eventbus.EventBus

import unnamed.AnalyticsTracker
import unnamed.ArrayUtils
import unnamed.CipherStrings
import unnamed.CollectionUtils
import unnamed.BaseEditProvider
import unnamed.EditListener
import unnamed.SpecialEffectEvent

/**
 * 桌面小组件详情页配置布局容器。
 *
 * - 根据 Provider 返回的 EditConfig 列表显示/隐藏对应的配置视图；
 * - 绑定各子视图的用户交互事件，回写到 [EditProvider]；
 * - 收集本次编辑涉及的主/子标题集合，保存时统一上报埋点。
 */
class WidgetDetailConfigLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), EditListener {

    /**
     * 桌面小组件编辑数据提供者，负责配置的读取与写入。
     */
    var baseAppWidgetEditProvider: BaseEditProvider? = null

    /**
     * 是否发生过配置变更的标记。
     */
    private var changed = false

    /**
     * This runs inside the constructor, but the work is posted rather than done inline, so the
     * children are inflated and wired on a later turn of the main loop, not during construction.
     */
    init {
        // Posted runnables run in the order they were queued. This one is queued before any
        // attachProvider call can reach the instance, so the layout is inflated before
        // hideAllViews looks up its children.
        post {
            initAfterAttach()
        }
    }

    /**
     * 按小组件 code 记录展示过的配置标题（主标题）与改动过的配置标题（子标题），保存时用于埋点上报。
     */
    private val mainTitleSets: MutableMap<String, HashSet<String>> = LinkedHashMap()
    /**
     * Both maps are keyed by widget code, using an empty string when the provider or its config is
     * absent. Each HashSet drops duplicates, so an item shown or changed twice is recorded once.
     * Neither map is cleared in this class, so titles keep accumulating for a code across attach
     * and save calls.
     */
    private val subTitleSets: MutableMap<String, HashSet<String>> = LinkedHashMap()

    /**
     * Inflation must come first because bindListeners resolves every child by id, and its
     * non-nullable lookups would fail on an empty container.
     */
    private fun initAfterAttach() {
        inflateLayout()
        bindListeners()
    }

    /**
     * Lets callers set or clear the flag directly. hideAllViews also clears it, and
     * notifyConfigChanged sets it.
     */
    fun setChange(change: Boolean) {
        changed = change
    }

    /**
     * Returns true once any handler has called notifyConfigChanged or setChange(true) since the
     * last hideAllViews pass.
     */
    fun isChanged(): Boolean {
        return changed
    }

    /**
     * 绑定 Provider，并在下一帧根据其配置集合更新视图。
     */
    fun attachProvider(ov: BaseEditProvider) {
        // The provider is stored before listener registration, so any onAppSelected callback
        // already sees the new provider.
        this.baseAppWidgetEditProvider = ov
        // Registers this layout as the provider's EditListener, which is how onAppSelected below
        // gets called.
        ov.setListener(this)
        // Deferred so it runs after the constructor's posted inflation. Calling hideAllViews
        // directly here could look up children that do not exist yet.
        post {
            hideAllViews()
        }
    }

    /**
     * 加载配置布局并添加到当前容器。
     */
    private fun inflateLayout() {
        // Passing this view as the root attaches the inflated children to this LinearLayout, so
        // later findViewById calls on it find them.
        LayoutInflater.from(context).inflate(R.layout.layout_widget_detail_config, this)
    }

    /**
     * 隐藏所有可编辑项，再按 Provider 的配置列表显示对应视图，并记录其标题。
     */
    private fun hideAllViews() {
        // Each visibility pass starts a fresh editing session, so the change flag is cleared
        // before any view is rebound.
        changed = false
        // Everything is hidden first, so a view shown for a previous provider stays hidden unless
        // the new config list asks for it again.
        findViewById<BackgroundAlphaView>(R.id.backgroundAlphaView).visibility = View.GONE
        findViewById<BackgroundColorView>(R.id.backgroundColorView).visibility = View.GONE
        findViewById<TextColorView>(R.id.textColorView).visibility = View.GONE
        findViewById<StudentGenderView>(R.id.studentGenderView).visibility = View.GONE
        findViewById<ClockTimeFormatView>(R.id.timeFormatView).visibility = View.GONE
        findViewById<PhotoSelectView>(R.id.photoSelectView).visibility = View.GONE
        findViewById<IconColumnView>(R.id.iconColumView).visibility = View.GONE
        findViewById<IconColumnView>(R.id.iconColumView).visibility = View.GONE
        findViewById<IconCornerView>(R.id.iconCornerView).visibility = View.GONE
        findViewById<CurAppView>(R.id.curAppView).visibility = View.GONE
        findViewById<MultiPhotoSelectView>(R.id.multiPhotoSelectView).visibility = View.GONE
        findViewById<PicturePollingIntervalView>(R.id.picturePollingIntervalView).visibility = View.GONE
        findViewById<PictureBorderSelectView>(R.id.pictureBorderSelectView).visibility = View.GONE
        findViewById<CustomTextInputView>(R.id.customTextInputView).visibility = View.GONE
        findViewById<SpecialEffectsSelectView>(R.id.specialEffectsSelectView).visibility = View.GONE
        findViewById<WoodenFishSoundListView>(R.id.woodenFishSoundList).visibility = View.GONE
        findViewById<WoodenFishTappingView>(R.id.woodenFishTappingView).visibility = View.GONE
        findViewById<MemorialDaySettingView>(R.id.memorialDaySettingView).visibility = View.GONE
        findViewById<DesktopAudioSettingView>(R.id.desktopAudioSettingView).visibility = View.GONE
        findViewById<CustomAvatarView>(R.id.customAvatarView).visibility = View.GONE
        findViewById<AirConditionerEditView>(R.id.airConditionerView).visibility = View.GONE
        findViewById<CustomAreaView>(R.id.customAreaView).visibility = View.GONE
        // With no provider the list is empty, which leaves every view hidden and stores an empty
        // title set for the empty-string key.
        val list = baseAppWidgetEditProvider?.getEditConfigs() ?: emptyList()
        // The existing set for this widget code is reused, so titles from an earlier pass on the
        // same code are kept and new ones are added.
        val mainTitles = mainTitleSets[baseAppWidgetEditProvider?.widgetConfig?.code ?: ""] ?: HashSet()
        // Each config type maps to one fixed view. Types not listed fall through to the else
        // branch and show nothing, but they can still add a main title below.
        for (config in list) {
            // 按 Provider 返回的配置类型逐一显示对应视图。
            when (config) {
                is EditConfig.BackgroundColor -> {
                    findViewById<BackgroundColorView>(R.id.backgroundColorView).visibility = View.VISIBLE
                    findViewById<BackgroundColorView>(R.id.backgroundColorView).selectColor(config)
                    // The colour view is sized from the provider's preview size, which is null
                    // when no provider is attached.
                    findViewById<BackgroundColorView>(R.id.backgroundColorView).updateAspectRatio(baseAppWidgetEditProvider?.getPreviewSize())
                }

                is EditConfig.TextColor -> {
                    findViewById<TextColorView>(R.id.textColorView).visibility = View.VISIBLE
                    findViewById<TextColorView>(R.id.textColorView).selectColor(config)
                }

                is EditConfig.Alpha -> {
                    findViewById<BackgroundAlphaView>(R.id.backgroundAlphaView).visibility = View.VISIBLE
                    findViewById<BackgroundAlphaView>(R.id.backgroundAlphaView).applyAlpha(config)
                }

                is EditConfig.StudentGender -> {
                    findViewById<StudentGenderView>(R.id.studentGenderView).visibility = View.VISIBLE
                    findViewById<StudentGenderView>(R.id.studentGenderView).setGender(config)
                }

                is EditConfig.TimeFormat -> {
                    findViewById<ClockTimeFormatView>(R.id.timeFormatView).visibility = View.VISIBLE
                    findViewById<ClockTimeFormatView>(R.id.timeFormatView).applyTimeFormat(config)
                }

                is EditConfig.PhotoSelect -> {
                    findViewById<PhotoSelectView>(R.id.photoSelectView).visibility = View.VISIBLE
                    // Only the preview size is passed here. The chosen photo comes back later
                    // through the listener bound in bindListeners.
                    findViewById<PhotoSelectView>(R.id.photoSelectView).setAspectRatioNullSafe(baseAppWidgetEditProvider?.getPreviewSize())
                }

                is EditConfig.IconColumnNum -> {
                    findViewById<IconColumnView>(R.id.iconColumView).visibility = View.VISIBLE
                    findViewById<IconColumnView>(R.id.iconColumView).updateIconColumnNum(config.iconColumnNumBean)
                }

                is EditConfig.IconCorner -> {
                    findViewById<IconCornerView>(R.id.iconCornerView).visibility = View.VISIBLE
                    findViewById<IconCornerView>(R.id.iconCornerView).updateIconCorner(config)
                }

                is EditConfig.AppSelect -> {
                    findViewById<CurAppView>(R.id.curAppView).visibility = View.VISIBLE
                    // An AppSelect config without a bean shows the view but leaves it unbound and
                    // without the local app list.
                    val app = config.quickBean
                    if (app != null) {
                        findViewById<CurAppView>(R.id.curAppView).bindApp(app)
                        findViewById<CurAppView>(R.id.curAppView).localAppList = baseAppWidgetEditProvider?.getAppBeans()
                    }
                }

                is EditConfig.MultiPhotoSelect -> {
                    findViewById<MultiPhotoSelectView>(R.id.multiPhotoSelectView).visibility = View.VISIBLE
                    findViewById<MultiPhotoSelectView>(R.id.multiPhotoSelectView).bindPhotoSelect(config)
                    // Falls back to an empty list when the provider or its size list is null, so
                    // the view receives no aspect ratios.
                    val sizeList: List<Size> = baseAppWidgetEditProvider?.getSupportedSizes() ?: emptyList()
                    findViewById<MultiPhotoSelectView>(R.id.multiPhotoSelectView).replaceAspectRatios(sizeList)
                }

                is EditConfig.PicturePollingInterval -> {
                    findViewById<PicturePollingIntervalView>(R.id.picturePollingIntervalView).visibility = View.VISIBLE
                    findViewById<PicturePollingIntervalView>(R.id.picturePollingIntervalView).setInterval(config)
                }

                is EditConfig.PictureBorder -> {
                    findViewById<PictureBorderSelectView>(R.id.pictureBorderSelectView).visibility = View.VISIBLE
                    findViewById<PictureBorderSelectView>(R.id.pictureBorderSelectView).setBorder(config)
                }

                is EditConfig.CustomText -> {
                    findViewById<CustomTextInputView>(R.id.customTextInputView).visibility = View.VISIBLE
                    findViewById<CustomTextInputView>(R.id.customTextInputView).setCustomText(config)
                }

                is EditConfig.SpecialEffects -> {
                    findViewById<SpecialEffectsSelectView>(R.id.specialEffectsSelectView).visibility = View.VISIBLE
                    findViewById<SpecialEffectsSelectView>(R.id.specialEffectsSelectView).selectEffect(config)
                }

                is EditConfig.WoodenFishSound -> {
                    findViewById<WoodenFishSoundListView>(R.id.woodenFishSoundList).visibility = View.VISIBLE
                    findViewById<WoodenFishSoundListView>(R.id.woodenFishSoundList).setSelectedSound(config)
                }

                is EditConfig.WoodenFishTappingMethod -> {
                    findViewById<WoodenFishTappingView>(R.id.woodenFishTappingView).visibility = View.VISIBLE
                    findViewById<WoodenFishTappingView>(R.id.woodenFishTappingView).setTappingMethod(config)
                }

                is EditConfig.MemorialDaySetting -> {
                    findViewById<MemorialDaySettingView>(R.id.memorialDaySettingView).visibility = View.VISIBLE
                    findViewById<MemorialDaySettingView>(R.id.memorialDaySettingView).setMemorialDaySetting(config)
                }

                is EditConfig.DesktopAudioSetting -> {
                    findViewById<DesktopAudioSettingView>(R.id.desktopAudioSettingView).visibility = View.VISIBLE
                    findViewById<DesktopAudioSettingView>(R.id.desktopAudioSettingView).bindSetting(config)
                }

                is EditConfig.CustomAvatar -> {
                    findViewById<CustomAvatarView>(R.id.customAvatarView).visibility = View.VISIBLE
                    findViewById<CustomAvatarView>(R.id.customAvatarView).bindAvatar(config, baseAppWidgetEditProvider?.getAvatarList() ?: ArrayList())
                    // Unlike the multi-photo case, a null provider or size list falls back to a
                    // single Size(4, 3). Only the first entry is used, so for [Size(4, 2), Size(2,
                    // 2)] the preview gets Size(4, 2).
                    val sizeList: List<Size> = baseAppWidgetEditProvider?.getSupportedSizes() ?: CollectionUtils.singletonList(Size(4, 3))
                    // An empty list from the provider leaves the avatar preview size unset.
                    if (sizeList.isNotEmpty()) {
                        findViewById<CustomAvatarView>(R.id.customAvatarView).setPreviewSize(sizeList.get(0))
                    }
                }

                is EditConfig.AirConditioner -> {
                    findViewById<AirConditionerEditView>(R.id.airConditionerView).visibility = View.VISIBLE
                    findViewById<AirConditionerEditView>(R.id.airConditionerView).bindConfig(config)
                }

                is EditConfig.CustomAreaWeather -> {
                    findViewById<CustomAreaView>(R.id.customAreaView).visibility = View.VISIBLE
                    findViewById<CustomAreaView>(R.id.customAreaView).bindWeather(config)
                }

                else -> {}
            }
            // 将被展示的配置项纳入主标题集合，方便后续埋点。
            if (config is EditConfig.CustomText) {
                // Custom text items are recorded by their own title rather than by a per-type
                // description, matching what notifyConfigChanged records when that text changes.
                mainTitles.add(config.title)
            } else if (config is EditConfig.DesktopAudioSetting) {
                // The desktop audio item adds four fixed titles at once instead of using the
                // descMapping lookup.
                mainTitles.addAll(ArrayUtils.asList(arrayOf(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""))))
            } else {
                // Config types with no descMapping entry add no title. Because this is the last
                // step of the loop body, continue only skips the add.
                val title = EditConfig.descMapping[config.javaClass] ?: continue
                mainTitles.add(title)
            }
        }
        // Written back so that a set created fresh above becomes the stored one. For an existing
        // set, this stores the same object again.
        mainTitleSets[baseAppWidgetEditProvider?.widgetConfig?.code ?: ""] = mainTitles
    }

    /**
     * 为所有配置项绑定用户交互监听，把结果回写到 Provider 并记录改动。
     */
    private fun bindListeners() {
        // 主题选择不做处理。
        findViewById<ThemeStyleView>(R.id.themeStyleView).setListeners(object : ThemeStyleView.ThemeSelectListener {
            // This handler is empty, so choosing a theme neither reaches the provider nor marks
            // the layout changed.
            override fun onThemeSelected(widgetTheme: WidgetTheme) {
            }
        })
        findViewById<BackgroundColorView>(R.id.backgroundColorView).setListeners(object : BackgroundColorView.ColorChosenListener {
            override fun onColorChosen(backgroundColorChoose: BackgroundColorChoose) {
                // Each handler below follows the same pattern: write the value to the provider
                // first, then record the change by config class, whose descMapping entry becomes
                // the sub title.
                baseAppWidgetEditProvider?.applyBackgroundColor(backgroundColorChoose)
                notifyConfigChanged(EditConfig.BackgroundColor::class.java)
            }
        })
        findViewById<BackgroundAlphaView>(R.id.backgroundAlphaView).setListeners(object : BackgroundAlphaView.AlphaChangeListener {
            override fun onAlphaChanged(alpha: Int) {
                baseAppWidgetEditProvider?.applyAlpha(alpha)
                notifyConfigChanged(EditConfig.Alpha::class.java)
            }
        })
        findViewById<TextColorView>(R.id.textColorView).setListeners(object : TextColorView.ColorSelectListener {
            override fun onColorSelected(colorBean: ColorBean) {
                baseAppWidgetEditProvider?.applyTextColor(colorBean)
                notifyConfigChanged(EditConfig.TextColor::class.java)
            }
        })
        findViewById<StudentGenderView>(R.id.studentGenderView).listener = (object : StudentGenderView.OnGenderChangedListener {
            override fun onGenderChanged(sex: Int) {
                baseAppWidgetEditProvider?.applyGender(sex)
                notifyConfigChanged(EditConfig.StudentGender::class.java)
            }
        })
        findViewById<ClockTimeFormatView>(R.id.timeFormatView).listener = (object : ClockTimeFormatView.TimeFormatListener {
            override fun onTimeFormatChanged(is24Hour: Boolean) {
                setChange(true)
                baseAppWidgetEditProvider?.setTimeFormat(is24Hour)
                notifyConfigChanged(EditConfig.TimeFormat::class.java)
            }
        })
        findViewById<PhotoSelectView>(R.id.photoSelectView).listener = (object : PhotoSelectView.PhotoSelectListener {
            override fun onPhotoSelected(localPath: String) {
                baseAppWidgetEditProvider?.updateSelectedFileUrl(localPath)
                notifyConfigChanged(EditConfig.PhotoSelect::class.java)
            }
        })
        findViewById<IconColumnView>(R.id.iconColumView).listener = (object : IconColumnView.IconColumnListener {
            override fun onValueChanged(iconColumnNumBean: IconColumnNumBean) {
                baseAppWidgetEditProvider?.setIconColumnNum(iconColumnNumBean)
                notifyConfigChanged(EditConfig.IconColumnNum::class.java)
            }
        })
        findViewById<IconCornerView>(R.id.iconCornerView).listener = (object : IconCornerView.IconCornerListener {
            override fun onValueChanged(iconCornerBean: EditConfig.IconCorner) {
                baseAppWidgetEditProvider?.setIconCorner(iconCornerBean)
                notifyConfigChanged(EditConfig.IconCorner::class.java)
            }
        })
        // From here on the lookups are nullable, so a missing id skips binding silently, whereas
        // the lookups above assume the view exists.
        findViewById<CurAppView?>(R.id.curAppView)?.listener = (object : CurAppView.OnAppSelectedListener {
            override fun onAppSelected(app: QuickStartAppBean) {
                baseAppWidgetEditProvider?.applyAppBean(app)
                notifyConfigChanged(EditConfig.AppSelect::class.java)
            }

        })
        findViewById<MultiPhotoSelectView?>(R.id.multiPhotoSelectView)?.selectedListener = (object : MultiPhotoSelectView.OnPhotoSelectedListener {
            override fun onPhotoRemoved(position: Int) {
                baseAppWidgetEditProvider?.updatePhoto(position)
                notifyConfigChanged(EditConfig.MultiPhotoSelect::class.java)
            }

            // Adding a photo only asks the provider to load it. Unlike removal, it does not call
            // notifyConfigChanged, so the changed flag and sub titles are left as they were.
            override fun onPhotoAdded(position: Int, which: Int) {
                baseAppWidgetEditProvider?.loadPhoto(position, which)
            }
        })
        findViewById<PicturePollingIntervalView?>(R.id.picturePollingIntervalView)?.listener = (object : PicturePollingIntervalView.PollingIntervalListener {
            // Reaches no provider method. It only marks the change and records the interval title.
            override fun onIntervalChanged() {
                notifyConfigChanged(EditConfig.PicturePollingInterval::class.java)
            }
        })
        findViewById<PictureBorderSelectView?>(R.id.pictureBorderSelectView)?.listener = (object : PictureBorderSelectView.PictureBorderListener {
            override fun onBorderChanged() {
                // Tracks an analytics event with the current widget code and unlock way from
                // WidgetDetailAct.unlockState, each falling back to an empty string when the state
                // is null. The border is refreshed afterwards.
                AnalyticsTracker.track(
                        CipherStrings.decodeText(""),
                        AnalyticsTracker.buildJson(
                                CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                                widgetCode = WidgetDetailAct.unlockState?.currentWidgetCode ?: "",
                                extraValue = WidgetDetailAct.unlockState?.unlockWay ?: ""
                        ))
                baseAppWidgetEditProvider?.refreshBorder()
                notifyConfigChanged(EditConfig.PictureBorder::class.java)
            }

        })
        findViewById<CustomTextInputView?>(R.id.customTextInputView)?.listener = (object : CustomTextInputView.TextChangeListener {
            override fun onConfigChanged(customText: EditConfig.CustomText) {
                baseAppWidgetEditProvider?.refreshText()
                // Passes the item's own title, so notifyConfigChanged records it instead of the
                // type's descMapping entry.
                notifyConfigChanged(customText.javaClass, customText.title)
            }
        })
        findViewById<SpecialEffectsSelectView?>(R.id.specialEffectsSelectView)?.listener = (object : SpecialEffectsSelectView.OnEffectSelectedListener {
            override fun onEffectSelected() {
                baseAppWidgetEditProvider?.saveSpecialEffects()
                notifyConfigChanged(EditConfig.SpecialEffects::class.java)
            }
        })
        findViewById<WoodenFishSoundListView?>(R.id.woodenFishSoundList)?.listener = (object : WoodenFishSoundListView.OnSoundSelectedListener {
            override fun onSoundSelected(fileName: String) {
                baseAppWidgetEditProvider?.saveWoodenSound(fileName)
                notifyConfigChanged(EditConfig.WoodenFishSound::class.java)
            }
        })
        findViewById<WoodenFishTappingView?>(R.id.woodenFishTappingView)?.listener = (object : WoodenFishTappingView.OnCheckChangedListener {
            override fun onAutoChanged(isAuto: Boolean) {
                baseAppWidgetEditProvider?.setAutoClick(isAuto)
                notifyConfigChanged(EditConfig.WoodenFishTappingMethod::class.java)
            }
        })
        findViewById<MemorialDaySettingView?>(R.id.memorialDaySettingView)?.listener = (object : MemorialDaySettingView.SettingChangeListener {
            override fun onSettingChanged() {
                baseAppWidgetEditProvider?.refreshText()
                notifyConfigChanged(EditConfig.MemorialDaySetting::class.java)
            }
        })
        findViewById<DesktopAudioSettingView?>(R.id.desktopAudioSettingView)?.updateListener = (object : DesktopAudioSettingView.UpdateListener {
            override fun onUpdate() {
                // Pushes an update to the widget without recording a change. Only the text
                // callback below marks the layout changed.
                baseAppWidgetEditProvider?.updateWidget()
            }

            override fun onTextChanged(title: String) {
                // The title reported by the view is recorded directly as the sub title.
                notifyConfigChanged(EditConfig.DesktopAudioSetting::class.java, title)
            }
        })
        findViewById<CustomAvatarView?>(R.id.customAvatarView)?.listener = (object : CustomAvatarView.OnAvatarSelectedListener {
            override fun onAvatarSelected(avatar: EditConfig.CustomAvatar) {
                baseAppWidgetEditProvider?.refreshAvatar()
                notifyConfigChanged(EditConfig.DesktopAudioSetting::class.java)
            }
        })
        findViewById<AirConditionerEditView?>(R.id.airConditionerView)?.setListener(object : AirConditionerEditView.AirConditionerListener {
            override fun onSwitchChanged(isOn: Boolean) {
                // The switch state goes to the provider before the change is recorded, as with the
                // other handlers.
                baseAppWidgetEditProvider?.applyEffect(isOn)
                notifyConfigChanged(EditConfig.AirConditioner::class.java)
            }

            override fun onOpenFirst() {
                AnalyticsTracker.track(
                        CipherStrings.decodeText(""),
                        AnalyticsTracker.buildJson(
                                CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                                widgetCode = WidgetDetailAct.unlockState?.currentWidgetCode ?: "",
                                extraValue = WidgetDetailAct.unlockState?.unlockWay ?: ""
                        ))
                // Opens the editor for another widget type and passes the current widget code
                // along. With no provider, an empty string is passed instead.
                WidgetDetailAct.startEdit(getContext(), WidgetType.Creativity_AirConditioner_42.code, baseAppWidgetEditProvider?.widgetConfig?.code ?: "")
            }

            override fun onOpenSecond() {
                AnalyticsTracker.track(
                        CipherStrings.decodeText(""),
                        AnalyticsTracker.buildJson(
                                CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                                extraKey = WidgetDetailAct.unlockState?.weakAct?.get()?.resolveButtonText() ?: "",
                                widgetCode = WidgetDetailAct.unlockState?.currentWidgetCode ?: "",
                                extraValue = WidgetDetailAct.unlockState?.unlockWay ?: ""
                        ))
                // Works like onOpenFirst but uses a different widget type. It also adds an extra
                // analytics key taken from the activity held by unlockState, or an empty string if
                // that activity is no longer referenced.
                WidgetDetailAct.startEdit(getContext(), WidgetType.Creativity_AirConditioner_22.code, baseAppWidgetEditProvider?.widgetConfig?.code ?: "")
            }

            override fun onColdEffect() {
                // Broadcasts on the default EventBus rather than through the provider, so nothing
                // is saved or marked changed.
                EventBus.getDefault().post(SpecialEffectEvent(SpecialEffects.Cold.effectName))
            }
        })
        findViewById<CustomAreaView>(R.id.customAreaView).listener = (object : CustomAreaView.OnLocationSelectedListener {
            override fun onLocationSelected(location: LocationBean, refreshWeather: Boolean) {
                // The location is saved on every selection, but only a selection that requests a
                // weather refresh counts as a change for the flag and sub titles.
                baseAppWidgetEditProvider?.saveLocation(location)
                if (refreshWeather) {
                    notifyConfigChanged(EditConfig.CustomAreaWeather::class.java)
                }
            }
        })
    }

    /**
     * 标记配置已变更，并把改动的配置项标题记入子标题集合，供保存时埋点使用。
     *
     * @param title 非空时直接记录该标题，否则记录配置类型对应的标题。
     */
    private fun <T : EditConfig> notifyConfigChanged(clazz: Class<T>, title: String = "") {
        // The flag is set before any title work, so every call marks the layout changed even when
        // no title is found.
        changed = true
        // Keyed the same way as in hideAllViews: with no provider or code, entries go under the
        // empty-string key.
        val code = baseAppWidgetEditProvider?.widgetConfig?.code ?: ""
        val subTitles = subTitleSets[code] ?: HashSet()
        // An explicit title takes priority over the class lookup. For example, a CustomText titled
        // "Name" records "Name" even if its class has a descMapping entry.
        if (title.isNotEmpty()) {
            subTitles.add(title)
        } else {
            // A class with no mapping adds nothing, but the set is still stored below, so an empty
            // set can appear for the code.
            EditConfig.descMapping[clazz]?.let { subTitles.add(it) }
        }
        subTitleSets[code] = subTitles
    }

    /**
     * 接收快捷启动应用选择结果，刷新正在显示的相关视图。
     * @param app 用户选择的快捷应用。
     */
    override fun onAppSelected(app: QuickStartAppBean) {
        // This lookup is non-nullable, so it assumes the layout is inflated, meaning the
        // constructor's posted runnable has already run.
        val curAppView = findViewById<CurAppView>(R.id.curAppView)
        // A hidden CurAppView is not rebound, so an app selection for a widget without an
        // AppSelect config leaves it unchanged.
        if (curAppView.visibility == View.VISIBLE) {
            curAppView.bindApp(app)
        }
        val photoSelectView = findViewById<PhotoSelectView>(R.id.photoSelectView)
        if (photoSelectView.visibility == View.VISIBLE) {
            // After an app selection, the photo view only has its aspect ratio refreshed from the
            // provider's preview size.
            photoSelectView.setAspectRatioNullSafe(baseAppWidgetEditProvider?.getPreviewSize())
        }
    }

    /**
     * 保存当前所有配置。
     *
     * 主/子标题集合都不为空时先上报一次埋点，再交给 Provider 持久化。
     */
    fun saveConfig() {
        // Both strings are built from the sets stored for the provider's current code. HashSet has
        // no fixed iteration order, so the order of the joined titles is not guaranteed.
        val mainTitle = (mainTitleSets[baseAppWidgetEditProvider?.widgetConfig?.code ?: ""])?.joinToString(CipherStrings.decodeText(""))
            ?: ""
        val subTitle = (subTitleSets[baseAppWidgetEditProvider?.widgetConfig?.code ?: ""])?.joinToString(CipherStrings.decodeText(""))
            ?: ""
        // The event fires only when something was shown and something was changed for this code.
        // For example, two main titles with an empty sub set send nothing.
        if (mainTitle?.isNotEmpty() == true && subTitle.isNotEmpty()) {
            AnalyticsTracker.track(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                    mainTitle, subTitle,
                        widgetCode = WidgetDetailAct.unlockState?.currentWidgetCode ?: "",
                        extraValue = WidgetDetailAct.unlockState?.unlockWay ?: ""
                    ))
        }
        // Persistence runs whether or not the analytics event was sent, and it clears neither the
        // title sets nor the changed flag.
        baseAppWidgetEditProvider?.onSave()
    }
}
