/*
 * A TabLayout that, in each of its constructors, uses reflection to write the value 10 into a
 * private TabLayout field.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import com.google.android.material.tabs.TabLayout
import unnamed.CipherStrings

class MinAbleTabLayout : com.google.android.material.tabs.TabLayout {

    constructor(context: Context) : super(context) {
        patchTabLayoutField()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        patchTabLayoutField()
    }

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        patchTabLayoutField()
    }

    /**
     * If the field lookup or write throws, the stack trace is printed and construction continues
     * with the field unchanged.
     */
    private fun patchTabLayoutField() {
        try {
            // 通过反射修改 TabLayout 的私有字段
            val declaredField = TabLayout::class.java.getDeclaredField(CipherStrings.decodeText(""))
            declaredField.isAccessible = true
            // Passing 10 boxes it as an Int, so the target field must accept an int value.
            declaredField.set(this, 10)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
