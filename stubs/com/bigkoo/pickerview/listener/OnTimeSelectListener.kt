// Stands in for Android-PickerView 4.1 (com.bigkoo.pickerview, not served by any registry): gets the date picked.
package com.bigkoo.pickerview.listener

import android.view.View
import java.util.Date

fun interface OnTimeSelectListener {
    fun onTimeSelect(date: Date, v: View?)
}
