/*
 * Lets the user pick manual or automatic wooden-fish tapping with a radio group. setTappingMethod
 * shows a given method without notifying anyone; a later user pick writes auto back into that same
 * method object and reports it to listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class WoodenFishTappingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    /**
     * Resolved on first use, which happens in init after inflation, so the group already exists in
     * the view tree.
     */
    private val radioGroup by lazy { findViewById<RadioGroup>(R.id.radioGroup) }
    private var tappingMethod: EditConfig.WoodenFishTappingMethod? = null
    var listener: OnCheckChangedListener? = null

    private var checkedId = R.id.rbManual

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_custom_woodenfish_tapping_method, this)
        radioGroup.setOnCheckedChangeListener { group, id ->
            handleCheckChanged(group, id)
        }
    }

    fun setTappingMethod(method: EditConfig.WoodenFishTappingMethod) {
        // Clearing first fires a callback with no checked button, which handleCheckChanged
        // ignores.
        radioGroup.clearCheck()
        // Setting checkedId before check makes the resulting callback see an unchanged selection
        // and return, so the listener is not called for programmatic changes.
        checkedId = if (method.auto) R.id.rbAuto else R.id.rbManual
        radioGroup.check(checkedId)
        tappingMethod = method
    }

    // Ignores cleared checks and re-selection of the option already active
    private fun handleCheckChanged(group: RadioGroup, id: Int) {
        val checkedRadioButtonId = group.checkedRadioButtonId
        if (checkedRadioButtonId == -1 || checkedRadioButtonId == checkedId)
            return
        checkedId = checkedRadioButtonId
        tappingMethod?.auto = checkedRadioButtonId == R.id.rbAuto
        listener?.onAutoChanged(checkedRadioButtonId == R.id.rbAuto)
    }

    interface OnCheckChangedListener {
        fun onAutoChanged(isAuto: Boolean)
    }

}
