// Stands in for Android-PickerView 4.1 (com.bigkoo.pickerview, not served by any registry): collects the options of
// a TimePickerView: its layout, which of year, month, day, hours, minutes, seconds it picks, the first date, and
// how its dialog closes.
package com.bigkoo.pickerview.builder

import android.content.Context
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import java.util.Calendar

class TimePickerBuilder(private val context: Context, private val listener: OnTimeSelectListener) {
    private var layoutRes = 0
    private var customListener: CustomListener? = null
    private var type = booleanArrayOf(true, true, true, false, false, false)
    private var date: Calendar = Calendar.getInstance()
    private var outSideCancelable = true
    private var cancelable = true

    fun setLayoutRes(layoutRes: Int, customListener: CustomListener?) = apply {
        this.layoutRes = layoutRes
        this.customListener = customListener
    }

    /** Which of year, month, day, hours, minutes, seconds are picked. */
    fun setType(type: BooleanArray) = apply { this.type = type }

    fun setDate(date: Calendar) = apply { this.date = date }

    /** The replacement always shows the picker in a dialog. */
    fun setDialog(isDialog: Boolean) = this

    fun setOutSideCancelable(cancelable: Boolean) = apply { outSideCancelable = cancelable }

    fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

    /** The replacement's wheels draw no unit labels, so there is none to centre. */
    fun setCenterLabel(isCenterLabel: Boolean) = this

    fun build() = TimePickerView(
        context, listener, layoutRes, customListener, type, date.clone() as Calendar, outSideCancelable, cancelable
    )
}
