/*
 * Shows a wallpaper bitmap that fills the view with a center crop, and places a QR code image and
 * a button overlay over a rectangle given in wallpaper bitmap pixels. The wallpaper is loaded from
 * a URL. Once its pixel size is known, computeScale derives a crop scale and offsets, and
 * mapRectToView uses them to turn the QR rectangle into view coordinates for positioning and
 * rotating the QR image and the overlay. Position, crop values and image sources are bundled into
 * WallpaperQRContainerState for viewState and for instance-state save and restore. Taps on the QR
 * image toggle the overlay, and taps on the container reach a listener as inside or outside the QR
 * rectangle.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import com.noober.background.view.BLTextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.qrcode.detail.vm.WallpaperQRContainerState
import java.io.File
import unnamed.AnalyticsTracker
import com.bumptech.glide.request.target.CustomTarget
import unnamed.CipherStrings
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import unnamed.Logger2
import com.bumptech.glide.request.transition.Transition

/**
 * 壁纸二维码容器视图：负责用来显示壁纸和二维码
 *
 */

class WallpaperQRContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Tag used for the Logger2 diagnostics written during overlay layout.
     */
    private val logTag = CipherStrings.decodeText("")

    /**
     * Pixel size of the loaded wallpaper bitmap. It stays zero until a bitmap or a restored state
     * sets it, so computeScale only runs through paths gated by bitmapLoaded or by
     * setWallpaperBitmap.
     */
    private var bitmapWidth = 0f
    private var bitmapHeight = 0f

    /**
     * Crop offsets are the bitmap pixels cut off at the left and top, and scale maps bitmap pixels
     * to view pixels; computeScale writes them and mapRectToView reads them.
     */
    private var offsetX = 0f
    private var offsetY = 0f
    private var scale = 1f
    /**
     * QR rectangle in bitmap coordinates. When it is null, QR layout, overlay layout and touch
     * hit-testing are all skipped.
     */
    private var qrRect: RectF? = null
    /**
     * Clockwise angle in degrees, applied to both the QR image and the overlay around their own
     * centers.
     */
    private var rotation: Float = 0f
    /**
     * Set once a bitmap is shown and cleared when Glide releases it; it gates relayout on size
     * change and whether applyState reloads the wallpaper URL.
     */
    private var bitmapLoaded = false

    /**
     * The last wallpaper URL and QR file path, kept only so that viewState can carry them.
     */
    private var imageUrl: String? = null
    private var imagePath: String? = null

    /**
     * Both views are built in property initializers, so they exist before init adds them; the
     * wallpaper is added first, so the QR image draws above it.
     */
    private val wallpaperView: ImageView = createWallpaperView()
    private val qrImageView: ImageView = createQrImageView()

    /**
     * Replaced by inflateOverlay on every call and added last, so it sits above the QR image.
     */
    private var qrOverlayLayout: ScalableConstraintLayout? = null

    /** 二维码 / 蒙层点击回调 */
    var onQRCodeOverlayClickListener: OnQRCodeOverlayClickListener? = null

    /**
     * Sent with every analytics event from this view.
     */
    var materialId: String = ""

    init {
        addView(wallpaperView)
        addView(qrImageView)
    }

    /**
     * The getter snapshots the current fields. The setter runs applyState, which also recreates
     * the overlay and reloads images, so assigning it is more than a field copy.
     */
    var viewState: WallpaperQRContainerState
        get() = WallpaperQRContainerState(
            originalWallpaperWidth = bitmapWidth,
            originalWallpaperHeight = bitmapHeight,
            cropOffsetX = offsetX,
            cropOffsetY = offsetY,
            cropScale = scale,
            qrRect = qrRect,
            qrRotation = rotation,
            isWallpaperLoaded = bitmapLoaded,
            qrCodePath = imagePath,
            wallpaperUrl = imageUrl,
            materialId = materialId
        )
        set(value) = applyState(value)

    /* ------------------------------------------------------------------ */
    /* region 事件打点                                                     */
    /* ------------------------------------------------------------------ */

    private fun trackOverlayButtonClick(value: String) {
        // Records a click on one of the overlay buttons, with the button's value and materialId.
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                value,
                CipherStrings.decodeText(""),
                materialId = materialId
            )
        )
    }

    private fun trackQrClick(value: String, id: String) {
        // The page name sent depends on whether the QR image is currently visible.
        val pageName = CipherStrings.decodeText(if (qrImageView.visibility == VISIBLE) "" else "")
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                pageName,
                value,
                id,
                materialId = materialId
            )
        )
    }
