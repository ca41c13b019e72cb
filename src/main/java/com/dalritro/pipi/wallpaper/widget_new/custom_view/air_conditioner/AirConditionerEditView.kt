/*
 * Inflates view_air_conditioner_edit and forwards its controls to a single AirConditionerListener.
 * bindConfig chooses which controls show for the 4x2 unit or the 2x2 remote and sets the switch.
 * User actions then reach the listener; it is null-checked, so events before setListener are
 * dropped.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * The air conditioner's edit panel: on the 4x2 unit, the cold-air effect switch and a way to the 2x2 remote;
 * on the 2x2 remote ([EditConfig.AirConditioner.control]), a way to the 4x2 unit.
 */
class AirConditionerEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface AirConditionerListener {
        fun onSwitchChanged(isOn: Boolean)
        fun onOpenFirst()
        fun onOpenSecond()
        fun onColdEffect()
    }

    private var listener: AirConditionerListener? = null
    private val effectSwitch: CheckBox
    private val openFirst: Button
    private val openSecond: Button

    init {
        LayoutInflater.from(context).inflate(R.layout.view_air_conditioner_edit, this)
        effectSwitch = findViewById(R.id.cbAirConditionerEffect)
        openFirst = findViewById(R.id.btnAirConditionerOpenFirst)
        openSecond = findViewById(R.id.btnAirConditionerOpenSecond)
        effectSwitch.setOnCheckedChangeListener { button, isChecked ->
            if (!button.isPressed) return@setOnCheckedChangeListener
            listener?.onSwitchChanged(isChecked)
            // Turning the effect on also calls onColdEffect; turning it off reports only the
            // switch change.
            if (isChecked) listener?.onColdEffect()
        }
        openFirst.setOnClickListener { listener?.onOpenFirst() }
        openSecond.setOnClickListener { listener?.onOpenSecond() }
    }

    fun setListener(listener: AirConditionerListener?) {
        this.listener = listener
    }

    fun bindConfig(config: EditConfig.AirConditioner) {
        // With control true, the remote shows only openFirst; the unit shows the switch and
        // openSecond.
        effectSwitch.visibility = if (config.control) GONE else VISIBLE
        effectSwitch.isChecked = config.effect
        openFirst.visibility = if (config.control) VISIBLE else GONE
        openSecond.visibility = if (config.control) GONE else VISIBLE
    }
}
