/*
 * Draws a battery-style bar of ten equal segments and fills as many of them as the stored
 * progress, using two colors read from XML attributes. Each constructor stores the context before
 * reading attributes. Setting progress redraws the view. It also caches child lookups by id.
 */
package com.dalritro.pipi.wallpaper.widget.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.R
import unnamed.CipherStrings

class ChargeProgressView : FrameLayout {
    private var backgroundColor: Int = 0
    private var progressColor: Int = 0
    private var paint: Paint? = null

    /**
     * The setter keeps only the tens, so setting 57 stores 5 and five segments fill; reading it
     * back returns 5, not 57.
     */
    var progress = 0
        set(value) {
            field = value / 10
            invalidate()
        }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Must be set before initAttributes, which reads the attributes through this property.
        this.context = context
        initAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        this.context = context
        initAttributes(attrs)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //间距占比1 整块占比3，一共10块
        val space: Float = width / 13f
        val block: Float = space / 3f
        paint!!.color = backgroundColor
        paint!!.isAntiAlias = true
        for (i in 0..9) {
            canvas.drawRect(
                space * i + block * i,
                0f,
                space * (i + 1).toFloat() + block * i.toFloat(),
                height.toFloat(),
                paint!!
            )
        }
        paint!!.color = progressColor
        // Repaints the first progress segments, left to right, over the background ones.
        for (i in 0 until progress) {
            canvas.drawRect(
                space * i + block * i,
                0f,
                space * (i + 1).toFloat() + block * i.toFloat(),
                height.toFloat(),
                paint!!
            )
        }
    }

    fun initAttributes(attr: AttributeSet?) {
        paint = Paint()
        // Index 0 is the background color and index 1 the progress color; each falls back to a
        // parsed default when it is unset.
        val a = context.obtainStyledAttributes(attr, R.styleable.ChargeProgressView)
        backgroundColor = a.getColor(0, Color.parseColor(CipherStrings.decodeText("")))
        progressColor = a.getColor(1, Color.parseColor(CipherStrings.decodeText("")))
    }

    private var context: Context

    val viewCache: MutableMap<Int, View> = mutableMapOf<Int, View>()

    /**
     * 清空View缓存
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 查询缓存View
     */
    fun findCachedView(resId: Int): View? {
        // Only views that are found get stored, so an id with no match is searched again on every
        // call; clear the cache when children are replaced.
        var view = viewCache[resId]
        if (view == null) {
            view = findViewById(resId)
            if (view != null) {
                viewCache[resId] = view
            }
        }
        return view
    }
}
