// Stands in for BackgroundLibrary (com.noober.background, not served by any registry): the library's TextView, which
// layouts name; its backgrounds come from the layout as for any TextView.
package com.noober.background.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Ignores bl_ background attributes, which the library applies.
 */
open class BLTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs)
