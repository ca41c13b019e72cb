/*
 * A text view used as an on/off switch whose background image shows its state; both images and the
 * starting state can be set from XML.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

import com.dalritro.pipi.wallpaper.R

class SelectTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    var openRes: Int = R.mipmap.ic_common_switch_open
    var closeRes: Int = R.mipmap.ic_common_switch_close

    private var checked = false

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SelectTextView)
        // Attributes are read by index within the SelectTextView styleable: 2 is the open image, 1
        // the close image and 0 the starting state, falling back to the default switch images or
        // false.
        openRes = ta.getResourceId(
            2,
            R.mipmap.ic_common_switch_open
        )
        closeRes = ta.getResourceId(
            1,
            R.mipmap.ic_common_switch_close
        )
        checked = ta.getBoolean(0, false)
        ta.recycle()
    }

    fun setCheck(selected: Boolean) {
        checked = selected
        if (selected) {
            setBackgroundResource(openRes)
        } else {
            setBackgroundResource(closeRes)
        }
    }

    fun isChecked() = checked
}