/* ------------------------------------------------------------------ */
    /* region ImageView 创建                                               */
    /* ------------------------------------------------------------------ */

    private fun createWallpaperView(): ImageView {
        return ImageView(context).apply {
            // CENTER_CROP scales the bitmap to cover the view and centers it, which is the same
            // math computeScale uses, so mapped QR rectangles line up with the shown pixels.
            scaleType = ImageView.ScaleType.CENTER_CROP
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
    }

    private fun createQrImageView(): ImageView {
        return ImageView(context).apply {
            // Starts hidden and becomes visible only when setImagePath finds an existing file.
            visibility = GONE
        }
    }

    /* ------------------------------------------------------------------ */
    /* region 状态恢复                                                     */
    /* ------------------------------------------------------------------ */

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        // Stores the superclass state and this view's state snapshot under separate keys of one
        // Bundle.
        return Bundle().apply {
            putParcelable(CipherStrings.decodeText(""), superState)
            putParcelable(CipherStrings.decodeText(""), viewState)
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            // This view's own state is applied before the superclass restores its part. Any state
            // that is not a Bundle goes straight to the superclass.
            state.getParcelable<WallpaperQRContainerState>(CipherStrings.decodeText(""))?.let { viewState = it }
            super.onRestoreInstanceState(state.getParcelable(CipherStrings.decodeText("")))
        } else super.onRestoreInstanceState(state)
    }

    private fun applyState(state: WallpaperQRContainerState) {
        bitmapWidth = state.originalWallpaperWidth
        bitmapHeight = state.originalWallpaperHeight
        offsetX = state.cropOffsetX
        offsetY = state.cropOffsetY
        scale = state.cropScale
        qrRect = state.qrRect
        rotation = state.qrRotation
        // Recreates the overlay for the restored rectangle; its posted block hides it again.
        inflateOverlay()
        bitmapLoaded = state.isWallpaperLoaded
        imagePath = state.qrCodePath
        val url = state.wallpaperUrl
        imageUrl = url
        // The wallpaper is reloaded only if one had loaded before. When it arrives, computeScale
        // recomputes the restored scale and offsets from the current view size.
        if (bitmapLoaded && url != null) {
            setImageUrl(url)
        }
        // A non-null path is replayed through setImagePath, which shows the QR image if the file
        // exists and otherwise clears it.
        imagePath?.let { setImagePath(it) }
    }

    /* ------------------------------------------------------------------ */
    /* region Layout                                                      */
    /* ------------------------------------------------------------------ */

    private fun computeScale() {
        // Example: a 1080x1920 view (ratio 0.5625) and a 2000x2000 bitmap (ratio 1) take the else
        // branch. The scale is 1920/2000 = 0.96, and offsetX = (2000*0.96 - 1080)/2/0.96 = 437.5
        // bitmap pixels, so the height fits and the sides are cropped evenly.
        val canvasRatio = width.toFloat() / height
        val bmpRatio = bitmapWidth / bitmapHeight
        if (canvasRatio > bmpRatio) {
            scale = width.toFloat() / bitmapWidth
            offsetX = 0f
            offsetY = (bitmapHeight * scale - height) / 2 / scale
        } else {
            scale = height.toFloat() / bitmapHeight
            offsetX = (bitmapWidth * scale - width) / 2 / scale
            offsetY = 0f
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Before a bitmap arrives the sizes are zero, so layout waits for setWallpaperBitmap
        // instead.
        if (bitmapLoaded) updateLayout()
    }

    private fun mapRectToView(rect: RectF): RectF {
        // Works on a copy, so qrRect itself stays in bitmap coordinates. Example: with offsetX
        // 437.5 and scale 0.96, a left edge at 537.5 maps to (537.5-437.5)*0.96 = 96 view pixels.
        val mapped = RectF(rect)
        mapped.offset(-offsetX, -offsetY)
        mapped.left *= scale
        mapped.top *= scale
        mapped.right *= scale
        mapped.bottom *= scale
        return mapped
    }

    private fun updateLayout() {
        // Scale and offsets must be fresh before either the QR image or the overlay is mapped.
        computeScale()
        updateQrImageLayout()
        updateOverlayLayout()
    }

    /* ------------------------------------------------------------------ */
    /* region 二维码摆放                                                   */
    /* ------------------------------------------------------------------ */

    /**
     * 将二维码以 **壁纸设定的坐标系** 画到容器里
     *
     * @param centerX 二维码中心 X（位图坐标系）
     * @param centerY 二维码中心 Y（位图坐标系）
     * @param width   二维码宽度（位图像素）
     * @param height  二维码高度（位图像素）
     * @param degrees 旋转角度（顺时针）
     */
    fun setQRPosition(
        centerX: Float,
        centerY: Float,
        width: Float,
        height: Float,
        degrees: Float,
    ) {
        // Converts center and size to edges. Example: a center at (1000,1000) with size 400x400
        // gives (800,800,1200,1200).
        val newQrRect = RectF(
            centerX - width / 2,
            centerY - height / 2,
            centerX + width / 2,
            centerY + height / 2,
        )
        qrRect = newQrRect
        rotation = degrees

        // Posted so that it runs after the current layout pass. inflateOverlay replaces any
        // earlier overlay and schedules its own positioning.
        post {
            inflateOverlay()
            updateQrImageLayout()
        }
    }

    /* ------------------------------------------------------------------ */
    /* region 加载图片                                                    */
    /* ------------------------------------------------------------------ */

    /**
     * 加载壁纸
     */
    fun setImageUrl(imageUrl: String) {
        this.imageUrl = imageUrl
        // Glide loads the image asynchronously into a CustomTarget rather than the ImageView, so
        // the bitmap size can be captured before layout.
        Glide.with(context).asBitmap().load(imageUrl)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    setWallpaperBitmap(resource)
                }

                override fun onLoadCleared(errorDrawable: Drawable?) {
                    // When Glide clears the target, the bitmap is dropped and bitmapLoaded is
                    // reset, which stops size-change relayouts.
                    clearBitmap()
                }

            })
    }

    /**
     * 加载壁纸
     */
    private fun setWallpaperBitmap(bitmap: Bitmap) {
        wallpaperView.setImageBitmap(bitmap)
        // The bitmap size must be recorded before updateLayout, because computeScale divides by
        // it.
        bitmapWidth = bitmap.width.toFloat()
        bitmapHeight = bitmap.height.toFloat()
        bitmapLoaded = true
        updateLayout()
    }

    /* ------------------------------------------------------------------ */
    /* region 二维码图片                                                  */
    /* ------------------------------------------------------------------ */

    fun setImagePath(imagePath: String) {
        // Changing the QR image always hides the overlay; the next tap on the QR image shows it
        // again.
        qrOverlayLayout?.visibility = GONE
        this.imagePath = imagePath
        // An empty path or a missing file clears and hides the QR image. Its layout is still
        // updated for the current rectangle.
        if (imagePath.isNotEmpty() && File(imagePath).exists()) {
            showQrImage(imagePath)
        } else {
            clearQrImage()
        }
        updateQrImageLayout()
    }

    /**
     * 隐藏边框
     */
    fun setOverlayHidden(isHidden: Boolean) {
        // Passing false leaves the overlay's visibility unchanged.
        if (isHidden) {
            qrOverlayLayout?.visibility = GONE
        }
    }

    private fun loadQrImage(url: String) {
        // Nothing loads without a rectangle. The override makes Glide decode at the mapped view
        // size instead of the file's own size.
        val size = mapRectToView(qrRect ?: return)
        val requestOptions = RequestOptions().override(size.width().toInt(), size.height().toInt())
        Glide.with(context)
            .load(url).apply(requestOptions)
            .into(qrImageView)
    }

    private fun updateQrImageLayout() {
        qrRect?.let { rawRect ->
            val rect = mapRectToView(rawRect)
            // 更新显示
            val layoutParams = LayoutParams(rect.width().toInt(), rect.height().toInt())
            // Margins are truncated to whole pixels, and the params are replaced on every call.
            layoutParams.leftMargin = rect.left.toInt()
            layoutParams.topMargin = rect.top.toInt()
            qrImageView.layoutParams = layoutParams

            // The pivot at the view's center makes the rotation turn the QR image in place.
            qrImageView.pivotX = rect.width() / 2
            qrImageView.pivotY = rect.height() / 2
            qrImageView.rotation = rotation

        }
    }

    /** 二维码图片是否显示  */
    val isQrVisible: Boolean
        get() = qrImageView.visibility == VISIBLE

    private fun clearBitmap() {
        wallpaperView.setImageDrawable(null)
        bitmapLoaded = false
    }

    private fun showQrImage(path: String) {
        // The view is made visible and its click bound before loading, because loadQrImage can
        // return early when there is no rectangle.
        qrImageView.visibility = VISIBLE
        bindQrClick()
        loadQrImage(path)
    }

    private fun bindQrClick() {
        qrImageView.setOnClickListener {
            // Each tap records a click and toggles the overlay between shown and hidden.
            trackQrClick(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
            qrOverlayLayout?.visibility =
                if (qrOverlayLayout?.visibility == VISIBLE) GONE else VISIBLE
        }
    }

    private fun clearQrImage() {
        // Drops the drawable so a stale QR image is not shown again later.
        qrImageView.setImageDrawable(null)
        qrImageView.visibility = GONE
    }

    /* ------------------------------------------------------------------ */
    /* region 边框布局                                                 */
    /* ------------------------------------------------------------------ */

    /**
     * 更新布局
     */
    private fun updateOverlayLayout() {
        qrRect?.let { rawRect ->
            val rect = mapRectToView(rawRect)
            qrOverlayLayout?.let { overlayLayout ->
                // 设置对应的大小
                val layoutParams = overlayLayout.layoutParams as LayoutParams
                layoutParams.leftMargin = rect.left.toInt()
                layoutParams.topMargin = rect.top.toInt()
                overlayLayout.layoutParams = layoutParams
                // Scales the overlay to the mapped QR width relative to 160; for example, a
                // 96-pixel-wide QR gives a factor of 0.6.
                overlayLayout.setScaleFactor(rect.width() / 160)
                Logger2.log(
                    logTag,
                    "${CipherStrings.decodeText("")}${rect.width()}${CipherStrings.decodeText("")}${overlayLayout.getScaleFactor()}"
                )
                overlayLayout.pivotX = rect.width() / 2
                overlayLayout.pivotY = rect.height() / 2
                overlayLayout.rotation = rotation
            }
            Logger2.log(logTag, CipherStrings.decodeText(""))
        }
    }

    private fun inflateOverlay() {
        // Removing the old overlay first prevents stacked copies when this runs again from
        // setQRPosition or applyState.
        qrOverlayLayout?.let { removeView(it) }
        qrOverlayLayout = LayoutInflater.from(context)
            .inflate(R.layout.layout_qrcode_wp_container_replace_overlay, this, false) as ScalableConstraintLayout
        qrOverlayLayout?.let { overlayLayout ->
            overlayLayout.findViewById<BLTextView>(R.id.tv_btn_replace_qrcode).setOnClickListener {
                trackOverlayButtonClick(CipherStrings.decodeText(""))
                onQRCodeOverlayClickListener?.onReplaceClick()
            }
            overlayLayout.findViewById<BLTextView>(R.id.tv_btn_re_crop_qrcode).setOnClickListener {
                trackOverlayButtonClick(CipherStrings.decodeText(""))
                onQRCodeOverlayClickListener?.onReCropClick()
            }
            addView(overlayLayout)
            Logger2.log(logTag, CipherStrings.decodeText(""))
            // Positioning is posted until the overlay is attached and measured, and the overlay is
            // then hidden so that only a tap on the QR image reveals it.
            post {
                updateOverlayLayout()
                overlayLayout.visibility = GONE
                Logger2.log(
                    logTag,
                    "${CipherStrings.decodeText("")}${qrOverlayLayout?.width}${CipherStrings.decodeText("")}${qrOverlayLayout?.height}"
                )
            }
        }
    }
/* ------------------------------------------------------------------ */
    /* region 点击事件                                                 */
    /* ------------------------------------------------------------------ */

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Returning true on the down event makes this view receive the matching up event.
            MotionEvent.ACTION_DOWN -> {
                return true
            }

            MotionEvent.ACTION_UP -> {
                qrRect?.let {
                    // Hit-testing uses the unrotated mapped rectangle. A hit goes to
                    // onOverlayClick, and a miss goes to onOutsideClick; both consume the event.
                    val rect = mapRectToView(it)
                    if (rect.contains(event.x, event.y)) {
                        onQRCodeOverlayClickListener?.onOverlayClick()
                        trackQrClick(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
                        return true
                    }
                    onQRCodeOverlayClickListener?.onOutsideClick()
                    return true
                }
            }
        }
        // Without a QR rectangle, or for other actions, the touch is left to FrameLayout.
        return super.onTouchEvent(event)
    }

    /**===============================================================*
     * ** 接口类区域                                                  *
     * ===============================================================*/

    interface OnQRCodeOverlayClickListener {
        /** 编辑按钮 */
        fun onReCropClick()

        /** 替换按钮 */
        fun onReplaceClick()

        /** 二维码图片 */
        fun onOverlayClick()

        /** 二维码外的区域 */
        fun onOutsideClick()
    }
}
