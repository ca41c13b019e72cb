/*
 * Backs the editor for a shake-avatar widget preview. It keeps one lazily parsed
 * ShakeAvatarConfig, or a default built from the widget code when parsing gives null. Each apply
 * method first stores the chosen value in that config, then redraws the matching ImageView.
 * updateView replays the avatar, then the background color, then the alpha. getAvatarList supplies
 * the picker entries, and getConfigJson serializes the edited config.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.ShakeAvatarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.utils.ShakeAvatarEnum
import unnamed.BackgroundColorLoader
import unnamed.BaseEditProvider
import unnamed.BorderRenderer
import unnamed.CollectionUtils
import unnamed.ImageAlphaHelper
import com.bumptech.glide.Glide
import unnamed.WidgetConfigEntity

class PictureShakeAvatarEditProvider(configEntity: WidgetConfigEntity) : BaseEditProvider(configEntity) {
    override fun getLayoutRes(widgetType: String): Int {
        return R.layout.layout_widget_creativity_shake_avatar_22_1_preview
    }

    private fun getConfig() = configLazy.value
    override fun getSupportedSizes(): List<Size> {
        return CollectionUtils.singletonList(Size(4, 3))
    }

    private val configLazy: Lazy<ShakeAvatarConfig> = lazy {
        widgetConfig.parseConfig(ShakeAvatarConfig::class.java)
            ?: ShakeAvatarConfig.createDefault(widgetConfig.code)

    }
    /**
     * The list starts with one entry of itemType 0 that has no resource. After it comes one
     * itemType 1 entry per ShakeAvatarEnum value, in enum order, so its size is the enum count
     * plus one.
     */
    override fun getAvatarList(): ArrayList<CustomAvatarBean> {
        return arrayListOf(CustomAvatarBean(itemType = 0)).apply {
            ShakeAvatarEnum.values().forEach {
                val resName = it.resName
                val resId = it.previewResId
                add(CustomAvatarBean(resName = resName, resId = resId, itemType = 1))
            }
        }
    }

    override fun getConfigJson(): String {
        return GsonUtils.toJson(getConfig())
    }

    override fun refreshAvatar() {
        super.refreshAvatar()
        val avatarBean = getConfig().avatar.customAvatarBean
        val imageView = rootView.findViewById<ImageView>(com.sybenor.glbz.R.id.ivAvatar)
        // A file path takes priority over resName. When both are empty, the image is cleared so
        // that an earlier avatar does not stay visible.
        if (avatarBean.filePath.isNotEmpty()) {
            Glide
                .with(rootView.context)
                .load(avatarBean.filePath)
                .into(imageView)
        } else if (avatarBean.resName.isNotEmpty()) {
            // The name is resolved through BorderRenderer. If no match is found, nothing is loaded
            // and the ImageView keeps whatever it showed before.
            BorderRenderer.findByResName(avatarBean.resName)?.let {
                Glide
                    .with(rootView.context)
                    .load(it.previewResId)
                    .into(imageView)
            }
        } else {

            imageView.setImageDrawable(null)
        }
    }


    override fun applyAlpha(progress: Int) {
        super.applyAlpha(progress)
        // The value is stored first because the next lines read the alpha back from the config.
        getConfig().alpha = progress
        val imageView = rootView.findViewById<ImageView>(com.sybenor.glbz.R.id.bg)
        ImageAlphaHelper.setImageAlpha(imageView, getConfig().alpha)
    }

    override fun getEditConfigs(): MutableList<EditConfig> {
        return mutableListOf(
            getConfig().avatar,
            EditConfig.BackgroundColor(getConfig().backgroundColor),
            EditConfig.Alpha(getConfig().alpha),
        )
    }

    override fun updateView(context: Context) {
        refreshAvatar()
        applyBackgroundColor(getConfig().backgroundColor)
        applyAlpha(getConfig().alpha)
    }

    override fun applyBackgroundColor(choose: BackgroundColorChoose) {
        super.applyBackgroundColor(choose)
        getConfig().backgroundColor = choose
        val imageView = rootView.findViewById<ImageView>(com.sybenor.glbz.R.id.bg)
        val context = rootView.context
        // The trailing lambda sets the bg image to transparent. When it runs is up to
        // BackgroundColorLoader.
        BackgroundColorLoader.loadBackgroundColor(
            context,
            imageView,
            getConfig().backgroundColor
        ) {
            imageView.setImageResource(R.color.transparent)
        }
    }

    override fun playLayoutAnimation() {
        super.playLayoutAnimation()
        // The flAnimation layout animation is scheduled after the base animation, and is skipped
        // when the layout has no such view.
        rootView.findViewById<FrameLayout>(R.id.flAnimation)?.let {
            it.scheduleLayoutAnimation()
        }
    }

}
