/*
 * Draws the clock text with an outline by painting it twice: first as a stroke in the outline
 * colour, then filled in the normal text colour. The outline colour and width come from the
 * WidgetStrokeTextClock attributes and default to opaque black and the pipi_dp_2 dimension. Child
 * lookups go through this class's own map in place of the inherited one.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getPixelSize

class WidgetStrokeTextClock @JvmOverloads constructor(

    context: Context,

    attrs: AttributeSet? = null,

    defStyle: Int = -1

) : WidgetTextClock(context, attrs, defStyle) {

    /**
     * Both overrides below read and clear this map, not the inherited viewCache.
     */
    var viewCache40 = mutableMapOf<Int, View?>()

    override fun clearViewCache() {

        viewCache40.clear()

    }


    override fun findCachedViewById(id: Int): View? {

        return viewCache40.getOrPut(id) {

            findViewById<View>(id)?.also {

                viewCache40[id] = it

            }

        }

    }

    private var strokeColor: Int

    private var strokeWidth: Int


    init {

        // This is set before the attributes are read so it already has a value when attrs is null.
        strokeWidth = getPixelSize(context, R.dimen.pipi_dp_2)

        if (attrs != null) {

            val typedArray = context.obtainStyledAttributes(

                attrs,

                R.styleable.WidgetStrokeTextClock

            )

            // Indexes 0 and 1 are the positions of the colour and width attributes within the
            // styleable array.
            this.strokeColor = typedArray.getColor(

                0,

                0xFF000000.toInt()

            )

            this.strokeWidth = typedArray.getDimensionPixelOffset(

                1,

                getPixelSize(context, R.dimen.pipi_dp_2),

            )

            typedArray.recycle()

        } else {

            this.strokeColor = 0xFF000000.toInt()

        }

    }


    public override fun onDraw(canvas: Canvas?) {

        val paint = paint

        // The current colour is saved before the outline colour replaces it, and it is restored
        // for the fill pass.
        val textColor = this.currentTextColor

        // The stroke pass comes first, so the fill drawn after it covers the inner half of the
        // outline and the glyphs stay solid.
        paint.style = Paint.Style.STROKE

        paint.strokeWidth = strokeWidth.toFloat()

        this.setTextColor(strokeColor)

        super.onDraw(canvas)

        paint.style = Paint.Style.FILL

        this.setTextColor(textColor)

        super.onDraw(canvas)

    }

}
