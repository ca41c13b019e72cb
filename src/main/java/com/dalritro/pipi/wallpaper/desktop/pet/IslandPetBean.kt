/*
 * Holds one pet choice, whether it unlocks by ad, and optional widget info. Through ExecBean it
 * exposes no author photo and zero vip features.
 */
package com.dalritro.pipi.wallpaper.desktop.pet

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import java.io.Serializable
import unnamed.ExecBean

@Keep
class IslandPetBean: Serializable, ExecBean {
    var pet: IslandPetEnum = IslandPetEnum.Null
    var petAdUnlock: Boolean = false
    var widgetInfoBean: WidgetInfoBean? = null

    companion object {
        fun createDefault(): IslandPetBean {
            return IslandPetBean().apply {
                pet = IslandPetEnum.Null
            }
        }
    }

    override val execAuthorPhoto: AuthorBean? get() = null

    override val execVipFeatures: Int get() {
        return 0
    }

    override val execId: String get() {
        // The id is the icon resource id as text, so beans for the same pet share one id.
        return pet.petIconId.toString()
    }
}
