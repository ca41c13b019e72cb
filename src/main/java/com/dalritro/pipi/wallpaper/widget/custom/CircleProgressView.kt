/*
 * Draws a ring progress indicator: a full background circle, a clockwise arc from the top whose
 * length follows progress, a round cap at the arc's end, and optional centered text sized to fit
 * the ring. Setting progress or text redraws the view. Colors, stroke width and bold come from XML
 * attributes read once in the constructor. It also caches child lookups by id.
 */
package com.dalritro.pipi.wallpaper.widget.custom

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.CipherStrings

class CircleProgressView : FrameLayout {
    private var sweepAngle = 0
    private var backgroundColor = 0
    private var textColor = 0
    private var strokeWidth = 0
    private var progressColor = 0
    private var ringColor = 0
    private var spareValue = 0

    companion object {
        private const val MAX_PROGRESS = 100
    }

    /**
     * 总进度
     */
    var progress = 0
        set(value) {
            // Values above 100 are capped at a full turn. Otherwise the angle is scaled with
            // integer division, so 37 gives 13320/100 = 133 degrees.
            if (value > MAX_PROGRESS) {
                field = MAX_PROGRESS
                sweepAngle = 360
            } else {
                field = value
                sweepAngle = (360 * value) / MAX_PROGRESS
            }
            invalidate()
        }

    /**
     * 是否粗体显示
     */
    private var bold = false

    /**
     * 上面的文字
     */
    var text: String? = null
        set(value) {
            field = value
            invalidate()
        }

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        // Set before initAttributes, which reads the attributes through this property.
        this.context = context
        initAttributes(attrs)
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21.
     */
    @TargetApi(21)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context, attrs, defStyleAttr, defStyleRes
    ) {
        this.context = context
        initAttributes(attrs)
    }

    private var paint: Paint? = null
    private var textSize = 0f
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val center = width / 2
        // Half the stroke is subtracted so the stroke stays inside the view: width 200 with stroke
        // 8 gives center 100 and radius 96. Width is used for both axes.
        val radius = center - (strokeWidth / 2)

        /**
         * 画背景
         */
        paint!!.color = backgroundColor
        paint!!.strokeWidth = strokeWidth.toFloat()
        paint!!.style = Paint.Style.STROKE
        paint!!.isAntiAlias = true
        canvas.drawCircle(center.toFloat(), center.toFloat(), radius.toFloat(), paint!!)

        /**
         * 画圆环
         */
        paint!!.color = progressColor
        // Starts at -90 degrees, which is the top, and sweeps clockwise by sweepAngle inside the
        // same circle as the background.
        canvas.drawArc(RectF((center - radius).toFloat(), (center - radius).toFloat(),
            (center + radius).toFloat(), (center + radius).toFloat()), -90f, sweepAngle.toFloat(), false, paint!!)

        /**
         * 圆角
         */
        canvas.save()
        paint!!.style = Paint.Style.FILL
        // Rotating by sweepAngle - 90 points the x axis at the arc's end, and moving out by radius
        // places a filled circle of stroke diameter there as a rounded cap. At progress 0 the cap
        // still shows at the top.
        canvas.translate(center.toFloat(), center.toFloat())
        //画圆圈头部圆角  要跟画圆弧的起始弧度和扫过的弧度对应
        canvas.rotate((sweepAngle - 90).toFloat())
        canvas.translate(radius.toFloat(), 0f)
        canvas.drawCircle(0f, 0f, strokeWidth.toFloat() / 2, paint!!)
        canvas.restore()

        /**
         * 画文字
         */

        //移动画布中心回到中心位置
        canvas.translate(center.toFloat(), center.toFloat())
        // The canvas stays translated to the center, so the text coordinates are relative to the
        // ring's middle; the paint style is still FILL from the cap.
        paint!!.strokeWidth = 0f
        paint!!.color = textColor
        if (bold) {
            paint!!.typeface = Typeface.DEFAULT_BOLD
        }
        if (!TextUtils.isEmpty(text)) {
            // Text size shrinks with length: radius 96 and "75%" give 96/3 = 32px. Half the
            // measured width to the left centers the text, and half the size downward roughly
            // centers the baseline.
            textSize = radius / text!!.length.toFloat()
            paint!!.textSize = textSize
            //文字居中
            canvas.drawText(text!!, -paint!!.measureText(text) / 2, textSize / 2, paint!!)
        }
    }

    fun initAttributes(attr: AttributeSet?) {
        paint = Paint()
        // Attribute indexes: 0 ring, 1 stroke width (default 4dp in pixels), 2 background, 3
        // progress, 4 bold, 5 text color.
        val a = context.obtainStyledAttributes(attr, R.styleable.CircleProgressBar)
        backgroundColor = a.getColor(2, Color.parseColor(CipherStrings.decodeText("")))
        ringColor = a.getColor(0, resources.getColor(R.color.blue))
        progressColor = a.getColor(3, Color.parseColor(CipherStrings.decodeText("")))
        bold = a.getBoolean(4, false)
        textColor = a.getColor(5, Color.BLACK)
        strokeWidth = a.getDimensionPixelOffset(1, ConvertUtils.dp2px(4f))
        a.recycle()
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
        // Only views that are found get stored, so a missing id is looked up again on each call.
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
