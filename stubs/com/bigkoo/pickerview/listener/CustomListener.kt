// Stands in for Android-PickerView 4.1 (com.bigkoo.pickerview, not served by any registry): sees the picker's own
// layout once it is inflated.
package com.bigkoo.pickerview.listener

import android.view.View

fun interface CustomListener {
    fun customLayout(v: View)
}
