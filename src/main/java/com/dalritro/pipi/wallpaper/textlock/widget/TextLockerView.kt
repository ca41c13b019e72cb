/*
 * A square ViewGroup that draws a grid of cells and turns touches into either a single-cell pick
 * for text entry or a line drawn through cells, depending on curMode. Cells are built once, on the
 * first draw, from CellFactory using the view's size and padding. The touch handlers mark cells as
 * hit and append their indices to hitIndexList, and each draw pass reads that list to render
 * linked lines, cells and cell text through the four style-derived drawers. In DRAW_LINE and
 * UNLOCK the finished list goes to PatternHelper, whose callback may switch the mode or turn on
 * the error display before forwarding the state to the listener. In INPUT_TEXT, lifting a finger
 * over a cell opens a dialog, and the first character it returns is stored in both CellFactory and
 * the cell.
 */
package com.dalritro.pipi.wallpaper.textlock.widget

import android.content.Context
import android.graphics.Canvas
import android.text.TextUtils
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import com.dalritro.pipi.wallpaper.textlock.R
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerCellTextView
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerHitCellView
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerLinkedLineView
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerNormalCellView
import com.dalritro.pipi.wallpaper.textlock.dialog.EditText4LockDialog
import com.dalritro.pipi.wallpaper.textlock.utils.CellFactory
import com.dalritro.pipi.wallpaper.textlock.utils.PatternHelper

import unnamed.Cell
import unnamed.CellTextView
import unnamed.ColorStyle
import com.lxj.xpopup.XPopup
import unnamed.HitCellView
import unnamed.LinkedLineView
import unnamed.NormalCellView
import unnamed.ThemeStyle

/**
 * Places no children, since onLayout is empty, so everything visible comes from dispatchDraw.
 */
class TextLockerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    // region Mode and State
    var curMode: LockViewMode = LockViewMode.INPUT_TEXT
        private set

    /**
     * Clears the current hits and PatternHelper's progress, so a half-drawn pattern from the
     * previous mode doesn't carry over.
     */
    fun setMode(mode: LockViewMode) {
        curMode = mode
        resetHits()
        patternHelper.reset()
        invalidate()
    }

    /**
     * Integer style code read from the attributes and passed unchanged to every drawer.
     */
    private var textLockStyle = TextLockStyle.NORMAL.code
    // endregion

    // region Cell views and helpers
    private lateinit var cells: List<Cell>

    /**
     * All four drawers are set in initStyle from one shared ColorStyle; if one is null, its layer
     * is simply skipped when drawing.
     */
    var normalCellView: NormalCellView? = null
    var hitCellView: HitCellView? = null
    var cellTextView: CellTextView? = null
    var linkedLineView: LinkedLineView? = null

    /**
     * Mirrors hitIndexList.size after each move and goes back to 0 in resetHits.
     */
    private var hitCount = 0
    /**
     * Cell indices in the order they were hit; an index is never added twice, because
     * collectHitCells skips cells already hit and checks the list before inserting a middle cell.
     */
    private val hitIndexList: MutableList<Int> by lazy { ArrayList<Int>() }
    private var patternHelper = PatternHelper()
    // endregion

    // region Touch state
    private var touchX = 0f
    /**
     * Last move position, used as the loose end of the linked line; it is zeroed on finger up so
     * no trailing segment is drawn.
     */
    private var touchY = 0f
    // endregion

    // region Error/lock handling
    private var errorShown = false
    // endregion

    // region Configurable flags
    fun reset() {
        // Also drops the error flag, which otherwise stays on until reset or setErrorShown(false).
        resetHits()
        errorShown = false
        invalidate()
    }

    /**
     * These defaults are overwritten by initStyle, because the init block runs after these
     * initializers; for example, freezeDuration becomes 1000 unless the attribute is set.
     */
    var enableAutoClean: Boolean = false
    var enableHapticFeedback: Boolean = false
    var enableSkip = true
    var freezeDuration: Int = 500

    /**
     * Posted by freezeThenReset; it re-enables touch and clears hits and the error display.
     */
    private val resetRunnable: Runnable = Runnable {
        isEnabled = true
        reset()
    }
    // endregion

    // region Callbacks
    private var lockViewStateChangeListener: (LockViewState) -> Unit = {}
    // endregion

    // region Lifecycle
    init {
        // Styles and drawers must exist before the first draw, which is when they are used.
        initStyle(context, attrs, defStyleAttr)
        clearHitIndexList()
    }

    override fun onDetachedFromWindow() {
        // Drops a pending reset so it can't run on a detached view.
        removeCallbacks(resetRunnable)
        super.onDetachedFromWindow()
    }
    // endregion

    // region Layout and Measurement
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}

    // keeps the view square by measuring both sides with the smaller spec
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The whole spec, mode included, of the smaller side is used for both sides; for example,
        // width 1080 and height 1920 give a 1080 by 1080 view.
        val size = if (MeasureSpec.getSize(widthMeasureSpec) <= MeasureSpec.getSize(heightMeasureSpec)) widthMeasureSpec else heightMeasureSpec
        super.onMeasure(size, size)
    }

    private fun ensureCells() {
        // Built only once, so a later size change does not rebuild the cells.
        if (!this::cells.isInitialized) {
            cells = CellFactory.createCells(width, height, paddingLeft, paddingRight, paddingTop, paddingBottom)
        }
    }
    // endregion

    // region Drawing
    override fun dispatchDraw(canvas: Canvas) {
        // Lines go under the cells and text goes on top; child views are drawn last.
        ensureCells()
        drawLinkedLines(canvas)
        drawCells(canvas)
        drawCellTexts(canvas)
        super.dispatchDraw(canvas)
    }

    private fun drawLinkedLines(canvas: Canvas) {
        if (hitIndexList.isNotEmpty()) {
            // Gets the finger position so the drawer can extend the line from the last hit cell to
            // the touch point.
            linkedLineView?.drawLinkedLine(canvas, hitIndexList, cells, touchX, touchY, errorShown, curMode, textLockStyle)
        }
    }

    private fun drawCells(canvas: Canvas) {
        for (cell in cells) {
            if (cell.isHit) {
                // A hit cell falls back to the normal drawer when hitCellView is null.
                hitCellView?.drawCell(canvas, cell, errorShown, curMode, textLockStyle) ?: run {
                    normalCellView?.draw(canvas, cell, curMode, textLockStyle)
                }
            } else {
                normalCellView?.draw(canvas, cell, curMode, textLockStyle)
            }
        }
    }

    private fun drawCellTexts(canvas: Canvas) {
        for (cell in cells) {
            cellTextView?.drawCell(canvas, cell, errorShown, curMode, textLockStyle)
        }
    }
    // endregion

    // region Touch handling
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // While frozen by auto-clean, touches go straight to the base View.
        if (!isEnabled) return super.onTouchEvent(event)
        val handled = when (curMode) {
            LockViewMode.INPUT_TEXT -> onInputTextTouch(event)
            LockViewMode.DRAW_LINE -> onDrawTouch(event)
            LockViewMode.UNLOCK -> onDrawTouch(event)
            LockViewMode.CLOSE -> false
        }
        invalidate()
        // Redraws after every event so new hits show at once.
        return handled || super.onTouchEvent(event)
    }

    private fun onInputTextTouch(event: MotionEvent): Boolean {
        var handled = false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                handled = true
                // Selects the cell or cells under the finger; moves are ignored, so the selection
                // never grows into a line.
                handleTouchDown(event)
            }
            MotionEvent.ACTION_MOVE -> {
                handled = true
                ignoreMove(event)
            }
            MotionEvent.ACTION_UP -> {
                handled = true
                handleActionUp4InputText(event)
            }
        }
        return handled
    }

    // ignore move event handling
    private fun ignoreMove(event: MotionEvent) {}

    private fun onDrawTouch(event: MotionEvent): Boolean {
        var handled = false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                handled = true
                onActionDown(event)
            }
            MotionEvent.ACTION_MOVE -> {
                handled = true
                onActionMove(event)
            }
            MotionEvent.ACTION_UP -> {
                handled = true
                handleActionUp(event)
            }
        }
        invalidate()
        // Down, move and up always report handled; other actions such as cancel fall through to
        // the base View.
        return if (!handled) super.onTouchEvent(event) else true
    }

    private fun handleTouchDown(event: MotionEvent) {
        resetHits()
        collectHitCells(event)
    }

    private fun handleActionUp(event: MotionEvent) {
        // The lift point is collected too, so a cell reached only at the last moment still counts.
        collectHitCells(event)
        touchX = 0f
        touchY = 0f

        when (curMode) {
            // A finished second drawing switches to INPUT_TEXT and a mismatch turns on the error
            // display; every state then reaches the listener.
            LockViewMode.DRAW_LINE -> patternHelper.drawLine(hitIndexList) { state ->
                when (state) {
                    LockViewState.FINISH_DRAW_LINE_FOR_SECOND -> curMode = LockViewMode.INPUT_TEXT
                    LockViewState.ERROR_DRAW_LINE_FOR_SECOND -> setErrorShown(true)
                    else -> {}
                }
                lockViewStateChangeListener(state)
            }
            LockViewMode.UNLOCK -> patternHelper.unlock(hitIndexList) { state ->
                when (state) {
                    LockViewState.ERROR_UNLOCK -> setErrorShown(true)
                    else -> {}
                }
                lockViewStateChangeListener(state)
            }
            else -> {}
        }

        // Only freezes when something was hit; with freezeDuration 1000, the view ignores touches
        // for one second and then clears.
        if (enableAutoClean && hitIndexList.size > 0) {
            freezeThenReset()
        }
    }
    // endregion

    // region Hit handling
    private fun clearHitIndexList() {
        hitIndexList.clear()
    }

    private fun collectHitCells(event: MotionEvent) {
        for (cell in cells) {
            if (cell.isHit) continue
            // A cell joins at most once per gesture, because cells already hit are skipped above.
            if (cell.contains(event.x, event.y)) {
                // without skipping, a cell lying exactly between the last hit and this one is hit as well
                if (!enableSkip && hitIndexList.isNotEmpty()) {
                    val last = cells[hitIndexList.last()]
                    // Example: last hit index 0 (row 0, column 0) and new cell index 8 (row 2,
                    // column 2) give differences of 2 and 2, both even, so index 4 is added before
                    // 8; with differences of 0 and 1 nothing is inserted.
                    val betweenIndex = (last.index + cell.index) / 2
                    val rowDiff = Math.abs(last.row - cell.row)
                    val columnDiff = Math.abs(last.column - cell.column)
                    val needAppendMiddle = !hitIndexList.contains(betweenIndex) && (rowDiff % 2 == 0 && columnDiff % 2 == 0)
                    if (needAppendMiddle) {
                        cells[betweenIndex].isHit = true
                        hitIndexList.add(betweenIndex)
                    }
                }
                cell.isHit = true
                hitIndexList.add(cell.index)
                // Vibrates once per newly hit cell, not for an inserted middle cell.
                performHapticIfEnabled()
            }
        }
    }

    private fun onActionDown(event: MotionEvent) {
        resetHits()
        collectHitCells(event)
    }

    private fun onActionMove(event: MotionEvent) {
        collectHitCells(event)
        touchX = event.x
        touchY = event.y
        val size = hitIndexList.size
        if (hitCount != size) {
            hitCount = size
        }
    }

    /**
     * Opens the dialog only if the down event selected a cell; the listener hears CLICK_TEXT_CELL
     * first, and the hits are kept for onTextInput.
     */
    private fun handleActionUp4InputText(event: MotionEvent) {
        if (hitIndexList.isNotEmpty()) {
            lockViewStateChangeListener(LockViewState.CLICK_TEXT_CELL)
            XPopup.Builder(context)
                .dismissOnBackPressed(true)
                .asCustom(EditText4LockDialog(context) { s -> onTextInput(s) })
                .show()
        }
    }

    private fun resetHits() {
        // With an empty list the cells are not touched, so this is harmless before the cells
        // exist.
        if (hitIndexList.isNotEmpty()) {
            hitIndexList.clear()
            hitCount = 0
            for (cell in cells) {
                cell.isHit = false
            }
        }
    }

    private fun freezeThenReset() {
        // Blocks touches until resetRunnable runs.
        isEnabled = false
        postDelayed(resetRunnable, freezeDuration.toLong())
    }

    private fun performHapticIfEnabled() {
        if (enableHapticFeedback) {
            // These flags make the feedback ignore both the view's and the system's haptic
            // settings.
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING or HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
        }
    }

    private fun onTextInput(s: String) {
        if (TextUtils.isEmpty(s)) return
        // Keeps only the first character, so "ab" becomes "a"; empty input is ignored earlier.
        val text = if (s.length > 1) s.substring(0, 1) else s
        if (hitIndexList.size > 0) {
            val firstIndex = hitIndexList[0]
            // The text goes to CellFactory and to the cell at the first selected index, then the
            // selection is cleared and the listener told.
            CellFactory.setText(firstIndex, text)
            cells[firstIndex].setText(text)
            resetHits()
            invalidate()
            lockViewStateChangeListener(LockViewState.CELL_TEXT_CHANGE)
        }
    }
    // endregion

    // region Public API
    fun setLockViewStateChangeListener(listener: (LockViewState) -> Unit) {
        lockViewStateChangeListener = listener
    }

    fun loadCellTexts() {
        try {
            // Copies the texts into the cells by position; any exception, such as cells not yet
            // built or more texts than cells, is caught and printed.
            val texts = CellFactory.textList
            for (i in 0 until texts.size) {
                cells[i].setText(texts[i])
            }
            invalidate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    // endregion

    // region Public API
    fun setErrorShown(shown: Boolean) {
        errorShown = shown
        invalidate()
    }
    // endregion

    // region Style init
    private fun initStyle(context: Context, attrs: AttributeSet?, defStyle: Int) {
        // Each value falls back to a ThemeStyle color or size when the attribute is not set.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PatternLockerView, defStyle, 0)

        val color = typedArray.getColor(R.styleable.PatternLockerView_plv_color, ThemeStyle.getColorPrimary())
        val hitColor = typedArray.getColor(R.styleable.PatternLockerView_plv_hitColor, ThemeStyle.getColorSecondary())
        val errColor = typedArray.getColor(R.styleable.PatternLockerView_plv_errorColor, ThemeStyle.getColorAccent())
        val fillColor = typedArray.getColor(R.styleable.PatternLockerView_plv_fillColor, ThemeStyle.getColorDivider())
        val lineWidth = typedArray.getDimension(R.styleable.PatternLockerView_plv_lineWidth, ThemeStyle.getOneDpPx(resources))

        // Defaults are a 1000 ms freeze, auto-clean on, haptics off and skipping off, so middle
        // cells are filled in.
        freezeDuration = typedArray.getInteger(R.styleable.PatternLockerView_plv_freezeDuration, 1000)
        enableAutoClean = typedArray.getBoolean(R.styleable.PatternLockerView_plv_enableAutoClean, true)
        enableHapticFeedback = typedArray.getBoolean(R.styleable.PatternLockerView_plv_enableHapticFeedback, false)
        enableSkip = typedArray.getBoolean(R.styleable.PatternLockerView_plv_enableSkip, false)
        textLockStyle = typedArray.getInt(R.styleable.PatternLockerView_plv_textLockStyle, TextLockStyle.NORMAL.code)

        typedArray.recycle()

        // One ColorStyle is shared by all four drawers.
        val colorStyle = ColorStyle(color, fillColor, hitColor, errColor, lineWidth)
        normalCellView = DefaultLockerNormalCellView(colorStyle)
        hitCellView = DefaultLockerHitCellView(colorStyle)
        cellTextView = DefaultLockerCellTextView(colorStyle)
        linkedLineView = DefaultLockerLinkedLineView(colorStyle)
    }
    // endregion

    // region View cache
    private val viewCache = mutableMapOf<Int, View>()

    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            // Only found views are cached, so an id that isn't found is looked up again on each
            // call; clearViewCache empties the cache.
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    fun clearViewCache() {
        viewCache.clear()
    }
    // endregion

}
