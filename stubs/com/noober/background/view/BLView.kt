// Stands in for BackgroundLibrary (com.noober.background, not served by any registry): the library's View, which
// layouts name; its background comes from the layout as for any View.
package com.noober.background.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Ignores bl_ attributes the library applies.
 */
open class BLView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
