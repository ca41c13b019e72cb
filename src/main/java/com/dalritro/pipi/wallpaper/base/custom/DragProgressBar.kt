/*
 * A horizontal slider that draws a rounded track, a filled part up to the current progress and a
 * round thumb, and lets the user drag the thumb to set progress between 0 and 1. onSizeChanged
 * builds the track line for each size and loads it into a PathMeasure. onDraw cuts the filled
 * segment from that measured length and places the thumb at its end. Touch handling updates
 * progress and redraws, and each draw reports the floored percentage to the registered callback.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import kotlin.math.floor
import kotlin.math.min
import unnamed.CipherStrings

/**
 * 拖动调节进度的进度条
 */
class DragProgressBar @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Stroke width shared by the track and the filled part: 4 dp converted to pixels.
     */
    private val strokeWidthPx = ConvertUtils.dp2px(4f).toFloat() // 进度条宽度
    private val handleSizePx = 10f
    private val trackPaddingPx = 20f

    private val trackColor = Color.parseColor(CipherStrings.decodeText(""))//背景颜色

    private val progressColor = Color.parseColor(CipherStrings.decodeText(""))

    private val textColor = Color.WHITE//文字颜色
    private val textSizePx = 30f//字体大小

    private val thumbColor = Color.parseColor(CipherStrings.decodeText(""))//停靠点

    /**
     * Thumb diameter in pixels. It also sets the default height and how far the track is inset
     * from each side.
     */
    private val thumbSizePx = ConvertUtils.dp2px(16f).toFloat()//停歇点宽度

    private val thumbInnerColor = Color.WHITE//停靠点内物颜色

    /**
     * Fraction of the track length that is filled. Dragging keeps it between 0 and 1.
     */
    private var progress = 0.5f // 初始进度

    /** 当前进度（0～1） */
    fun getProgress(): Float = progress

    /**
     * Stores the value as given and redraws, and the next draw reports it to the callback.
     */
    fun setProgress(value: Float) {
        progress = value
        invalidate()
    }

    private val label = CipherStrings.decodeText("")

    /**
     * True only after a down event lands on the thumb, until the next up event. onTouchEvent
     * returns it.
     */
    private var isDragging = false
    private var touchStartX = 0f// 按下事件的起始 X 坐标
    private val touchSlopPx = 10f

    /**
     * Thumb bounds from the last draw. It stays null until the first draw, so earlier down events
     * cannot start a drag.
     */
    private var thumbRect: RectF? = null

    private var progressCallback: ProgressCallback? = null

    private lateinit var trackPath: Path
    private lateinit var segmentPath: Path
    private lateinit var pathMeasure: PathMeasure

    private lateinit var trackPaint: Paint
    private lateinit var thumbOuterPaint: Paint  //游标外部
    private lateinit var thumbInnerPaint: Paint  //游标内部
    private var fontMetrics: Paint.FontMetricsInt? = null
    private lateinit var textPaint: Paint

    init {
        initPaints()
    }

    /**
     * 初始化绘制所需的画笔、路径对象以及软件绘制层。
     */
    private fun initPaints() {
        // 使用软件绘制层
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        // 进度条轨道画笔
        trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeWidth = strokeWidthPx
        }

        // 拖拽块外画笔
        thumbOuterPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = thumbColor
        }

        // 拖拽块内画笔
        thumbInnerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = thumbInnerColor
        }

        //标签画笔
        textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = 1f
            style = Paint.Style.FILL
            color = textColor
            textSize = textSizePx
            textAlign = Paint.Align.CENTER // 让文字横向居中绘制（便于居中计算）
            // Font metrics are read once here, after textSize is set, so they match this paint.
            this@DragProgressBar.fontMetrics = this.fontMetricsInt
        }

        // Path 和 PathMeasure 初始化
        trackPath = Path()
        segmentPath = Path()
        pathMeasure = PathMeasure()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Requested on every event, so a scrolling parent does not take over the gesture while the
        // bar is touched.
        parent.requestDisallowInterceptTouchEvent(true)//不拦截事件
        return super.dispatchTouchEvent(ev)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawTrack(canvas)
        drawThumb(canvas)
        // Runs on every draw, so the callback fires on each redraw, including redraws where
        // progress has not changed.
        dispatchProgressCallback(canvas)
    }

    /**
     * 绘制轨道（软件模式需要用 Path 精确控制）
     */
    private fun drawTrack(canvas: Canvas) {
        // 重置用于绘制前景进度的 segmentPath
        segmentPath.reset()

        // 绘制背景轨道（未处理部分）
        trackPaint.color = trackColor
        canvas.drawPath(trackPath, trackPaint)

        // 计算需要填充的进度
        val length = pathMeasure.length * progress
        // Copies the first length units of the track into segmentPath, starting with a moveTo.
        // With a 200 px track and progress 0.25, that is the first 50 px.
        pathMeasure.getSegment(
            0f, length,
            segmentPath, true
        )

        // 绘制填充的轨道（已处理部分）
        trackPaint.color = progressColor
        canvas.drawPath(segmentPath, trackPaint)
    }

    private fun drawThumb(canvas: Canvas) {
        // The track starts at thumbSizePx / 2, so the thumb centre is that offset plus the filled
        // length. With a 48 px thumb and progress 0, the centre is at x 24, the left end of the
        // track.
        val thumbX: Float =
            pathMeasure.length * progress + thumbSizePx / 2f // 中心点
        val thumbY: Float = height / 2f
        thumbRect = RectF(
            thumbX - thumbSizePx / 2,// 左
            thumbY - thumbSizePx / 2,// 上
            thumbX + thumbSizePx / 2,// 右
            thumbY + thumbSizePx / 2 // 下
        )
        canvas.drawCircle(
            thumbRect!!.centerX(),
            thumbRect!!.centerY(),
            thumbSizePx / 2,
            thumbOuterPaint
        )
        // The inner circle has a radius 4 dp smaller, which leaves a 4 dp ring in the outer
        // colour.
        canvas.drawCircle(
            thumbRect!!.centerX(),
            thumbRect!!.centerY(),
            thumbSizePx / 2 - ConvertUtils.dp2px(4f),
            thumbInnerPaint
        )
    }

    private fun dispatchProgressCallback(canvas: Canvas) {
        // Floors rather than rounds, so progress 0.657 is reported as 65.
        val percent = floor((100 * progress).toDouble()).toInt()
        progressCallback?.let {
            it.onProgressChanged(percent)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 可以重写 measure，用于指定 View 的宽高
        val desiredWidth = measureWidth(widthMeasureSpec)
        val desiredHeight = measureHeight(heightMeasureSpec)
        setMeasuredDimension(desiredWidth, desiredHeight)
    }

    // 测量宽度
    private fun measureWidth(widthMeasureSpec: Int): Int {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        // Without an exact width the bar takes at most 200 px. An AT_MOST limit of 500 gives 200,
        // and a limit of 150 gives 150.
        return if (widthMode != MeasureSpec.EXACTLY) {
            min(widthSize, 200)
        } else {
            widthSize
        }
    }

    // 测量高度
    private fun measureHeight(heightMeasureSpec: Int): Int {
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // Without an exact height the bar uses the thumb diameter, which fits the thumb drawn at
        // the vertical centre.
        return if (heightMode != MeasureSpec.EXACTLY) {
            // 默认高度: 拖拽块直径
            thumbSizePx.toInt()
        } else {
            heightSize
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 在 onSizeChanged 中构造整段轨道的路径，后续只做测量和分段
        trackPath.reset()
        // The line is inset by half the thumb on each side, so the thumb circle stays inside the
        // view at both ends. A 300 px wide view with a 48 px thumb gives a 252 px track.
        trackPath.moveTo(thumbSizePx / 2, h / 2f)
        trackPath.lineTo((w - thumbSizePx / 2), h / 2f)
        // 设置 pathMeasure
        pathMeasure.setPath(trackPath, false)
        invalidate()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                thumbRect?.let {
                    // A drag starts only when the press lands inside the thumb. Otherwise the
                    // method returns false and the view gets no further events of this gesture.
                    if (it.contains(event.x, event.y)) {
                        // 记录按下坐标，用于后续拖动判断
                        touchStartX = event.x
                        isDragging = true
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (isDragging) {
                    // deltaX is measured from the previous move, not from the down point, because
                    // touchStartX is reset after each step.
                    val deltaX = event.x - touchStartX
                    // 当前在 Path 上的位移
                    var currentX = pathMeasure.length * progress + deltaX
                    // 边界限制
                    if (currentX < 0) currentX = 0f
                    // The position is clamped to the track. On a 200 px track at progress 0.5, a
                    // deltaX of 30 gives currentX 130 and progress 0.65.
                    if (currentX > pathMeasure.length) currentX = pathMeasure.length
                    // 更新进度
                    progress = (currentX / pathMeasure.length)
                    invalidate()
                    // 重新记录按下坐标，防止累计
                    touchStartX = event.x
                }
            }
            MotionEvent.ACTION_UP -> {
                isDragging = false
            }
        }
        // Returning true keeps the later move and up events of the gesture coming to this view
        // while a drag is active.
        return isDragging
    }

    fun setProgressCallBack(progressCallback: ProgressCallback) {
        this.progressCallback = progressCallback
    }

    /**
     * Receives the floored percentage of progress on every draw.
     */
    interface ProgressCallback {
        fun onProgressChanged(progress: Int)
    }

}
