// Stands in for BackgroundLibrary (com.noober.background, not served by any registry): DrawableCreator.Builder
// builds a GradientDrawable of the solid colour and corner radius it is given.
package com.noober.background.drawable

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

class DrawableCreator {

    class Builder {
        private var solidColor: Int? = null
        private var cornersRadius = 0f

        fun setSolidColor(solidColor: Int) = apply { this.solidColor = solidColor }

        fun setCornersRadius(cornersRadius: Float) = apply { this.cornersRadius = cornersRadius }

        fun build(): Drawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            solidColor?.let { setColor(it) }
            cornerRadius = cornersRadius
        }
    }
}
