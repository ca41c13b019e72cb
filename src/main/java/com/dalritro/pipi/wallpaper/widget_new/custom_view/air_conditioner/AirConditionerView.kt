/*
 * Reuses the panel unchanged; refresh redraws it from the stored state, background and alpha.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner

import android.content.Context
import android.util.AttributeSet

/** The large air conditioner widget's preview: the panel, drawn again by [refresh] once all its settings are in. */
class AirConditionerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AirConditionerControlView(context, attrs) {

    fun refresh() = render()
}
